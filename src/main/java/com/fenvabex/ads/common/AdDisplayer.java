/*
 * Declares an ad container's lifecycle: countdown settings, create, adding a child view, show,
 * close and destroy.
 */
package com.fenvabex.ads.common;

import android.view.View;

/**
 * 广告容器接口
 */
public interface  AdDisplayer {

    void sptCountdown(boolean sptCountDown);

    void setCountDownMaxTime(long countDownMaxTime);

    void addChildView(View view);

    void create();

    void show();

    void close();

    void destroy();



}
