/*
 * Single-method callback contract: an implementer receives a request to show an ad for the given
 * level value.
 */
package com.fenvabex.jni.V2;

import com.fenvabex.jni.ChartboostLevel;

public interface AdJNIListener {
    void showChartboost(ChartboostLevel adlevel);
}
