/*
 * Shows an interstitial ad made from one image fetched over HTTP. createAd builds an APIAd with
 * this object as its listener and lays out a container with an image view and a tag view. showAd
 * only starts a load for the interstitial position. onAdLoaded hands the response handler to
 * intoView, which downloads the image of the first batch entry, shows the displayer and reports
 * exposure. Clicks go to the stored handler until onClose or destroy clears it.
 */
package com.fenvabex.ads.api;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.fenvabex.ads.BaseInterAd;
import com.fenvabex.ads.common.AdPlatform;
import com.fenvabex.ads.common.AdPositionType;
import com.fenvabex.ads.common.AdSourceType;
import com.fenvabex.ads.common.NativeAd;
import com.fenvabex.network.callback.BitmapCallback;
import com.fenvabex.network.http.HttpUtils;
import com.fenvabex.utils.ScreenUtils;

public class APIInterstitial extends BaseInterAd implements NativeAd<APIResponseHandler>, APIAdListener {

    /**
     * Created in createAd and nulled by destroy, which is why loadAd checks it before loading.
     */
    private APIAd mApiAd;
    /**
     * Handler of the latest loaded response. intoView sets it, the click listener and the image
     * callback read it, and onClose and destroy clear it.
     */
    private APIResponseHandler apiResponseHandler;
    private ImageView mImage;

    public APIInterstitial(@NonNull Activity activity) {
        super(activity);
    }

    @Override
    protected void createAd() {
        super.createAd();
        mApiAd = new APIAd(mHostActivity, this);
        createNativeView();
    }

    @Override
    public void onClose() {
        // With the handler gone, the image click listener does nothing after the ad closes.
        apiResponseHandler = null;
    }

    @Override
    protected void loadAd() {
        if (null != mApiAd) {
            mApiAd.load(AdPositionType.INTERSTITIAL);
        }
    }

    @Override
    protected boolean showAd(String action) {
        // Nothing is drawn here. The ad appears only if the image download in intoView succeeds,
        // so true is returned whether or not a load actually started.
        loadAd();
        return true;
    }

    @Override
    public AdSourceType adSourceType() {
        return AdSourceType.API;
    }

    @Override
    public AdPlatform adPlatformName() {
        return AdPlatform.XUNFEI;
    }

    @Override
    public boolean adIsShow() {
        // The null check covers calls made before createNativeView runs. isShown also needs every
        // ancestor to be visible and attached.
        return mImage != null && mImage.isShown();
    }

    @Override
    public void destroy() {
        super.destroy();
        if (null != mApiAd) {
            mApiAd.destroy();
            mApiAd = null;
        }
        apiResponseHandler = null;
    }

    @Override
    public void createNativeView() {
        Point adSize = getAdSize();
        // With no configured size, the width is 69% of the screen width and the height keeps a
        // 1.78 ratio. For example, a 1080-pixel-wide screen gives 745 x 418 after the int casts.
        if (adSize == null) {
            Point screenPixel = ScreenUtils.getScreenMetrics(mHostActivity);
            int adWidth = (int) (screenPixel.x * 0.69);
            int adHeight = (int) (adWidth / 1.78);
            adSize = new Point(adWidth, adHeight);
        }
        FrameLayout adContainer = new FrameLayout(mHostActivity);
        this.mImage = new ImageView(mHostActivity);
        this.mImage.setScaleType(ImageView.ScaleType.FIT_XY);
        this.mImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Through the handler, the click is reported first and the landing action runs
                // second.
                if (apiResponseHandler != null) {
                    apiResponseHandler.onAdClicked(view);
                    apiResponseHandler.onAdJumpLandingPage();
                }
            }
        });
        FrameLayout.LayoutParams tagParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        tagParams.gravity = Gravity.END | Gravity.BOTTOM;
        adContainer.addView(this.mImage, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        adContainer.addView(getTagView(), tagParams);
        // The container takes the fixed ad size, and the image fills it because it was added with
        // MATCH_PARENT.
        adContainer.setLayoutParams(new FrameLayout.LayoutParams(adSize.x, adSize.y));
        mAdDisplayer.addChildView(adContainer);
    }

    @Override
    public void intoView(APIResponseHandler responseHandler) {
        apiResponseHandler = null;
        this.apiResponseHandler = responseHandler;
        // A null response or ad, or an empty batch list, throws here and closes the displayer
        // through the outer catch.
        try {
            APIResponse apiResponse = responseHandler.getApiResponse();
            AdData ad = apiResponse.getAd();
            // A zero batch count closes the displayer, like a failed image download.
            if (ad.getBatch_cnt() > 0) {
                AdData.BatchMaBean batchMaBean = ad.getBatch_ma().get(0);
                String url = batchMaBean.getImage();
                // Only the first batch entry is used. Its image URL falls back to its icon URL,
                // and with neither the method logs and returns.
                if (url == null) {
                    url = batchMaBean.getIcon();
                }
                if (url == null) {
                    Log.e(TAG, " fill data failed.imageurl is null.");
                    return;
                }
                // The download is asynchronous, and its callbacks decide whether the displayer is
                // shown or closed.
                HttpUtils.getInstance().get(this, url, null, new BitmapCallback() {
                    @Override
                    public void onFailure(Throwable throwable) {
                        mAdDisplayer.close();
                    }

                    @Override
                    public void onSuccess(Bitmap response) {
                        try {
                            // The image is set before show() so the displayer does not appear
                            // empty. Exposure is reported after show() because onAdExposured
                            // reports failure for a view that is not shown.
                            mImage.setImageDrawable(new BitmapDrawable(mImage.getResources(), response));
                            mAdDisplayer.show();
                            apiResponseHandler.onAdExposured(mImage);
                        } catch (Exception e) {
                            mAdDisplayer.close();
                        }
                    }
                });

            } else {
                mAdDisplayer.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            mAdDisplayer.close();
        }
    }

    @Override
    public void onAdLoaded(APIResponseHandler apiAdResponse) {
        intoView(apiAdResponse);
    }

    @Override
    public void onFailed(APIAdErrorCode apiAdErrorCode) {
        // Errors from loading, and the exposure, click, upload and landing errors raised by the
        // handler, are only logged here.
        Log.e(TAG, "onFailed: " + apiAdErrorCode);
    }

    @Override
    public void onADClicked(View view) {
        Log.d(TAG, "onADClicked: ");
    }

    @Override
    public void onADExposure(View view) {
        Log.d(TAG, "onADExposure: ");
    }
}
