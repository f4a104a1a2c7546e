package com.fenvabex.ads.common;

/**
 * 广告源的类型
 */
public enum AdSourceType {

    //SDK下发的广告
    SDK,

    //原生广告
    NATIVE,

    //接口下发广告
    API,

    //宣传广告
    PROMO

}
