/*
 * Shows a GDT native express ad as an interstitial inside a frame container that is added to the
 * shared ad displayer. createAd builds the SDK request object and the container, then starts a
 * load. loadAd keeps at most one request in flight, guarded by isLoading. The listener callbacks
 * either hand the loaded view to intoView or schedule a delayed retry on the main-thread handler.
 * showAd renders the current view, and the render callbacks show or close the displayer; closing
 * drops the view and loads the next one.
 */
package wj.utils;

import android.app.Activity;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fenvabex.ads.BaseInterAd;
import com.fenvabex.ads.common.AdPlatform;
import com.fenvabex.ads.common.AdSourceType;
import com.fenvabex.ads.common.NativeAd;
import com.fenvabex.ads.mg.ADUnitIdsBean;
import com.fenvabex.utils.ConvertUtils;
import com.fenvabex.utils.ScreenUtils;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.List;

import wj.utils.gdt.R;

public class GDTNativeInterAd extends BaseInterAd implements NativeAd<NativeExpressADView>, NativeExpressAD.NativeExpressADListener {
    private static final String TAG = GDTNativeInterAd.class.getSimpleName();

    /**
     * Retry waits used by retryCacheITAd: one minute for the internal-error code and ten seconds
     * for each other group of codes.
     */
    private static final long RETRY_DELAY_MILLS_INTERNAL_ERROR = 1 * 60 * 1000;
    private static final long RETRY_DELAY_MILLS_NETWORK_ERROR = 10 * 1000;
    private static final long RETRY_DELAY_MILLS_AD_SERVER_ERROR = 10 * 1000;
    private static final long RETRY_DELAY_MILLS_AD_NOT_FULL = 10 * 1000;

    private static final int COUNT = 1;

