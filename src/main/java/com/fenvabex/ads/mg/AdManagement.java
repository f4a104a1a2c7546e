/*
 * Fetches two JSON configuration responses over HTTP, an ad control block and an ad unit ID block,
 * and stores each raw text in SPUtils. It turns the stored text into beans on demand. init starts
 * both requests unless the channel is one of three excluded values. Each request retries on
 * failure through a main-looper Handler with growing delays. On success it marks its ready flag,
 * saves the text and notifies the registered DataObserver instances. getAdControlParam,
 * getAdFunctionParam and getAdCDParam re-parse the stored text on every call, so they return null
 * until a response is saved and reflect the newest one afterwards.
 */
package com.fenvabex.ads.mg;

import android.Manifest;
import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.RequiresPermission;
import android.text.TextUtils;
import android.util.Log;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fenvabex.network.callback.StringCallback;
import com.fenvabex.network.http.HttpRequest;
import com.fenvabex.network.http.HttpUtils;
import com.fenvabex.utils.AppInfoUtils;
import com.fenvabex.utils.DeviceUtils;
import com.fenvabex.utils.SPUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 广告控制。
 */
public class AdManagement {
    //请求地址
    private static final String URL_AD_UNIT_IDS = "https://mgapi.example/ad_management/app/sdk/ad_ids";
    private static final String URL_AD_MANAGER = "https://mgapi.example/ad_management/app/ad_manage_info";
    private static final String TAG = AdManagement.class.getSimpleName();
    private static final String MODULE_TAG = "ad_management";
    private static final String RESPONSE_TAG_AD_CONTROL = "ad_control_params";
    private static final String RESPONSE_TAG_IDS = "params_ad_ids";
    /**
     * Base for getRetryDelay: every retry delay is a multiple of this one minute in milliseconds.
     */
    private static final long MIN_WAIT_TIME = 60000L;
    /**
     * Bound to the main looper, so each delayed retry starts its new request from the main thread.
     */
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    /**
     * Created lazily by getInstance; the retry counters and ready flags live on this single
     * instance.
     */
    private static AdManagement sInstance = null;

    private boolean isPaused;
    private AdShieldBean mAdShieldBean;

    private AdFunctionBean mAdFunctionBean;

    private AdCDBean mAdCDBean;

    /**
     * add does not check for duplicates, so an observer registered twice is notified twice per
     * save.
     */
    private List<DataObserver> mDataObserver = new ArrayList<>();

    public void addDataObserver(DataObserver dataObserver) {
        this.mDataObserver.add(dataObserver);
    }


    /**
     * onChange receives CHANGE_TYPE_CONTROL after the control text is saved and CHANGE_TYPE_IDS
     * after the unit ID text is saved. It runs inside saveData after the text is stored, so an
     * observer can read the new data immediately.
     */
    public interface DataObserver {
        int CHANGE_TYPE_CONTROL = 1;
        int CHANGE_TYPE_IDS = 2;

        /**
         * 接口数据改变后回调通知
         *
         * @param changeType 数据改变类型
         */
        void onChange(int changeType);
    }


    /**
     * 重试相关配置
     */
    private int retryCountUnitIds;
    /**
     * Each counter grows by one per failed attempt of its own request, allowing up to six retries,
     * and is not reset on success.
     */
    private int retryCountControl;
    /**
     * Set only when the matching request succeeds. The ready checks fall back to these flags when
     * no stored text exists.
     */
    private boolean initAdUnitIdsFinish;
    private boolean initAdControlFinish;

    private AdManagement() {
    }

    /**
     * Synchronized so that concurrent first calls cannot create two instances.
     */
    public static synchronized AdManagement getInstance() {
        if (sInstance == null) {
            sInstance = new AdManagement();
        }

        return sInstance;
    }

    /**
     * 广告控制数据是否准备好
     *
     * @return true表示准备好，false表示还没有走完初始化流程
     */
    public boolean adControlIsReady() {
        String adControlParam = getDataByKey(RESPONSE_TAG_AD_CONTROL);
        // Stored text from an earlier save counts as ready even before this run's request
        // finishes. With nothing stored, readiness waits for initAdControlFinish.
        return TextUtils.isEmpty(adControlParam) ? this.initAdControlFinish : true;
    }

