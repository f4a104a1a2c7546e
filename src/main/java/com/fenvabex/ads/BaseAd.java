/*
 * Common base for ad units. It holds the host activity, an optional root view, and per-ad copies
 * of the unit ids, shield settings and function settings taken from the AdManagement singleton.
 * create checks that the manager is ready, caches those settings and calls the subclass createAd.
 * load and show check the shield limit before delegating to the subclass loadAd and showAd.
 * Instances sort by showOrder so that a list of ads can be tried in order.
 */
package com.fenvabex.ads;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvabex.ads.common.AdAttr;
import com.fenvabex.ads.common.AdSourceType;
import com.fenvabex.ads.common.Ads;
import com.fenvabex.ads.listener.AdEventListener;
import com.fenvabex.ads.mg.ADUnitIdsBean;
import com.fenvabex.ads.mg.AdFunctionBean;
import com.fenvabex.ads.mg.AdManagement;
import com.fenvabex.ads.mg.AdShieldBean;
import com.fenvabex.ads.mg.limiter.AdAPITimeLimiter;

public abstract class BaseAd implements Ads, AdAttr, Comparable<BaseAd> {

    /**
     * These codes are passed to onAdInternalFailed, which subclasses may override; BaseSplash does
     * so to move on to the next screen.
     */
    public static final int ERROR_CODE_AD_IS_LIMITED = 1000;
    public static final int ERROR_CODE_AD_MANAGER_INIT_FAILED = 1001;

    protected final String TAG = getClass().getSimpleName();
    protected Activity mHostActivity;
    protected boolean mAdIsLoaded;
    protected ViewGroup mRootView;
    /**
     * Set only when create passes the readiness checks; while it stays false, show calls create
     * again.
     */
    private boolean adCreateSuccess;
    private AdEventListener mAdEventListener;
    private ADUnitIdsBean mAdUnitIdsBean;
    private AdShieldBean mAdShieldBean;
    private AdFunctionBean mAdFunctionBean;
    private TextView mTagView;
    private Point mAdSize;
    private int showOrder;

    public BaseAd(@NonNull Activity activity) {
        mHostActivity = activity;
    }

    public BaseAd setRootView(ViewGroup view) {
        this.mRootView = view;
        return this;
    }

    public void create() {
        // The manager's control settings must be ready in every case. Unit ids are also required,
        // except for API-sourced ads, which proceed without them.
        if (!AdManagement.getInstance().adControlIsReady()) {
            onAdInternalFailed(ERROR_CODE_AD_MANAGER_INIT_FAILED);
        } else if (AdManagement.getInstance().adUnitIdsIsReady() || adSourceType().equals(AdSourceType.API)) {
            adCreateSuccess = true;
            setAdUnitIdsBean();
            setAdShieldParam();
            setAdFunctionParam();
            createAd();
        } else {
            onAdInternalFailed(ERROR_CODE_AD_MANAGER_INIT_FAILED);
        }
    }

    protected abstract void createAd();

    public boolean isAdCreateSuccess() {
        return adCreateSuccess;
    }

    public Point getAdSize() {
        return mAdSize;
    }

    public BaseAd setAdSize(Point pt) {
        this.mAdSize = pt;
        return this;
    }

    private void setAdShieldParam() {
        mAdShieldBean = AdManagement.getInstance().getAdControlParam();
    }

    private void setAdFunctionParam() {
        mAdFunctionBean = AdManagement.getInstance().getAdFunctionParam();
    }

    private void setAdUnitIdsBean() {
        ADUnitIdsBean from = AdManagement.getInstance().getAdUnitIdsBean();
        // Unit ids are kept only when their platform matches this ad's platform name. Otherwise
        // the field stays null, and getAdUnitIdsBean retries on each call.
        if (from == null || !from.getAdPlatform().equals(adPlatformName().getName())) {
            return;
        }
        this.mAdUnitIdsBean = from;
    }

