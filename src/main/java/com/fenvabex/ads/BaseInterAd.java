/*
 * Interstitial base ad. For native and API sources, createAd builds a WMInterAdDisplayer window
 * whose close event calls the subclass onClose. The close-button countdown is enabled only when
 * the configured maximum is positive. SDK sources get no displayer. The base reports no size and
 * its close does nothing.
 */
package com.fenvabex.ads;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.fenvabex.ads.common.AdDisplayer;
import com.fenvabex.ads.common.AdPositionType;
import com.fenvabex.ads.common.AdSourceType;
import com.fenvabex.ads.common.WMInterAdDisplayer;

public abstract class BaseInterAd extends BaseAd {

    protected AdDisplayer mAdDisplayer;

    public BaseInterAd(@NonNull Activity activity) {
        super(activity);
    }

    @Override
    protected void createAd() {
        if (adSourceType().equals(AdSourceType.NATIVE) || adSourceType().equals(AdSourceType.API)) {
            int countDown = 0;
            try {
                // If reading the settings throws, the countdown stays 0, which disables the
                // countdown and sets its maximum to 0.
                countDown = getAdFunctionParam().getInterCloseBtCountDownMax();
            } catch (Exception e) {

            }
            mAdDisplayer = new WMInterAdDisplayer(mHostActivity, new WMInterAdDisplayer.WindowStateListener() {
                @Override
                public void onWindowClose() {
                    BaseInterAd.this.onClose();
                }
            });
            mAdDisplayer.sptCountdown(countDown > 0);
            mAdDisplayer.setCountDownMaxTime(countDown);
            mAdDisplayer.create();
        }
    }

    public abstract void onClose();

    @Override
    public String getAdWH() {
        return null;
    }

    @Override
    public void close() {

    }

    @Override
    public AdPositionType adPositionType() {
        return AdPositionType.INTERSTITIAL;
    }
}
