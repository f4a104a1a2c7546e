/*
 * Declares building a native ad view and placing it into a T container.
 */
package com.fenvabex.ads.common;

public interface NativeAd<T> {

    //创建原生广告View
    void createNativeView();

    //添加容器
    void intoView(T container);

}
