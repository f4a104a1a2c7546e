/*
 * Collects an ad ID bundle and a size point through chained setters; build() performs no checks
 * and returns the same instance, so any value not set stays null.
 */
package com.fenvabex.ads.common;

import android.graphics.Point;

public class AdBuilder {

    private AdIdBundle adIdBundle;
    private Point adSize;

    private AdBuilder() {
    }

    public AdIdBundle getAdIdBundle() {
        return adIdBundle;
    }

    public Point getAdSize() {
        return adSize;
    }

    /**
     * 创建对象
     *
     * @return
     */
    public static AdBuilder create() {
        return new AdBuilder();
    }

    public AdBuilder setAdIdBundle(AdIdBundle adIdBundle) {
        this.adIdBundle = adIdBundle;
        return this;
    }

    public AdBuilder setAdSize(Point adSize) {
        this.adSize = adSize;
        return this;
    }

    public AdBuilder build() {
        return this;
    }

}
