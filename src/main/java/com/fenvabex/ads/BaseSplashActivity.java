/*
 * Shows one splash ad when the activity opens, then moves to the next screen. onCreate takes the
 * first tag of the server's splash order and asks the subclass for a BaseSplash. It gives the
 * splash the root view, timeout and next intent, then creates and shows it; with no order or no
 * splash it goes straight on through goNext. For splashes that need a skip button, a 5 s timer
 * ends the splash if onAdShowSuccess has not run, and onAdShowSuccess adds a countdown button that
 * calls next() at zero. All timers share mHandler and are dropped in onDestroy.
 */
package com.fenvabex.ads;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fenvabex.ads.mg.AdCDBean;
import com.fenvabex.ads.mg.AdFunctionBean;
import com.fenvabex.ads.mg.AdManagement;
import com.fenvabex.utils.ConvertUtils;

/**
 * 开屏页：按服务端的开屏顺序创建第一个开屏广告，没有顺序或没有广告时直接进入下一页。
 */
public abstract class BaseSplashActivity extends Activity {

    /**
     * 开屏广告等待展示的最长时间（秒）。
     */
    private static final int SPLASH_TIME_OUT = 5;
    /**
     * Countdown start in seconds, used when the server gives no positive maximum.
     */
    private static final int SKIP_COUNT_DOWN_DEFAULT = 5;

    /**
     * Main-looper handler for the timeout runnable and the one-second countdown ticks.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private FrameLayout mRootView;
    private BaseSplash mSplash;
    private TextView mSkipView;
    /**
     * Set by onAdShowSuccess; the timeout runnable checks it so a shown ad is not cut off.
     */
    private boolean mAdShown;
    private boolean mPaused;
    /**
     * Seconds still to show on the skip button; countDown decrements it once per tick.
     */
    private int mSkipCountDown;

    protected abstract Intent getNextActivityIntent();

    protected abstract BaseSplash createSplash(String tag);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRootView = new FrameLayout(this);
        mRootView.setBackgroundColor(Color.WHITE);
        setContentView(mRootView);

        AdCDBean cd = AdManagement.getInstance().getAdCDParam();
        String order = cd == null ? null : cd.getSplashOrder();
        if (!TextUtils.isEmpty(order)) {
            // Only the first tag of the pipe-separated order is used, e.g. "a|b" creates the
            // splash for "a"; split takes a regex, hence the escaped pipe.
            mSplash = createSplash(order.split("\\|")[0]);
        }
        // Covers both an empty order and a subclass that returns null for the tag.
        if (mSplash == null) {
            goNext();
            return;
        }
        mSplash.setRootView(mRootView);
        mSplash.setTimeOut(SPLASH_TIME_OUT);
        Intent next = getNextActivityIntent();
        if (next != null) {
            mSplash.setIntent(next);
        }
        mSplash.create();
        mSplash.show(null);
        // 自带跳过按钮的 SDK 开屏由 SDK 按 mTimeOut 处理超时
        if (mSplash.isNeedSkipView()) {
            // Fires once after 5000 ms (5 s × 1000); if no ad has shown by then, next() ends the
            // splash.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!mAdShown) {
                        mSplash.next();
                    }
                }
            }, SPLASH_TIME_OUT * 1000L);
        }
    }

    /**
     * 开屏广告展示成功，需要跳过按钮的广告在此显示倒计时跳过按钮。
     */
    public void onAdShowSuccess() {
        mAdShown = true;
        // Returns early when there is no splash, the splash needs no skip button, or the button
        // already exists, so repeated calls never add a second button.
        if (mSplash == null || !mSplash.isNeedSkipView() || mSkipView != null) {
            return;
        }
        AdFunctionBean function = AdManagement.getInstance().getAdFunctionParam();
        // A server maximum of 3 shows 跳过 3, 2, 1 one second apart and calls next() on the fourth
        // tick; zero or below falls back to 5.
        mSkipCountDown = function != null && function.getSplashCountDownMax() > 0
                ? function.getSplashCountDownMax() : SKIP_COUNT_DOWN_DEFAULT;
        mSkipView = new TextView(this);
        mSkipView.setBackgroundResource(R.drawable.ad_countdown_background);
        mSkipView.setTextColor(Color.WHITE);
        mSkipView.setGravity(Gravity.CENTER);
        int padding = ConvertUtils.dip2px(6);
        mSkipView.setPadding(padding * 2, padding, padding * 2, padding);
        mSkipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSplash.next();
            }
        });
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END);
        lp.setMargins(0, padding, padding, 0);
        mRootView.addView(mSkipView, lp);
        countDown();
    }

    /**
     * Shows the current count, decrements it and reschedules itself one second later; once the
     * count has reached zero it calls next() and stops rescheduling.
     */
    private void countDown() {
        if (mSkipCountDown <= 0) {
            mSplash.next();
            return;
        }
        mSkipView.setText("跳过 " + mSkipCountDown);
        mSkipCountDown--;
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                countDown();
            }
        }, 1000L);
    }

    /**
     * Falls back to the activity class named by the fixed string when the subclass gives no
     * intent, then finishes so back does not return here.
     */
    private void goNext() {
        Intent intent = getNextActivityIntent();
        if (intent == null) {
            intent = new Intent().setClassName(this, "com.fenvabex.AppActivity");
        }
        startActivity(intent);
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mPaused = true;
        if (mSplash != null) {
            mSplash.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // BaseSplash.onResume 会跳转，只在暂停过之后交给它
        if (mPaused && mSplash != null) {
            mPaused = false;
            mSplash.onResume();
        }
    }

    @Override
    protected void onDestroy() {
        // Dropping the queued timeout and countdown runnables first keeps them from calling next()
        // after destroy() has run.
        mHandler.removeCallbacksAndMessages(null);
        if (mSplash != null) {
            mSplash.destroy();
        }
        super.onDestroy();
    }
}