    private BaseAd setAdEventListener(AdEventListener eventListener) {
        this.mAdEventListener = eventListener;
        return this;
    }

    public ADUnitIdsBean getAdUnitIdsBean() {
        if (mAdUnitIdsBean == null) {
            setAdUnitIdsBean();
        }
        return mAdUnitIdsBean;
    }

    public AdShieldBean getAdShieldParam() {
        // Each getter refetches while its own field is missing.
        if (mAdShieldBean == null) {
            setAdShieldParam();
        }
        return mAdShieldBean;
    }

    public AdFunctionBean getAdFunctionParam() {
        if (mAdFunctionBean == null) {
            setAdFunctionParam();
        }
        return mAdFunctionBean;
    }

    public BaseAd setShowOrder(int order) {
        showOrder = order;
        return this;
    }

    public int getShowOrder() {
        return showOrder;
    }

    @Override
    public int compareTo(@NonNull BaseAd o) {
        // Sorts in ascending showOrder. For example, this ad with order 1 against another with
        // order 3 gives -1, so this ad sorts first.
        return o.getShowOrder() > getShowOrder() ? -1 : o.getShowOrder() == getShowOrder() ? 0 : 1;
    }

    @Override
    public boolean isLoaded() {
        return mAdIsLoaded;
    }

    protected View getTagView() {
        if (mTagView == null) {
            // Built lazily on first use and reused on later calls; the banner base adds it to its
            // container as the ad label.
            mTagView = new TextView(mHostActivity);
            mTagView.setBackgroundResource(R.drawable.ad_native_tag_background);
            mTagView.setText("广告");
            mTagView.setTextSize(12.0f);
            mTagView.setTextColor(Color.WHITE);
            mTagView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            mTagView.setClickable(false);
        }
        return mTagView;
    }

    @Override
    public void load() {
        // A limited ad never reaches loadAd; the limit is only logged through onAdInternalFailed.
        if (adIsLimited()) {
            onAdInternalFailed(ERROR_CODE_AD_IS_LIMITED);
        } else {
            loadAd();
        }
    }

    protected abstract void loadAd();

    @Override
    public boolean show(String params) {
        boolean show = false;
        // If an earlier create failed, show retries it here. An ad that is already visible counts
        // as a success without calling showAd again.
        if (!adCreateSuccess) {
            Log.d(TAG, "ad is not create success,try reCreate. ");
            create();
        }
        if (adIsShow()) {
            show = true;
        } else if (adIsLimited()) {
            onAdInternalFailed(ERROR_CODE_AD_IS_LIMITED);
        } else {
            show = showAd(params);
        }
        return show;
    }

    private boolean adIsLimited() {
        // A missing shield, closed ads, or ads removed by purchase each mean the ad is limited.
        // Otherwise SDK and native sources are never limited, and API sources are limited only
        // when AdAPITimeLimiter says so.
        return mAdShieldBean != null && mAdShieldBean.isAdIsOpen() && !mAdShieldBean.isAdsRemovedByIAP() ?
                (adSourceType().equals(AdSourceType.API) ? AdAPITimeLimiter.isLimited(mAdShieldBean) : false) : true;
    }

    protected abstract boolean showAd(String params);

    @Override
    public void destroy() {
        // Clears the loaded flag and drops the activity reference, so later calls on this ad that
        // use the activity will find it null.
        mAdIsLoaded = false;
        if (mHostActivity != null) {
            mHostActivity = null;
        }
    }

    protected void onAdInternalFailed(int errCode) {
        // Only logs; any code other than these two is ignored.
        switch (errCode) {
            case ERROR_CODE_AD_IS_LIMITED:
                Log.e(TAG, "ad show failed, ad is limited. ");
                break;
            case ERROR_CODE_AD_MANAGER_INIT_FAILED:
                Log.e(TAG, "ad create failed, wait server response. ");
                break;
        }
    }


}
