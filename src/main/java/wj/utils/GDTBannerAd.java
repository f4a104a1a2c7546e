/*
 * Wraps an SDK BannerView as a banner ad within the base-class lifecycle. createAd builds the view
 * from the configured media id and banner position id. It applies the base refresh interval and
 * close-button flag, adds the view to the base container and calls the base load(). The SDK then
 * reports back through the listener callbacks here, which set or clear mAdIsLoaded. showAd
 * succeeds only when isLoaded() reports true, and destroy releases the view.
 */
package wj.utils;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.fenvabex.ads.BaseBnAd;
import com.fenvabex.ads.common.AdPlatform;
import com.fenvabex.ads.common.AdSourceType;
import com.fenvabex.ads.mg.ADUnitIdsBean;
import com.qq.e.ads.banner.ADSize;
import com.qq.e.ads.banner.BannerADListener;
import com.qq.e.ads.banner.BannerView;
import com.qq.e.comm.util.AdError;

public class GDTBannerAd extends BaseBnAd implements BannerADListener {

    private static final String TAG = GDTBannerAd.class.getSimpleName();
    private BannerView mBannerView;

    public GDTBannerAd(Activity activity) {
        super(activity);
    }

    @Override
    public void createAd() {
        super.createAd();
        ADUnitIdsBean idsBean = getAdUnitIdsBean();
        // Without unit ids no BannerView is made, so loadAd and destroy then skip the SDK calls.
        if (idsBean != null) {
            String appId = idsBean.getMediaId();
            String posId = idsBean.getOrdinaryBanIds();
            mBannerView = new BannerView(mHostActivity, ADSize.BANNER, appId, posId);
            mBannerView.setRefresh(mBanRefreshInterval);
            mBannerView.setShowClose(mEnableCloseBT);
            mBannerView.setADListener(this);
            // Wrap-content params let the banner keep the SDK's own size inside the container.
            FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            mBannerView.setLayoutParams(frameLayoutParams);
            mBnAdRealContainer.addView(mBannerView);
            load();
        }
    }

    @Override
    public void loadAd() {
        if (mBannerView != null) {
            mBannerView.loadAD();
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        if (mBannerView != null) {
            mBannerView.destroy();
            // Clearing the field makes a later loadAd a no-op instead of a call into a destroyed
            // view.
            mBannerView = null;
        }
    }

    @Override
    protected boolean showAd(String position) {
        boolean isSuccess = false;
        if (isLoaded()) {
            // The container is made visible before delegating to the base show; when nothing is
            // loaded it is left untouched and false is returned.
            if (!mBnAdRealContainer.isShown()) {
                mBnAdRealContainer.setVisibility(View.VISIBLE);
            }
            super.showAd(position);
            isSuccess = true;
        }
        return isSuccess;
    }

    @Override
    public boolean adIsShow() {
        return super.adIsShow();
    }

    @Override
    public AdSourceType adSourceType() {
        return AdSourceType.SDK;
    }

    @Override
    public AdPlatform adPlatformName() {
        return AdPlatform.GDT;
    }


    @Override
    public void onNoAD(AdError adError) {
        // A failed load clears the flag, so showAd refuses until a new ad is received.
        mAdIsLoaded = false;
        Log.e(TAG, "onNoAD: " + adError.getErrorCode() + "|" + adError.getErrorMsg());
    }

    @Override
    public void onADReceiv() {
        mAdIsLoaded = true;
        Log.d(TAG, "ad received.");
    }

    @Override
    public void onADExposure() {
        Log.d(TAG, "ad exposure ");
    }

    @Override
    public void onADClosed() {
        Log.d(TAG, "on ad closed.");
    }

    @Override
    public void onADClicked() {

    }

    @Override
    public void onADLeftApplication() {

    }

    @Override
    public void onADOpenOverlay() {

    }

    @Override
    public void onADCloseOverlay() {

    }

}
