package com.fenvabex.ads.common;

/**
 * 广告位的类型
 */
public enum  AdPositionType {

    //开屏广告
    SPLASH,

    //横幅广告
    BANNER,

    //插屏广告
    INTERSTITIAL,

    //激励视频广告
    VIDEO,

    /**
     * Floating ad position.
     */
    FLOAT
}
