/*
 * Loads one self-promotion from the promo server and shows it as a full-screen overlay on the
 * game's root layout. initSDK must run first to supply the activity, layout, app id and channel.
 * startInterstitial clears any loaded promo, posts a JSON request, then fetches the promo's image;
 * only when both succeed are mPromo and mPromoImage set, and showInterstitial checks for that. The
 * overlay has a close button and a download button that opens the promo URL; onPause or close
 * removes it. Both requests use this instance as tag, so cancelRequestByTag with it cancels them.
 */
package com.fenvabex.sdk.promo;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvabex.network.callback.BeanCallback;
import com.fenvabex.network.callback.BitmapCallback;
import com.fenvabex.network.http.HttpRequest;
import com.fenvabex.network.http.HttpUtils;
import com.fenvabex.utils.ConvertUtils;
import com.fenvabex.utils.DeviceUtils;

/**
 * 自家推广插屏：从推广服务器取一条推广，加载图片，展示在游戏上，下载按钮打开应用商店。
 */
public final class LBPromo {
    private static final String URL_PROMO_INTER = "https://mgapi.example/ad_management/app/promo/inter";
    private static final LBPromo INSTANCE = new LBPromo();

    private Activity mActivity;
    private RelativeLayout mRootLayout;
    private String mAppId = "";
    private String mChannel;
    /**
     * Set only together with mPromoImage after the image loads.
     */
    private PromoAd mPromo;
    private Bitmap mPromoImage;
    /**
     * The overlay attached to mRootLayout, or null; while non-null, showInterstitial refuses to
     * show another.
     */
    private View mShowingView;

    private LBPromo() {
    }

    public static LBPromo getInstance() {
        return INSTANCE;
    }

    public void initSDK(Activity activity, RelativeLayout rootLayout, String appId, String channel) {
        mActivity = activity;
        mRootLayout = rootLayout;
        mAppId = appId;
        mChannel = channel;
        // Forgets any overlay from an earlier layout without removing it from its old root.
        mShowingView = null;
    }

    public String getAppId() {
        return mAppId;
    }

    public void startInterstitial() {
        // 旧的推广作废，只展示本次服务器给的推广
        mPromo = null;
        mPromoImage = null;
        // The body is JSON built from the activity and the device id kept by
        // DeviceUtils.getDeviceIdV2.
        HttpRequest request = new HttpRequest.ClientBuilder()
                .addBodyParams(Utils.buildPromoAdRequestParamJson(mActivity, DeviceUtils.getDeviceIdV2()))
                .build();
        HttpUtils.getInstance().post(this, URL_PROMO_INTER, request, new BeanCallback<PromoAd>() {
            @Override
            public void onSuccess(final PromoAd promo) {
                // A reply without an image URL is logged with app id and channel and leaves
                // nothing loaded.
                if (promo == null || promo.getImage() == null) {
                    Utils.logError("no promo for " + mAppId + " on " + mChannel);
                    return;
                }
                // The image is fetched only after the promo reply; if it fails, the cleared state
                // stays, so showInterstitial returns false.
                HttpUtils.getInstance().get(LBPromo.this, promo.getImage(), null, new BitmapCallback() {
                    @Override
                    public void onSuccess(Bitmap image) {
                        // Both fields are set only here, together on the main thread, so a
                        // non-null image means a promo is present.
                        mPromo = promo;
                        mPromoImage = image;
                        Utils.logDebug("promo loaded: " + promo.getUrl());
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        Utils.logError("load promo image failed. " + t.getMessage());
                    }
                });
            }

            @Override
            public void onFailure(Throwable t) {
                Utils.logError("load promo failed. " + t.getMessage());
            }
        });
    }

    /**
     * @return true 推广插屏已展示；false 没有加载好的推广
     */
    public boolean showInterstitial() {
        // Returns false with nothing loaded or while an overlay is showing; the loaded promo is
        // kept after showing, so it can be shown again after closing.
        if (mPromoImage == null || mShowingView != null) {
            return false;
        }
        FrameLayout overlay = new FrameLayout(mActivity);
        // 0x99000000 is black at alpha 153 of 255, dimming the game beneath.
        overlay.setBackgroundColor(0x99000000);
        // 挡住下面的游戏画面的点击
        overlay.setClickable(true);

        ImageView image = new ImageView(mActivity);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        image.setImageBitmap(mPromoImage);
        // The image takes 70% of the root width, e.g. 1080 px gives 756 px; before layout the
        // width is 0, so it falls back to MATCH_PARENT.
        int width = mRootLayout.getWidth() > 0 ? mRootLayout.getWidth() * 7 / 10 : ViewGroup.LayoutParams.MATCH_PARENT;
        overlay.addView(image, new FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        // 12 dp in pixels, used as the gap between each button and the screen edges.
        int margin = ConvertUtils.dip2px(12);
        TextView close = createButton("关闭", Color.DKGRAY);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeInterstitial();
            }
        });
        FrameLayout.LayoutParams closeParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END);
        closeParams.setMargins(0, margin, margin, 0);
        overlay.addView(close, closeParams);

        // Captured now, so the button keeps the URL of the promo shown even after
        // startInterstitial clears mPromo.
        final String storeUrl = mPromo.getUrl();
        TextView download = createButton("下载", Color.rgb(0x2E, 0x7D, 0x32));
        download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.openURL(mActivity, storeUrl);
            }
        });
        FrameLayout.LayoutParams downloadParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        downloadParams.setMargins(0, 0, 0, margin);
        overlay.addView(download, downloadParams);

        mRootLayout.addView(overlay, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mShowingView = overlay;
        return true;
    }

    /**
     * Removes any showing overlay when the host pauses; the loaded promo is kept for the next
     * show.
     */
    public void onPause() {
        closeInterstitial();
    }

    /**
     * Does nothing with no overlay; clearing mShowingView lets the next showInterstitial proceed.
     */
    private void closeInterstitial() {
        if (mShowingView != null) {
            mRootLayout.removeView(mShowingView);
            mShowingView = null;
        }
    }

    /**
     * White 16 sp text on the given color, with 8 dp padding doubled left and right.
     */
    private TextView createButton(String text, int color) {
        TextView button = new TextView(mActivity);
        button.setText(text);
        button.setTextColor(Color.WHITE);
        button.setTextSize(16);
        button.setBackgroundColor(color);
        int padding = ConvertUtils.dip2px(8);
        button.setPadding(padding * 2, padding, padding * 2, padding);
        return button;
    }

    /**
     * 推广服务器返回的一条推广：图片地址和应用商店链接。
     */
    public static class PromoAd {
        /**
         * Either field may be null when missing from the reply; a null image is rejected in
         * startInterstitial.
         */
        private String image;
        private String url;

        public String getImage() {
            return image;
        }

        public String getUrl() {
            return url;
        }
    }
}
