/*
 * Converts between dp and px with the screen density, rounding to nearest: 6 dp at density 2.75
 * gives (int)(16.5 + 0.5) = 17 px.
 */
package com.fenvabex.utils;

public final class ConvertUtils {

    public static int dip2px(float dpValue) {
        return (int) (dpValue * ScreenUtils.getScreenDensity() + 0.5f);
    }

    public static int px2dip(float pxValue) {
        return (int) (pxValue / ScreenUtils.getScreenDensity() + 0.5f);
    }
}
