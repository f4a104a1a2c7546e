/*
 * Requests an ad for a banner, splash or interstitial slot from the ad server and hands the result
 * to a response handler and a listener. load maps the position to a type string, lets APIRequest
 * update itself from the host activity and that string, serializes it with Jackson and posts it
 * tagged with this instance. On a successful reply the handler stores the response and the
 * listener gets onAdLoaded. A network failure or a server-side error gives the listener onFailed
 * with ERROR_CODE_LOAD_FAILED. destroy releases the handler and cancels requests carrying this
 * tag.
 */
package com.fenvabex.ads.api;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.util.Log;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fenvabex.ads.common.AdPositionType;
import com.fenvabex.network.callback.BeanCallback;
import com.fenvabex.network.http.HttpRequest;
import com.fenvabex.network.http.HttpUtils;

public final  class APIAd {
    private static final String TAG = APIAd.class.getSimpleName();

    private static final String URL_API = "http://api.example/ad_management/app/api/ad_request";

    /**
     * 请求广告曝光失败
     */
    static final int ERROR_CODE_EXPOSURE_FAILED = 1000;

    /**
     * 请求广告加载失败
     */
    static final int ERROR_CODE_LOAD_FAILED = 1001;
    /**
     * 广告点击失败
     */
    static final int ERROR_CODE_CLICK_FAILED = 1002;

    /**
     * 尝试深层连接失败
     */

    static final int ERROR_CODE_DEEP_LINK_FAILED = 2000;

    /**
     * 尝试打开落地页失败
     */
    static final int ERROR_CODE_OPEN_LAND_FAILED = 2001;

    /**
     * 发送上报曝光事件失败
     */
    static final int ERROR_CODE_UPLOAD_VIEW_EVENT_FAILED = 3000;

    /**
     * 发送上报下载事件失败
     */
    static final int ERROR_CODE_UPLOAD_DOWNLOAD_EVENT_FAILED = 3001;

    /**
     * 广告内部APK 下载失败.
     */
    static final int ERROR_CODE_DOWNLOAD_FAILED = 4000;

    /**
     * Created on the first load and reused, so each later load updates the same object before it
     * is serialized again.
     */
    private APIRequest apiRequest;

    private Activity mHostActivity;
    private APIResponseHandler apiResponseHandler;
    private ObjectMapper objectMapper;

    private APIAdListener apiAdListener;


    public APIAd(@NonNull Activity activity, @NonNull APIAdListener apiAdListener){
        mHostActivity = activity;
        this.apiAdListener = apiAdListener;
        apiResponseHandler = new APIResponseHandler(mHostActivity,this.apiAdListener);

        objectMapper = new ObjectMapper();
        // With FAIL_ON_EMPTY_BEANS off, a request type with no serializable properties is written
        // as an empty object instead of throwing.
        objectMapper.disable(SerializationFeature.FAIL_ON_EMPTY_BEANS);
    }


    public void load(AdPositionType type){
        getApiAdDataFromServer(type);
    }


    public void destroy(){
        if(apiResponseHandler != null){
            apiResponseHandler.destroy();
        }
        if(mHostActivity != null){
            mHostActivity = null;
        }
        // Requests posted by getApiAdDataFromServer carry this instance as their tag, so this
        // cancels any ad request still pending for it.
        HttpUtils.getInstance().cancelRequestByTag(this);


    }


    private void getApiAdDataFromServer(AdPositionType type){
        if(apiRequest == null){
            apiRequest = new APIRequest();
        }

        String adType;

        // Only these three positions map to a server type, for example BANNER sends "ban". Any
        // other position logs an error and returns with no request and no listener callback.
        if(type.equals(AdPositionType.BANNER)){
            adType = "ban";
        }else if(type.equals(AdPositionType.SPLASH)){
            adType = "splash";
        }else if(type.equals(AdPositionType.INTERSTITIAL)){
            adType = "inter";
        }else {
            Log.e(TAG,"load api data failed. ad position is error. ");
            return;
        }

        try {
            // 更新请求参数.
            apiRequest.update(mHostActivity,adType);
            //生成Http 请求参数
            String body = objectMapper.writeValueAsString(apiRequest);

            HttpRequest request = new HttpRequest.ClientBuilder()
                    .addBodyParams(body)
                    .build();

            // The tag is this instance so that destroy can cancel the request by tag.
            HttpUtils.getInstance().post(this, URL_API, request, new BeanCallback<APIResponse>() {

                @Override
                public void onFailure(Throwable e) {
                    if(e != null){
                        Log.d(TAG, "failed. "+e.getMessage());
                    }



                    // 当前广告不可用时，将广告内部持有对象赋值null
                    if(apiResponseHandler != null){
                        apiResponseHandler.setApiResponse(null);
                    }
                    // 通知外界错误
                    if(apiAdListener != null){
                        apiAdListener.onFailed(new APIAdErrorCode(ERROR_CODE_LOAD_FAILED,"load ad data failed. "));
                    }

                }

                @Override
                public void onSuccess(APIResponse result) {
                    // A null result reaches neither listener method. A reply that fails
                    // isSuccessFul is reported with the server's message and leaves the handler
                    // unchanged.
                    if(result != null){
                        if(result.isSuccessFul()){
                            if(apiResponseHandler != null){
                                apiResponseHandler.setApiResponse(result);
                            }
                            if(apiAdListener != null){
                                // The listener receives the handler, not the raw response, so the
                                // response must be stored in it first, as the line above does.
                                apiAdListener.onAdLoaded(apiResponseHandler);
                            }
                        }else {
                            if(apiAdListener != null){
                                apiAdListener.onFailed(new APIAdErrorCode(ERROR_CODE_LOAD_FAILED,"server error msg:"+result.getMsg()));
                            }
                        }
                    }

                }
            });
        } catch (JsonProcessingException e) {
            // On a serialization failure nothing is posted and the listener is not told.
            e.printStackTrace();
        }

    }

}