    /**
     * 广告单元ID数据准备好
     *
     * @return true表示准备好，false表示还没有走完初始化流程
     */
    public boolean adUnitIdsIsReady() {
        String adUnitIdsParam = getDataByKey(RESPONSE_TAG_IDS);
        // Same rule as adControlIsReady, applied to the unit ID text and initAdUnitIdsFinish.
        return TextUtils.isEmpty(adUnitIdsParam) ? this.initAdUnitIdsFinish : true;
    }

    public void init() {
        syncAdManagementParam();
    }

    @SuppressLint("MissingPermission")
    private void syncAdManagementParam() {
        String channel = AppInfoUtils.getFenvabexChannel();
        // For these three channel values neither request is sent, so both ready flags stay false
        // and readiness depends only on previously stored text.
        if ("GOOGLE_PLAY".equals(channel) || "AMAZON".equals(channel) || "SAMSUNG".equals(channel)) {
            return;
        }

        // The two requests are independent: each has its own counter, flag and storage key, and a
        // failure of one does not stop the other.
        getSdkControlParams();
        getAdUnitId();
    }

    /**
     * 获取广告控制参数。
     */
    @RequiresPermission(Manifest.permission.READ_PHONE_STATE)
    private void getSdkControlParams() {
        HttpRequest httpRequest = new HttpRequest.ClientBuilder()
                .addUrlParams("channel", AppInfoUtils.getFenvabexChannel())
                .addUrlParams("appid", AppInfoUtils.getPackageName())
                .addUrlParams("uuid", DeviceUtils.getDeviceIdV2())
                .build();

        HttpUtils.getInstance()
                .get(MODULE_TAG, URL_AD_MANAGER, httpRequest, new StringCallback() {

                    @Override
                    public void onFailure(Throwable t) {
                        if (t != null) {
                            Log.e(TAG, "unitIds init failed. " + t.getMessage());
                        }

                        // The counter is checked before it is incremented, so at most six retries
                        // follow the first attempt; after the sixth failed retry nothing more is
                        // scheduled.
                        if (retryCountControl < 6) {
                            retryCountControl++;
                            // The counter is incremented first, so delays run 30 s, 60 s and 5
                            // min, then 10 min each for retries four to six.
                            long time = getRetryDelay(retryCountControl);
                            HANDLER.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    getSdkControlParams();
                                }
                            }, time);
                        }
                    }

