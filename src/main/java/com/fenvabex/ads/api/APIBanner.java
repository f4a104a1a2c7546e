/*
 * Shows a banner ad that comes from the ad server. The base class drives createAd and loadAd,
 * APIAd fetches the ad, and this class is its listener. On onAdLoaded, intoView takes the first
 * batch item, downloads its image (or its icon when there is no image) into an ImageView that
 * fills the banner container, and reports exposure through the response handler. Clicking the
 * image reports a click and opens the landing page. Load failures, an empty batch and image errors
 * all call close.
 */
package com.fenvabex.ads.api;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fenvabex.ads.BaseBnAd;
import com.fenvabex.ads.common.AdPlatform;
import com.fenvabex.ads.common.AdPositionType;
import com.fenvabex.ads.common.AdSourceType;
import com.fenvabex.ads.common.NativeAd;
import com.fenvabex.network.callback.BitmapCallback;
import com.fenvabex.network.http.HttpUtils;

public class APIBanner extends BaseBnAd implements NativeAd<APIResponseHandler>,APIAdListener{

    private APIAd mApiAd;
    private APIResponseHandler apiResponseHandler;
    private ImageView mImage;

    public APIBanner(@NonNull Activity activity){
        super(activity);

    }

    @Override
    protected void createAd() {
        // createNativeView adds the image to mBnAdRealContainer, so it runs after super.createAd
        // and after mApiAd is built with this banner as its listener.
        super.createAd();
        mApiAd = new APIAd(mHostActivity,this);
        createNativeView();
    }

    @Override
    protected void loadAd() {
        // mApiAd is null after destroy, so a load after destroy does nothing.
        if(mApiAd != null){
            mApiAd.load(AdPositionType.BANNER);
        }
    }

    @Override
    public AdPositionType adPositionType() {
        return AdPositionType.BANNER;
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
    public void destroy() {
        // Besides the base cleanup, this destroys the APIAd, which cancels its pending ad request.
        // It also drops the handler, so a later click on the image finds none and does nothing.
        super.destroy();
        if(mApiAd != null){
            mApiAd.destroy();
            mApiAd = null;
        }
        apiResponseHandler = null;
    }


    @Override
    public boolean adIsShow() {
        // isShown is true only when the container and every ancestor view are visible and attached
        // to a window.
        return mBnAdRealContainer != null && mBnAdRealContainer.isShown();
    }


    @Override
    protected boolean showAd(String position) {
        // 除广告显示信号发出外,还需要启动Banner轮播.

        startBnRefreshTask(false);


        // The banner refresh task starts before the base class reports the show, and the base
        // result is returned unchanged.
        return super.showAd(position);

    }

    @Override
    public void createNativeView() {
        try {
            mImage = new ImageView(mHostActivity);
            // The image fills the container at MATCH_PARENT, and FIT_XY stretches the bitmap to
            // that size regardless of its aspect ratio.
            mImage.setScaleType(ImageView.ScaleType.FIT_XY);
            mBnAdRealContainer.addView(mImage,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
            mImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The handler is null before the first successful load and after destroy, so
                    // clicks at those times are ignored. Otherwise the click is reported first,
                    // then the landing page opens.
                    if(apiResponseHandler != null){
                        apiResponseHandler.onAdClicked(v);
                        apiResponseHandler.onAdJumpLandingPage();
                    }

                }
            });

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void intoView(APIResponseHandler data) {
        apiResponseHandler = null;
        // Kept in the field for the click listener and for the exposure report after the image
        // loads.
        apiResponseHandler = data;

        try{
            APIResponse response = data.getApiResponse();

            AdData adData = response.getAd();

            // Only the first batch item is shown; for example, with batch_cnt 3 only batch_ma
            // index 0 is used. A count of zero or less closes the banner.
            if(adData.getBatch_cnt() > 0){
                AdData.BatchMaBean maBean = adData.getBatch_ma().get(0);

                // 进行必要的数据填充.
                String imageurl = maBean.getImage();
                // Falls back to the icon URL. With neither URL, only an error is logged and close
                // is not called.
                if(imageurl == null){
                    imageurl = maBean.getIcon();
                }

                if(imageurl == null){
                    Log.e(TAG, " fill data failed.imageurl is null.");
                }else {
                    HttpUtils.getInstance().get(this, imageurl, null, new BitmapCallback() {
                        @Override
                        public void onFailure(Throwable e) {
                            // 失败 走关闭流程.
                            close();
                        }

                        @Override
                        public void onSuccess(Bitmap result) {

                            // The container is made visible only after the bitmap is set. Then the
                            // ad tag is shown, the close button when enabled, and exposure is
                            // reported last with the image as the view. Any exception in these
                            // steps closes the banner.
                            try{
                                mImage.setImageDrawable(new BitmapDrawable(mImage.getResources(),result));
                                mBnAdRealContainer.setVisibility(View.VISIBLE);


                                showBnAdNativeTag();

                                if(mEnableCloseBT){
                                    showBnAdNativeCloseBt();
                                }
                                apiResponseHandler.onAdExposured(mImage);

                            }catch (Exception e){
                                close();
                            }



                        }
                    });

                }


            }else {
                close();
            }
        }catch (Exception e){
            // Catches nulls along the response chain, such as a missing ad or batch list, and
            // closes the banner.
            e.printStackTrace();
            close();
        }
    }

    @Override
    public void onAdLoaded(APIResponseHandler apiAdResponse) {
        Log.d(TAG, "onAdLoaded: ");
        // The flag is set before the view is filled, so it stays true even if the image later
        // fails and the banner closes.
        mAdIsLoaded = true;

        intoView(apiAdResponse);

    }

    @Override
    public void onFailed(APIAdErrorCode apiAdErrorCode) {
        Log.e(TAG, "onFailed: "+apiAdErrorCode );
        mAdIsLoaded = false;

        int errorCode = apiAdErrorCode.getErrorCode();


        // Only load failures close the banner. Click, exposure, deep-link, event-upload and
        // download errors are logged and leave it showing.
        if(errorCode == APIAd.ERROR_CODE_LOAD_FAILED){
            close();
        }



    }

    @Override
    public void onADClicked(View view) {
        // Click and exposure callbacks only log here; the actual handling happens in the image
        // click listener and in intoView.
        Log.d(TAG, "onADClicked: ");
    }

    @Override
    public void onADExposure(View view) {
        Log.d(TAG, "onADExposure: ");
    }

}
