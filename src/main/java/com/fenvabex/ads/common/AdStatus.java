/*
 * Declares queries for load state, visibility and the shown ad's size string.
 */
package com.fenvabex.ads.common;

public interface AdStatus {

    //由子类实现广告是否已经加载好的方法
    boolean isLoaded();

    //广告是否显示
    boolean adIsShow();

    String getAdWH();
}
