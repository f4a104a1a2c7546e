/*
 * Callback contract for native ad events; every event receives an untyped response object.
 */
package com.fenvabex.ads.listener;

public interface NativeAdListener {
    void onAdSuccess(Object response);

    void onAdError(Object response);

    void onAdFailed(Object response);

    void onAdClicked(Object response);

    void onAdExposure(Object response);
}
