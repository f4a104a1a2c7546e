/*
 * Shows a full-screen splash ad made from one downloaded image. createAd builds an APIAd with this
 * object as its listener and adds a hidden image view and a hidden tag view to the root view.
 * showAd starts a load for the splash position. When onAdLoaded delivers a response handler,
 * intoView downloads the image or icon of the first batch entry, reveals both views, reports
 * exposure and tells a BaseSplashActivity host that the ad is showing. A missing URL, an empty
 * batch, a failed download or any exception ends in next(), either directly or through onFailed
 * with the load-failed code.
 */
package com.fenvabex.ads.api;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.fenvabex.ads.BaseSplash;
import com.fenvabex.ads.BaseSplashActivity;
import com.fenvabex.ads.common.AdPlatform;
import com.fenvabex.ads.common.AdPositionType;
import com.fenvabex.ads.common.AdSourceType;
import com.fenvabex.ads.common.NativeAd;
import com.fenvabex.network.callback.BitmapCallback;
import com.fenvabex.network.http.HttpUtils;

public class APISplash extends BaseSplash implements NativeAd<APIResponseHandler>, APIAdListener {

    /**
     * Created in createAd. loadAd uses it without a null check, so createAd has to run first.
     */
    private APIAd mApiAd;
    private ImageView mImage;

    /**
     * Handler from the latest response, read by the click listener and by the download callback.
     */
    private APIResponseHandler apiResponseHandler;

    public APISplash(@NonNull Activity activity) {
        super(activity);
    }

    @Override
    public boolean isNeedSkipView() {
        return true;
    }

    @Override
    protected void createAd() {
        mApiAd = new APIAd(mHostActivity, this);
        createNativeView();
    }

    @Override
    protected void loadAd() {
        mApiAd.load(AdPositionType.SPLASH);
    }

    @Override
    protected boolean showAd(String action) {
        // true only means a load was requested. The image appears later, if its download succeeds.
        loadAd();
        return true;
    }

    @Override
    public void destroy() {
        super.destroy();
        try {
            // Detaches the image and tag from the root view before the request object is
            // destroyed. Exceptions during teardown are only printed.
            if (null != mRootView) {
                this.mRootView.removeAllViews();
            }
            if (mApiAd != null) {
                mApiAd.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public AdPositionType adPositionType() {
        return AdPositionType.SPLASH;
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
        return this.mImage.isShown();
    }

    @Override
    public void createNativeView() {
        View tagView = getTagView();
        FrameLayout.LayoutParams tagParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        tagParams.gravity = Gravity.END | Gravity.BOTTOM;
        // The tag and the image both start hidden and are revealed together in the download
        // success callback, so the splash does not show a tag with no image.
        tagView.setVisibility(View.GONE);

        this.mImage = new ImageView(mHostActivity);
        this.mImage.setScaleType(ImageView.ScaleType.FIT_XY);
        this.mImage.setVisibility(View.GONE);
        this.mImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A click is reported first and the landing action runs second. Before a response
                // arrives the handler is null and clicks are ignored.
                if (apiResponseHandler != null) {
                    apiResponseHandler.onAdClicked(view);
                    apiResponseHandler.onAdJumpLandingPage();
                }
            }
        });
        this.mRootView.addView(this.mImage, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // The tag is added after the full-size image, so it draws above it.
        this.mRootView.addView(tagView, tagParams);
    }

    @Override
    public void intoView(APIResponseHandler responseHandler) {
        apiResponseHandler = null;
        this.apiResponseHandler = responseHandler;
        try {
            APIResponse apiResponse = responseHandler.getApiResponse();
            AdData ad = apiResponse.getAd();
            // Only the first batch entry is used, and its image URL falls back to its icon URL.
            if (ad.getBatch_cnt() > 0) {
                AdData.BatchMaBean batchMaBean = ad.getBatch_ma().get(0);
                String url = batchMaBean.getImage();
                if (url == null) {
                    url = batchMaBean.getIcon();
                }
                if (url == null) {
                    // Routing through onFailed with the load-failed code makes the splash move on
                    // through next().
                    onFailed(new APIAdErrorCode(APIAd.ERROR_CODE_LOAD_FAILED, "fill data failed.image url is null."));
                    return;
                }
                HttpUtils.getInstance().get(this, url, null, new BitmapCallback() {
                    @Override
                    public void onFailure(Throwable throwable) {
                        // A failed download goes straight to next() without passing through
                        // onFailed.
                        next();
                    }

                    @Override
                    public void onSuccess(Bitmap response) {
                        try {
                            mImage.setImageDrawable(new BitmapDrawable(mImage.getResources(), response));
                            // The image is made visible before onAdExposured, because that method
                            // reports failure for a view that is not shown.
                            mImage.setVisibility(View.VISIBLE);
                            getTagView().setVisibility(View.VISIBLE);
                            apiResponseHandler.onAdExposured(mImage);
                            // Only a BaseSplashActivity host is told that the ad showed. Other
                            // hosts get no callback.
                            if (mHostActivity instanceof BaseSplashActivity) {
                                ((BaseSplashActivity) mHostActivity).onAdShowSuccess();
                            }
                        } catch (Exception e) {
                            next();
                        }
                    }
                });
            } else {
                onFailed(new APIAdErrorCode(APIAd.ERROR_CODE_LOAD_FAILED, "fill data failed.ad count is 0."));
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A null response or ad, or an empty batch list, lands here and advances to the next
            // step.
            next();
        }
    }

    @Override
    protected void onAdInternalFailed(int errorCode) {
        super.onAdInternalFailed(errorCode);
    }

    @Override
    public void onAdLoaded(APIResponseHandler apiAdResponse) {
        Log.d(TAG, "onAdLoaded: ");
        intoView(apiAdResponse);
    }

    @Override
    public void onFailed(APIAdErrorCode apiAdErrorCode) {
        Log.e(TAG, "onFailed: " + apiAdErrorCode);
        // Only load failures advance through next(). Exposure, click, upload and landing errors
        // from the handler are just logged.
        if (apiAdErrorCode.getErrorCode() == APIAd.ERROR_CODE_LOAD_FAILED) {
            next();
        }
    }

    @Override
    public void onADClicked(View view) {
        Log.d(TAG, "onADClicked: ");
    }

    @Override
    public void onADExposure(View view) {
        Log.d(TAG, "onADExposure: ");
    }

    @Override
    public void close() {

    }

}
