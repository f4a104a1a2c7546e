/*
 * Banner base ad. createAd reads the refresh interval and the close-button and click-refresh flags
 * from the function settings, then builds a view tree inside the root view: an outer FrameLayout
 * that holds the real ad container, the ad tag and a close button, all hidden at first. showAd
 * makes the outer frame visible and moves it to the top or bottom of the screen according to the
 * position string. Periodic reloads run as an AdTimerUtils interval task keyed by this object, and
 * each tick calls load. destroy detaches the views and cancels the timers.
 */
package com.fenvabex.ads;

import android.app.Activity;
import android.graphics.Point;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fenvabex.ads.common.AdPositionType;
import com.fenvabex.ads.common.AdSourceType;
import com.fenvabex.ads.mg.AdFunctionBean;
import com.fenvabex.ads.utils.AdTimerUtils;
import com.fenvabex.utils.ConvertUtils;

public abstract class BaseBnAd extends BaseAd {

    private static final int BN_INTERVAL_DEFAULT = 30; // second
    /**
     * Accepted refresh range in seconds, 30 to 120; an interval outside it is replaced by the
     * minimum.
     */
    private static final int BN_INTERVAL_MIN = 30;
    private static final int BN_INTERVAL_MAX = 120;
    /**
     * In seconds; it stays 0 when the function settings are missing, and the minimum is then used
     * when the timer starts.
     */
    protected int mBanRefreshInterval;
    private ViewGroup mBnRootContainer;
    private ImageView mAdClose;
    private View mAdTag;
    /**
     * Subclasses place the actual ad views here, and adIsShow tests its visibility.
     */
    protected ViewGroup mBnAdRealContainer;
    protected boolean mEnableCloseBT, mEnableClickRefresh;
    private RelativeLayout.LayoutParams mBnLayoutParams;
    private FrameLayout.LayoutParams mCloseParams, mTagParams;

    public BaseBnAd(@NonNull Activity activity) {
        super(activity);
    }

    @Override
    protected void createAd() {
        // An exception while reading the settings (for example, missing settings) is swallowed, so
        // the container is still built with interval 0 and both flags false.
        try {
            AdFunctionBean fun = getAdFunctionParam();
            mBanRefreshInterval = fun.getBanRefreshInterval();
            mEnableCloseBT = fun.isEnableBnCloseBt();
            mEnableClickRefresh = fun.isEnableBnClickRefresh();
        } catch (Exception e) {
        }
        createBnAdContainer();
    }

    @Override
    protected boolean showAd(String position) {
        // Returns true even when no container exists, so the caller treats the show as successful.
        if (mBnRootContainer != null) {
            mBnRootContainer.setVisibility(View.VISIBLE);
            changeBnAdPosition(position);
        }
        return true;
    }

    @Override
    public AdPositionType adPositionType() {
        return AdPositionType.BANNER;
    }

    @Override
    public boolean adIsShow() {
        // isShown also requires every ancestor to be visible, so the outer frame being hidden by
        // close makes this false.
        return isLoaded() && mBnAdRealContainer != null && mBnAdRealContainer.isShown();
    }

    @Override
    public String getAdWH() {
        // Reports the size as "{w,h}". A height below 30 px, including 0 before layout, is
        // replaced with 55 dp converted to pixels. For example, a frame of width 720 and height 20
        // reports width 720 with the 55 dp height.
        return mBnRootContainer != null ? ("{" + mBnRootContainer.getWidth() + "," +
                (mBnRootContainer.getHeight() != 0 && mBnRootContainer.getHeight() >= 30 ?
                        mBnRootContainer.getHeight() : ConvertUtils.dip2px(55)) + "}")
                : "{0,0}";
    }

    @Override
    public void close() {
        // close only hides the banner; the ad and its refresh timer keep running.
        if (mBnRootContainer != null) mBnRootContainer.setVisibility(View.GONE);
    }

    @Override
    public void destroy() {
        // Views are removed only if the outer frame is still a child of the root view.
        if (mRootView != null && mBnRootContainer != null) {
            if (mRootView.indexOfChild(mBnRootContainer) != -1) {
                mBnRootContainer.removeAllViews();
                mRootView.removeView(mBnRootContainer);
            }
        }
        // Cancels every AdTimerUtils task, not only the one tagged with this banner.
        AdTimerUtils.cancelAll();
        super.destroy();
    }

    protected void clickRefresh() {
        startBnRefreshTask(true);
    }

    /**
     * With autoCancel, the existing task is cancelled and restarted only when click refresh is
     * enabled, so the countdown starts over from the full interval; otherwise nothing happens.
     * Without autoCancel, a task starts only if none is running for this tag. For example, an
     * interval of 200 is out of range, becomes 30, and gives a 30,000 ms period.
     */
    protected void startBnRefreshTask(boolean autoCancel) {
        if (autoCancel) {
            if (mEnableClickRefresh) {
                AdTimerUtils.cancelByTag(this);
            } else {
                return;
            }
        }
        if (!AdTimerUtils.intervalTaskRunning(this)) {
            if (mBanRefreshInterval < BN_INTERVAL_MIN || mBanRefreshInterval > BN_INTERVAL_MAX)
                mBanRefreshInterval = BN_INTERVAL_MIN;
            AdTimerUtils.timerInterval(this, mBanRefreshInterval * 1000, new AdTimerUtils.AdNext() {
                @Override
                public void onNext(long number) {
                    load();
                }
            });
        }
    }

