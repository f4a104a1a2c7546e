package com.fenvabex.ads.api;

import android.view.View;

/**
 * 广告的各种动作
 */
public interface APIAdAction {
    /**
     * 广告曝光
     * @param view
     */
    void onAdExposured(View view);

    /**
     * 广告被点击
     * @param view
     */
    void onAdClicked(View view);
    /**
     * 广告跳转落地页
     */
    void onAdJumpLandingPage();



}
