// Stand-in for the GDT ad SDK's SplashAD (the SDK can't be had here): shows a plain placeholder
// splash in the container, counts down through onADTick and dismisses; without a position id it
// reports no ad.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.util.PlaceholderAd;

/**
 * fetchDelay is ignored here; the SDK waits at most fetchDelay milliseconds for an ad.
 */
public class SplashAD {
    private static final long SHOW_MILLIS = 5000L;

    public SplashAD(Activity activity, ViewGroup container, String appId, String posId,
                    final SplashADListener listener, int fetchDelay) {
        if (posId == null || posId.isEmpty()) {
            listener.onNoAD(PlaceholderAd.noPositionId());
            return;
        }
        View ad = PlaceholderAd.create(activity, "GDT splash", Color.rgb(0x6A, 0x1B, 0x9A));
        ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onADClicked();
            }
        });
        container.addView(ad, 0, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        listener.onADPresent();
        listener.onADExposure();
        new CountDownTimer(SHOW_MILLIS, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                listener.onADTick(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                listener.onADDismissed();
            }
        }.start();
    }
}