    /**
     * Shared by every instance and bound to the main looper, so retried loads run on the UI
     * thread; each instance posts with itself as the token.
     */
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());


    private NativeExpressAD nativeExpressAD;
    private NativeExpressADView nativeExpressADView;
    private ViewGroup mViewContainer;
    /**
     * True from loadAD until onNoAD or onADLoaded, so loadAd never starts a second request while
     * one is pending.
     */
    private boolean isLoading;
    /**
     * 点击后自动加载一次新广告
     */
    private boolean isClicked;

    /**
     * Retries since the last reset. It resets only once it passes 3, so a run of failures gets at
     * most four scheduled retries.
     */
    private int retryCount;
    /**
     * Set while a retry is posted, so further failures cannot queue a second one; it is cleared
     * when the posted task runs.
     */
    private boolean mRetryTaskRunning;


    public GDTNativeInterAd(Activity activity) {
        super(activity);
    }

    @Override
    protected void createAd() {
        super.createAd();
        createNativeView();
    }

    @Override
    public void createNativeView() {
        Point size = getAdSize();
        if (size == null) {
            Point screenSize = ScreenUtils.getScreenMetrics(mHostActivity);
            //0.69 * 1.78 的原因是强制用16：9的尺寸。
            int width = (int) (screenSize.x * 0.69);
            // Example: a 1080 px wide screen gives width 745 and height 418.
            int height = (int) (width / 1.78);
            size = new Point(width, height);
        }
        ADUnitIdsBean adUnitIdsBean = getAdUnitIdsBean();
        // Without unit ids nothing is created, so nativeExpressAD stays null and loadAd does
        // nothing.
        if (adUnitIdsBean != null) {
            String appId = adUnitIdsBean.getMediaId();
            String posId = adUnitIdsBean.getNativeInterIds();
            // Only the width reaches the SDK, converted from px to dip; AUTO_HEIGHT leaves the
            // height to the ad.
            ADSize adSize = new ADSize(ConvertUtils.px2dip(size.x), ADSize.AUTO_HEIGHT);
            nativeExpressAD = new NativeExpressAD(mHostActivity, adSize, appId, posId, this);
            mViewContainer = new FrameLayout(mHostActivity);
            mViewContainer.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // The container exists before any load completes, since intoView and onClose use it
            // without a null check.
            mAdDisplayer.addChildView(mViewContainer);
            load();
        }
    }

    @Override
    public void intoView(NativeExpressADView view) {
        // The previous SDK view is destroyed before it is replaced, so only one is kept alive.
        if (nativeExpressADView != null) {
            nativeExpressADView.destroy();
        }
        nativeExpressADView = view;
        if (nativeExpressADView != null) {
            if (mViewContainer.getChildCount() > 0) {
                mViewContainer.removeAllViews();
            }
            // The tag is 53 by 18 dp, pinned to the bottom end corner of the container.
            FrameLayout.LayoutParams tagParams = new FrameLayout.LayoutParams(ConvertUtils.dip2px(53.0F), ConvertUtils.dip2px(18.0F));
            tagParams.gravity = Gravity.BOTTOM | Gravity.END;

            //去掉标签文字，改用广点通logo作为标签。
            ((TextView) getTagView()).setText("");
            getTagView().setBackgroundResource(R.drawable.gdt_logo);


            mViewContainer.addView(getTagView(), tagParams);
            mViewContainer.addView(nativeExpressADView);
            mViewContainer.requestLayout();

            // A click in onADClicked started this load, so the replacement ad is rendered at once
            // instead of waiting for the next showAd call.
            if (isClicked) {
                showAd(null);
                isClicked = false;
            }
        }
    }

    @Override
    protected void loadAd() {
        if (nativeExpressAD != null && !isLoading) {
            isLoading = true;
            //加载广告
            nativeExpressAD.loadAD(COUNT);
        }
    }

    @Override
    protected boolean showAd(String params) {
        // With nothing loaded, a load is requested and false reports that nothing was shown.
        // Otherwise render leads to onRenderSuccess or onRenderFail, which show or close the
        // displayer.
        if (nativeExpressADView == null) {
            load();
            return false;
        } else {
            nativeExpressADView.render();
            return true;
        }
    }

    @Override
    public AdSourceType adSourceType() {
        return AdSourceType.NATIVE;
    }

    @Override
    public AdPlatform adPlatformName() {
        return AdPlatform.GDT;
    }

    @Override
    public boolean adIsShow() {
        return nativeExpressADView != null && nativeExpressADView.isShown();
    }

    @Override
    public void destroy() {
        // Removes only this instance's pending retry, because the handler is shared.
        HANDLER.removeCallbacksAndMessages(this);
        if (nativeExpressADView != null) {
            nativeExpressADView.destroy();
            nativeExpressADView = null;
        }
        if (nativeExpressAD != null) {
            nativeExpressAD = null;
        }
        super.destroy();
    }

    @Override
    public void onClose() {
        // The view is destroyed and dropped here; the container is emptied and the next ad is
        // loaded in advance.
        if (nativeExpressADView != null) {
            nativeExpressADView.destroy();
        }
        nativeExpressADView = null;
        mViewContainer.removeAllViews();
        load();
    }

    //region GDT NativeExpressADListener

    @Override
    public void onNoAD(AdError adError) {
        Log.d(TAG, "onNoAD: " + adError.getErrorCode() + " -> " + adError.getErrorMsg());
        // Cleared before retrying so the scheduled loadAd is not blocked by the in-flight guard.
        isLoading = false;
        retryCacheITAd(adError);
    }

    @Override
    public void onADLoaded(List<NativeExpressADView> adViewList) {
        Log.d(TAG, "onADLoaded: ");
        isLoading = false;
        // COUNT is 1, so only the first view in the list is used.
        intoView(adViewList.get(0));
    }

    @Override
    public void onRenderFail(NativeExpressADView adView) {
        Log.d(TAG, "onRenderFail: ");
        mAdDisplayer.close();
    }

    @Override
    public void onRenderSuccess(NativeExpressADView adView) {
        Log.d(TAG, "onRenderSuccess: ");
        mAdDisplayer.show();
    }

    @Override
    public void onADExposure(NativeExpressADView adView) {
        Log.d(TAG, "onADExposure: ");
    }

    @Override
    public void onADClicked(NativeExpressADView adView) {
        // Preloads the next ad right after a click; intoView renders it because isClicked is set.
        isClicked = true;
        loadAd();
    }

    @Override
    public void onADClosed(NativeExpressADView adView) {
        Log.d(TAG, "onADClosed: " + (adView == null));

        // Unlike onClose, this does not empty the container or start a new load.
        if (nativeExpressADView != null) {
            nativeExpressADView.destroy();
        }
        nativeExpressADView = null;
    }

    @Override
    public void onADLeftApplication(NativeExpressADView adView) {

    }

    @Override
    public void onADOpenOverlay(NativeExpressADView adView) {

    }

    @Override
    public void onADCloseOverlay(NativeExpressADView adView) {

    }

    //endregion


    private void retryCacheITAd(AdError adError) {
        if (mRetryTaskRunning) {
            return;
        }
        // After four retries the counter resets and this failure is not retried.
        if (retryCount > 3) {
            retryCount = 0;
            return;
        }
        long delay;
        // 按错误码选择重试延迟，其他错误码不重试
        switch (adError.getErrorCode()) {
            case 2002:
                delay = RETRY_DELAY_MILLS_INTERNAL_ERROR;
                break;
            case 3001:
            case 3003:
                delay = RETRY_DELAY_MILLS_NETWORK_ERROR;
                break;
            case 5001:
            case 5002:
            case 5003:
            case 6000:
                delay = RETRY_DELAY_MILLS_AD_SERVER_ERROR;
                break;
            case 5004:
            case 5007:
            case 5008:
                delay = RETRY_DELAY_MILLS_AD_NOT_FULL;
                break;
            case 5009:
                // 5009 waits 61 minutes: 60 × 61 × 1000 = 3,660,000 ms.
                delay = 60 * 61 * 1000;
                break;
            default:
                return;
        }
        mRetryTaskRunning = true;
        Log.d(TAG, "retry cache ad after" + delay + " millis.");
        // Posted with this ad as its token, so destroy can remove it.
        HANDLER.postAtTime(new Runnable() {
            @Override
            public void run() {
                loadAd();
                mRetryTaskRunning = false;
            }
        }, this, SystemClock.uptimeMillis() + delay);
        // Counted when the retry is scheduled, not when it runs.
        retryCount++;
    }
}
