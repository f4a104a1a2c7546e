package com.fenvabex.ads.common;

/**
 * 广告信息属性的接口
 */
public interface AdAttr {

    //获取广告属性，接入商
    AdPlatform adPlatformName();

    //获取广告属性，广告位Enum
    AdPositionType adPositionType();

    //获取广告属性，广告来源Enum
    AdSourceType adSourceType();
}
