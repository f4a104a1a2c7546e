package com.fenvabex.ads.api;

import android.view.View;

/**
 * API监听器
 */
public interface APIAdListener {
    /**
     * 广告加载成功
     * @param apiResponseHandler 广告的处理类.
     */
    void onAdLoaded(APIResponseHandler apiResponseHandler);

    /**
     * 广告加载失败或处理回调反馈给使用者的异常.
     * @param apiAdErrorCode 错误码与错误字段
     */
    void onFailed(APIAdErrorCode apiAdErrorCode);

    /**
     * 广告被点击
     * @param view 当前广告视图
     */
    void onADClicked(View view);
    /**
     * 广告曝光
     * @param view
     */
    void onADExposure(View view);

}