    protected void showBnAdNativeCloseBt() {
        if (mAdClose != null && !mAdClose.isShown()) mAdClose.setVisibility(View.VISIBLE);
    }

    protected void hideBnNativeCloseBt() {
        if (mAdClose != null && mAdClose.isShown()) mAdClose.setVisibility(View.GONE);
    }

    protected void hideBnAdNativeTag() {
        if (mAdTag != null && mAdTag.isShown()) mAdTag.setVisibility(View.GONE);
    }

    protected void showBnAdNativeTag() {
        if (mAdTag != null && !mAdTag.isShown()) mAdTag.setVisibility(View.VISIBLE);
    }

    protected void createBnAdContainer() {
        // A zero dimension falls back to wrap-content width and, for height, wrap-content for SDK
        // sources or 55 dp for the others. The layout params and the views are created only once,
        // so later calls reuse them and ignore any new size. The banner starts aligned top and
        // centred horizontally.
        Point pt = getAdSize();
        int w = 0, h = 0;
        if (pt != null) {
            w = pt.x;
            h = pt.y;
        }
        if (w == 0) w = ViewGroup.LayoutParams.WRAP_CONTENT;
        if (h == 0) {
            if (adSourceType().equals(AdSourceType.SDK)) h = ViewGroup.LayoutParams.WRAP_CONTENT;
            else h = ConvertUtils.dip2px(55.0f);
        }
        if (mBnLayoutParams == null) {
            mBnLayoutParams = new RelativeLayout.LayoutParams(w, h);
            mBnLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            mBnLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        }
        if (mBnRootContainer == null) {
            mBnRootContainer = new FrameLayout(mHostActivity);
            mBnRootContainer.setClickable(false);
            mBnRootContainer.setVisibility(View.GONE);
            // Without a root view, the frame and its children are still built but never attached
            // to the screen.
            if (mRootView != null)
                mRootView.addView(mBnRootContainer, mBnLayoutParams);

            if (mBnAdRealContainer == null) {
                FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(w, h);
                mBnAdRealContainer = new FrameLayout(mHostActivity);
                mBnAdRealContainer.setVisibility(View.GONE);
                mBnRootContainer.addView(mBnAdRealContainer, flp);
            }
            if (mAdTag == null) {
                mTagParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                mTagParams.gravity = Gravity.BOTTOM | Gravity.END;
                mAdTag = getTagView();
                mAdTag.setVisibility(View.GONE);
                mBnRootContainer.addView(mAdTag, mTagParams);
            }

            if (mAdClose == null) {
                int size = ConvertUtils.dip2px(15);
                mCloseParams = new FrameLayout.LayoutParams(size, size);
                mCloseParams.gravity = Gravity.TOP | Gravity.END;
                mAdClose = new ImageView(mHostActivity);
                mAdClose.setImageResource(R.drawable.ad_close);

                mAdClose.setVisibility(View.GONE);
                // The close button hides the banner through close() rather than destroying it.
                mAdClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        close();
                    }
                });
                mBnRootContainer.addView(mAdClose, mCloseParams);
            }
        }
    }

    private void changeBnAdPosition(String pos) {
        // The third comma-separated field selects the edge: "-1" means top and anything else means
        // bottom. For example, "0,0,-1" places the banner at the top. The string must have at
        // least three fields.
        String[] p = pos.split(",");
        boolean top = "-1".equals(p[2]);
        if (mBnLayoutParams != null) {
            // Both alignment rules are cleared before one is added, so that top and bottom
            // alignment are never left set together.
            mBnLayoutParams.getRules()[RelativeLayout.ALIGN_PARENT_TOP] = 0;
            mBnLayoutParams.getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM] = 0;
            mBnLayoutParams.addRule(top ? RelativeLayout.ALIGN_PARENT_TOP : RelativeLayout.ALIGN_PARENT_BOTTOM);
            mBnRootContainer.setLayoutParams(mBnLayoutParams);
        }
        // Tag and close-button gravity change only while those views are shown. The tag moves to
        // the same edge as the banner, while the close button moves to the opposite edge (bottom
        // when the banner is at the top).
        if (mAdTag != null && mAdTag.isShown()) {
            if (mTagParams != null) {
                if (top) {
                    mTagParams.gravity = Gravity.TOP | Gravity.END;
                } else {
                    mTagParams.gravity = Gravity.BOTTOM | Gravity.END;
                }
            }
        }
        if (mAdClose != null && mAdClose.isShown()) {
            if (mCloseParams != null) {
                if (top) {
                    mCloseParams.gravity = Gravity.BOTTOM | Gravity.END;
                } else {
                    mCloseParams.gravity = Gravity.TOP | Gravity.END;
                }
            }
        }
    }
}
