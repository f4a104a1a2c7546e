package com.fenvabex.ads.common;

/**
 * 开屏广告接口
 */
public interface ISplash {


    /**
     * 跳转页面
     */
    void next();

    /**
     * 处理页面的onResume
     */
    void onResume();

    /**
     * 处理页面的onPause
     */
    void onPause();

}
