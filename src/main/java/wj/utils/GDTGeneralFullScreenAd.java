/*
 * Shows a full-screen splash ad from the SDK inside the base root view, and hands control on via
 * next() when the ad ends or fails. createAd must run first: it adds a hidden countdown label, and
 * clicking the label also calls next(). showAd builds a SplashAD with the configured ids and the
 * base timeout, which drives the listener methods here. onADPresent reveals the label and onADTick
 * rewrites its text on each tick.
 */
package wj.utils;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fenvabex.ads.BaseSplash;
import com.fenvabex.ads.common.AdPlatform;
import com.fenvabex.ads.common.AdSourceType;
import com.fenvabex.ads.mg.ADUnitIdsBean;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

import java.util.Locale;

import wj.utils.gdt.R;

public class GDTGeneralFullScreenAd extends BaseSplash implements SplashADListener {

    private static final String TAG = GDTGeneralFullScreenAd.class.getSimpleName();

    private TextView mSkipView;

    public GDTGeneralFullScreenAd(Activity activity) {
        super(activity);
    }

    /**
     * 优量汇广告SDK中，包含了跳过按钮，无需再添加跳过按钮
     *
     * @return whether | adSDK add a skip button
     */
    @Override
    public boolean isNeedSkipView() {
        return false;
    }

    /**
     * 添加自定义的跳过按钮
     */
    @Override
    protected void createAd() {
        mSkipView = new TextView(mHostActivity);
        mSkipView.setBackgroundResource(R.drawable.ad_countdown_background);
        mSkipView.setTextColor(Color.WHITE);
        mSkipView.setTextSize(13);
        mSkipView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // The label is pinned to the top end corner (top-right in left-to-right layouts) with a
        // 5-pixel inset, since setMargins takes pixels.
        lp.gravity = Gravity.TOP | Gravity.END;
        int skipViewMargin = 5;
        lp.setMargins(0, skipViewMargin, skipViewMargin, 0);
        mSkipView.setVisibility(View.GONE); // 一开始不显示跳过
        mRootView.addView(mSkipView, lp);

        mSkipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                next();
            }
        });
    }

    @Override
    protected void loadAd() {

    }

    @Override
    protected boolean showAd(String params) {
        ADUnitIdsBean idsBean = getAdUnitIdsBean();
        // With no unit ids the splash is skipped at once, and the caller is told nothing was
        // shown.
        if (idsBean == null) {
            next();
            return false;
        } else {
            String appId = idsBean.getMediaId();
            String posId = idsBean.getOrdinarySplashIds();
            // The SplashAD is not stored; its results arrive only through this object's listener
            // callbacks.
            new SplashAD(mHostActivity, mRootView, appId, posId, this, mTimeOut);
            return true;
        }
    }



    /**********************SplashADListener**************************/

    @Override
    public void onADDismissed() {
        next();
    }

    @Override
    public void onNoAD(AdError adError) {
        Log.e(TAG, "onNoAD: " + adError.getErrorCode() + "|" + adError.getErrorMsg());
        // A failed load moves straight on rather than leaving an empty root view on screen.
        next();
    }

    @Override
    public void onADPresent() {
        mSkipView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onADClicked() {

    }

    @Override
    public void onADTick(long millisUntilFinish) {
        // While more than one second remains, the label shows the rounded seconds: 4500 ms rounds
        // 4.5 up to 5, and 1400 ms shows 1. At 1000 ms or less, only the plain label is shown.
        if (millisUntilFinish > 1000) {
            String text = String.format(Locale.CHINA, "点击跳过（%d）", Math.round(millisUntilFinish / 1000f));
            mSkipView.setText(text);
        } else {
            mSkipView.setText("点击跳过");
        }
    }

    @Override
    public void onADExposure() {
        Log.d(TAG, "onADExposure: ");
    }

    @Override
    public AdSourceType adSourceType() {
        return AdSourceType.SDK;
    }

    @Override
    public AdPlatform adPlatformName() {
        return AdPlatform.GDT;
    }
}
