package com.fenvabex.ads.common;

/**
 * 广告动作的接口
 */
public interface AdBehavior {

    //由子类实现加载广告方法
    void load();

    //由子类实现销毁广告方法
    void destroy();

    //由子类实现展示广告方法
    boolean show(String placementId);

    //由子类实现关闭广告方法
    void close();


}
