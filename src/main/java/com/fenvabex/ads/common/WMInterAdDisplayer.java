/*
 * Shows an ad in a full-screen window added through the host activity's WindowManager. create()
 * builds a root FrameLayout, a centered wrap-content container holding a close TextView at the
 * top-end corner, the window LayoutParams and, when enabled, a countdown timer. It must run before
 * addChildView, show, close or destroy, which use the views and window parameters it builds.
 * During a countdown, the close view shows the remaining seconds and cannot be clicked; when the
 * countdown finishes, it turns into a clickable close icon. close() removes the window and
 * notifies the listener, while destroy() removes it and drops references without notifying.
 */
package com.fenvabex.ads.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fenvabex.ads.R;
import com.fenvabex.utils.ConvertUtils;

public class WMInterAdDisplayer implements AdDisplayer {

    //Activity
    private Activity mHostActivity;

    //根ViewGroup
    private ViewGroup mRootView;

    //子View父容器
    private ViewGroup childViewContainer;

    //广告子View关闭按钮
    private TextView mCloseView;

    //窗口管理者
    private WindowManager mWindowManager;

    /**
     * Window parameters built once in create() and reused by each show().
     */
    private LayoutParams params;

    /**
     * Called from close() only, never from destroy().
     */
    private WindowStateListener mWindowStateListener;

    private CountDownTimer countDownTimer;

    /**
     * Used as seconds: create() multiplies it by 1000, so the default 3 gives a 3000 ms timer.
     */
    private long countDownMaxTime = 3;

    /**
     * When true, the close button stays hidden behind a countdown until the timer finishes; read
     * by create() and show().
     */
    private boolean sptCountDown;

    public WMInterAdDisplayer(Activity activity, WindowStateListener listener) {
        mHostActivity = activity;
        mWindowStateListener = listener;
    }

    @Override
    public void sptCountdown(boolean sptCountDown) {
        this.sptCountDown = sptCountDown;
    }

    @Override
    public void setCountDownMaxTime(long countDownMaxTime) {
        this.countDownMaxTime = countDownMaxTime;
    }

    @Override
    public void addChildView(View view) {
        // After create() the close view is at index 0, so the first call removes nothing; the new
        // ad view goes in at 0 and pushes the close view to 1. On later calls the close view is at
        // 1, so the old ad at 0 is removed first, leaving one ad view with the close view drawn
        // after it, on top.
        if (childViewContainer.indexOfChild(mCloseView) != 0)
            childViewContainer.removeViewAt(0);
        childViewContainer.addView(view, 0);
    }

    @Override
    public void create() {
        mRootView = new FrameLayout(mHostActivity);

        childViewContainer = new FrameLayout(mHostActivity);
        mCloseView = new TextView(mHostActivity);
        mCloseView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                close();
            }
        });

        // The size is 18 dp, but setMargins takes raw pixels, so the 5 px margins are not scaled
        // by screen density.
        FrameLayout.LayoutParams closeViewParams = new FrameLayout.LayoutParams(ConvertUtils.dip2px(18), ConvertUtils.dip2px(18));
        closeViewParams.gravity = Gravity.END | Gravity.TOP;
        closeViewParams.setMargins(0, 5, 5, 0);

        mCloseView.setGravity(Gravity.CENTER);
        mCloseView.setTextColor(Color.WHITE);
        mCloseView.setTextSize(12);

        childViewContainer.addView(mCloseView, closeViewParams);

        FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        containerParams.gravity = Gravity.CENTER;
        mRootView.addView(childViewContainer, containerParams);

        try {
            mWindowManager = mHostActivity.getWindowManager();

            // MATCH_PARENT plus FLAG_FULLSCREEN make the window cover the screen, and the root
            // FrameLayout centers the ad container inside it.
            params = new LayoutParams();
            params.width = LayoutParams.MATCH_PARENT;
            params.height = LayoutParams.MATCH_PARENT;
            params.flags = LayoutParams.FLAG_FULLSCREEN;
            params.format = PixelFormat.RGBA_8888;
            params.gravity = Gravity.CENTER;
            params.windowAnimations = R.style.ad_window_anim;
            // SYSTEM_UI_FLAG_IMMERSIVE_STICKY exists only from KitKat, so the navigation bar is
            // hidden only on those versions.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                params.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // The timer is built here only, so sptCountdown and setCountDownMaxTime must be called
        // before create() for the countdown to exist.
        if (sptCountDown) {
            // With the default 3, this runs 3000 ms and ticks every 1000 ms; integer division
            // truncates, so 2999 ms left shows as " 2 ".
            countDownTimer = new CountDownTimer(countDownMaxTime * 1000L, 1000L) {
                @SuppressLint("SetTextI18n")
                @Override
                public void onTick(long millisUntilFinished) {
                    mCloseView.setText(" " + millisUntilFinished / 1000 + " ");
                }

                @Override
                public void onFinish() {
                    mCloseView.setClickable(true);
                    mCloseView.setText("");
                    mCloseView.setBackgroundResource(R.drawable.ad_close);
                }
            };
        }
    }

    @Override
    public void show() {
        try {
            // The isShown check stops the root from being added a second time, which WindowManager
            // rejects while the view is still attached.
            if (!mRootView.isShown()) {
                mCloseView.setText("");
                // Each showing resets the close view: countdown mode blocks clicks and restarts
                // the timer, otherwise the close icon is clickable at once.
                if (sptCountDown) {
                    mCloseView.setBackgroundResource(R.drawable.ad_close_background);
                    mCloseView.setClickable(false);
                    countDownTimer.start();
                } else {
                    mCloseView.setClickable(true);
                    mCloseView.setBackgroundResource(R.drawable.ad_close);
                }
                mWindowManager.addView(mRootView, params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void destroy() {
        // Cancelling first keeps onFinish from touching the close view after the window is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        try {
            // The window manager and activity references are cleared only if removal succeeds,
            // since the clearing sits after removeView in the same try block.
            mWindowManager.removeView(mRootView);
            mWindowManager = null;
            mHostActivity = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void close() {

        // Cancelling the timer stops further ticks, so the countdown does not carry over into the
        // next show().
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        try {
            mWindowManager.removeView(mRootView);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs even when removeView threw, for example because the view was not attached, so each
        // close() call notifies the listener.
        mWindowStateListener.onWindowClose();
    }

    public interface WindowStateListener {
        void onWindowClose();
    }
}