                    @Override
                    public void onSuccess(String response) {
                        // The flag is set before saving, so an observer notified from saveData
                        // already sees adControlIsReady return true.
                        initAdControlFinish = true;
                        saveData(RESPONSE_TAG_AD_CONTROL, response);
                    }
                });
    }

    private void getAdUnitId() {
        HttpRequest httpRequest = new HttpRequest.ClientBuilder()
                .addUrlParams("appPkgName", AppInfoUtils.getPackageName())
                .build();

        HttpUtils.getInstance()
                .get(MODULE_TAG, URL_AD_UNIT_IDS, httpRequest, new StringCallback() {

                    @Override
                    public void onFailure(Throwable t) {
                        if (t != null) {
                            Log.e(TAG, "unitIds init failed. " + t.getMessage());
                        }

                        // Same retry schedule as the control request, but with its own counter, so
                        // failures here do not use up control retries.
                        if (retryCountUnitIds < 6) {
                            retryCountUnitIds++;
                            long time = getRetryDelay(retryCountUnitIds);
                            HANDLER.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    getAdUnitId();
                                }
                            }, time);
                        }
                    }

                    @Override
                    public void onSuccess(String response) {
                        initAdUnitIdsFinish = true;
                        saveData(RESPONSE_TAG_IDS, response);
                    }
                });
    }

    /**
     * Stores first and notifies second, so observers read the new text. Observers run on whichever
     * thread delivers the HTTP callback.
     */
    private void saveData(String key, String response) {
        SPUtils.getInstance().put(key, response);
        if (mDataObserver.size() > 0) {
            // Any key other than the control key is reported as CHANGE_TYPE_IDS; saveData is only
            // called with the two response keys.
            int type = key.equals(RESPONSE_TAG_AD_CONTROL) ? DataObserver.CHANGE_TYPE_CONTROL : DataObserver.CHANGE_TYPE_IDS;
            for (DataObserver dataObserver : mDataObserver) {
                dataObserver.onChange(type);
            }
        }
    }

    private String getDataByKey(String key) {
        // A missing key yields an empty string, which the ready checks treat as nothing stored.
        return SPUtils.getInstance().getString(key, "");
    }

    /**
     * 获取广告管理控制数据
     *
     * @return 广告管理相关控制数据
     */
    public AdShieldBean getAdControlParam() {
        // Parses the stored text again on each call, and the field keeps only the last result.
        // Null means no stored text, a parse error or a missing section.
        mAdShieldBean = param2Shield();
        return mAdShieldBean;
    }

    /**
     * 获取广告的展示功能数据
     *
     * @return 广告的展示功能数据
     */
    public AdFunctionBean getAdFunctionParam() {
        // Re-parsed on each call; the result is null when the channel section is absent or
        // unreadable.
        mAdFunctionBean = param2Function();
        return mAdFunctionBean;
    }

    /**
     * 获取广告冷却时间与优先级数据
     *
     * @return 广告冷却时间与优先级数据
     */
    public AdCDBean getAdCDParam() {
        // Re-parsed on each call; the result is null unless both the channel and API sections are
        // present.
        mAdCDBean = param2CD();
        return mAdCDBean;
    }

    /**
     * Maps a retry number to a delay in milliseconds. For example, retryCount 3 gives 60000 * 5 =
     * 300000, five minutes, and 4 or above gives 600000.
     */
    private long getRetryDelay(int retryCount) {
        long waitTime = MIN_WAIT_TIME;
        switch (retryCount) {
            case 0:
                waitTime /= 6;
                break;
            case 1:
                // The compound assignment multiplies as double and narrows back to long, so 60000
                // * 0.5 becomes 30000.
                waitTime *= 0.5;
                break;
            case 2:
                waitTime *= 1;
                break;
            case 3:
                waitTime *= 5;
                break;
            default:
                waitTime *= 10;
                break;
        }

        return waitTime;
    }

    /**
     * Returns the raw stored unit ID text, or an empty string if none was saved.
     */
    public String getAdUnitIds() {
        return SPUtils.getInstance().getString(RESPONSE_TAG_IDS, "");
    }

    /**
     * Returns null when nothing is stored or when Jackson cannot read the text; the read failure
     * is swallowed without logging.
     */
    public ADUnitIdsBean getAdUnitIdsBean() {
        ADUnitIdsBean result = null;
        try {
            String param = SPUtils.getInstance().getString(RESPONSE_TAG_IDS, "");
            if (TextUtils.isEmpty(param)) {
                Log.e(TAG, "ad management param is null. ");
                return null;
            }

            ObjectMapper objectMapper = new ObjectMapper();
            // Lets the response carry JSON properties that the bean has no field for without
            // failing the parse.
            objectMapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
            result = objectMapper.readValue(param, ADUnitIdsBean.class);
        } catch (IOException ignored) {
        }

        return result;

    }

    /**
     * Shared by all three param2 methods. Each call builds a new ObjectMapper and parses the
     * stored control text afresh, returning null on empty text or a read error.
     */
    private ResponseAdControl getOriginalParams() {
        ResponseAdControl result = null;
        try {
            String param = SPUtils.getInstance().getString(RESPONSE_TAG_AD_CONTROL);
            if (TextUtils.isEmpty(param)) {
                Log.e(TAG, "ad management param is null. ");
                return null;
            }

            ObjectMapper objectMapper = new ObjectMapper();
            objectMapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
            result = objectMapper.readValue(param, ResponseAdControl.class);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return result;
    }

    private AdShieldBean param2Shield() {
        AdShieldBean result = null;
        try {
            ResponseAdControl originalParams = getOriginalParams();
            ResponseAdControl.SDKManageInfo sdkManageInfo = null;
            ResponseAdControl.APIManageInfo apiManageInfo = null;
            if (originalParams != null) {
                apiManageInfo = originalParams.getApiManageInfo();
                sdkManageInfo = originalParams.getSdkManageInfo();
            }

            // Both sections are required; if either is missing, the result stays null rather than
            // being a partly filled bean.
            boolean allNotNull = apiManageInfo != null && sdkManageInfo != null;
            if (allNotNull) {
                String workdayPeriodLimit = apiManageInfo.getShieldedWorkdays();
                String customDayLimit = apiManageInfo.getShieldedDate();
                String customPeriodLimit = apiManageInfo.getShieldedPeriod();
                boolean apiAdIsOpen = apiManageInfo.isIfAdOpen();
                boolean isWorkDay = apiManageInfo.isWorkday();
                boolean adIsOpen = sdkManageInfo.isIfAdOpen();
                // adIsOpen comes from the SDK section, while apiAdIsOpen, the workday flag and the
                // three limit strings come from the API section. adsRemovedByIAP keeps its default
                // of false.
                result = new AdShieldBean(workdayPeriodLimit, customDayLimit, customPeriodLimit, adIsOpen, apiAdIsOpen, isWorkDay);
            }
        } catch (Exception e) {
            Log.e(TAG, "get control param failed.");
        }

        return result;
    }

    /**
     * Needs only the channel section. Any exception while reading it is logged and yields null.
     */
    private AdFunctionBean param2Function() {
        AdFunctionBean adFunctionBean = null;
        try {
            ResponseAdControl originalParams = getOriginalParams();
            ResponseAdControl.ChannelManageInfo channelManageInfo = null;
            if (originalParams != null) {
                channelManageInfo = originalParams.getChannelManageInfo();
            }

            if (channelManageInfo == null) {
                return adFunctionBean;
            }

            boolean enableBnCloseBt = channelManageInfo.isBanIfDisCloseButt();
            boolean enableBnClickRefresh = channelManageInfo.isBanIfClickRefresh();
            int banRefreshInterval = channelManageInfo.getBanRefreshInterval();
            int splashCountDownMax = channelManageInfo.getSplashCloseCountdown();
            int interCloseBtCountDownMax = channelManageInfo.getInterCloseCountdown();

            // Arguments follow the constructor's order, with banRefreshInterval third, not the
            // field order.
            adFunctionBean = new AdFunctionBean(enableBnCloseBt, enableBnClickRefresh, banRefreshInterval ,splashCountDownMax, interCloseBtCountDownMax);
        } catch (Exception e) {
            Log.e(TAG, "get function param failed.");
        }

        return adFunctionBean;
    }

    /**
     * Combines the channel section (common cool-down, promo timing and the three order strings)
     * with the API section (apiInterAdCD). If either section is missing, the result is null.
     */
    private AdCDBean param2CD() {
        AdCDBean result = null;
        try {
            ResponseAdControl originalParams = getOriginalParams();
            ResponseAdControl.ChannelManageInfo channelManageInfo = null;
            ResponseAdControl.APIManageInfo apiManageInfo = null;
            if (originalParams != null) {
                channelManageInfo = originalParams.getChannelManageInfo();
                apiManageInfo = originalParams.getApiManageInfo();
            }

            boolean allIsNotNull = channelManageInfo != null && apiManageInfo != null;
            if (allIsNotNull) {
                int commonAdCD = channelManageInfo.getInterNatiInterval();
                int apiInterAdCD = apiManageInfo.getInterInterval();
                int promoAdShowTiming = channelManageInfo.getInterInterDisInterval();
                String bnOrder = channelManageInfo.getBanOriginPriority();
                String interOrder = channelManageInfo.getInterOriginPriority();
                String splashOrder = channelManageInfo.getSplashOriginPriority();

                // The order strings come first because the AdCDBean constructor expects them
                // first. The three int values that follow could be swapped without a compile
                // error.
                result = new AdCDBean(bnOrder, interOrder, splashOrder, apiInterAdCD, commonAdCD, promoAdShowTiming);
            }
        } catch (Exception e) {
            Log.e(TAG, "get CD param failed.");
        }

        return result;
    }
}
