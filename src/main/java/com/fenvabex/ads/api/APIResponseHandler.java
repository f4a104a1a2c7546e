/*
 * Holds one ad response and turns user actions on the shown ad into tracking requests and landing
 * actions. The constructor builds a reusable intent for the in-app web page and sets the APK
 * download directory, preferring the app's own external downloads folder. Ad views call
 * onAdExposured when the image is shown, and onAdClicked then onAdJumpLandingPage on a click. The
 * first two send GET requests to the impression or click URLs of the first batch entry. The last
 * opens a deep link, the web page or an APK download, chosen by that entry's ad type.
 * setApiResponse must be called before these events, and problems go to the listener through
 * onFailed with an APIAdErrorCode.
 */
package com.fenvabex.ads.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.util.Log;
import android.view.View;

import com.fenvabex.network.callback.StringCallback;
import com.fenvabex.network.http.HttpUtils;

import java.io.File;
import java.util.List;

public class APIResponseHandler implements APIAdAction {

    private static final String TAG = APIResponseHandler.class.getSimpleName();

    /**
     * Event kinds passed to uploadAdViewEvent and getEventUrl. Any other value yields no URLs, so
     * nothing is uploaded.
     */
    private static final int EVENT_EXPOSURE = 1;
    private static final int EVENT_CLICK = 2;

    /**
     * Ad type values of a batch entry that landingPageHandle switches on. Brand and unknown types
     * do nothing on a click.
     */
    private static final String AD_TYPE_DOWNLOAD = "download";
    private static final String AD_TYPE_REDIRECT = "redirect";
    private static final String AD_TYPE_BRAND = "brand";

    /**
     * Set by setApiResponse. While it is null, exposure and click report failure instead of
     * uploading.
     */
    private APIResponse apiResponse;

    private APIAdListener apiAdListener;

    /**
     * Built once and reused for every redirect click. Only the landing URL extra changes between
     * clicks.
     */
    private Intent redirectIntent;
    private Context mContext;

    APIResponseHandler(Activity activity, APIAdListener apiAdListener) {
        // Only the application context is kept, so the handler does not hold on to the activity.
        this.mContext = activity.getApplicationContext();
        this.apiAdListener = apiAdListener;
        this.redirectIntent = new Intent();
        // Starting an activity from a non-activity context requires FLAG_ACTIVITY_NEW_TASK.
        redirectIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        redirectIntent.setClass(activity, WebViweActivity.class);
        File directory = mContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        String downloadPath;
        // getExternalFilesDir returns null when external storage is unavailable, so the public
        // downloads directory is used instead.
        if (directory != null) {
            downloadPath = directory.getAbsolutePath();
        } else {
            downloadPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
        }
        // The path is handed to APIDownloadManager through a static call each time a handler is
        // constructed.
        APIDownloadManager.setApkDownloadPath(downloadPath);
    }

    void setApiResponse(APIResponse apiResponse) {
        this.apiResponse = apiResponse;
    }

    public APIResponse getApiResponse() {
        return apiResponse;
    }

    /**
     * 销毁
     */
    public void destroy() {
        this.mContext = null;
        APIDownloadManager.destroy();
    }

    @Override
    public void onAdExposured(View adRoot) {
        // Exposure counts only when the view is non-null and actually on screen. For example, a
        // call made before the image is made visible reports "api ad is not visible." and uploads
        // nothing.
        if (adRoot != null && adRoot.isShown()) {
            if (apiResponse != null) {
                // The upload runs asynchronously, so the listener callback that follows does not
                // wait for it.
                uploadAdViewEvent(EVENT_EXPOSURE);
                if (apiAdListener != null) {
                    apiAdListener.onADExposure(adRoot);
                }
            } else {
                if (apiAdListener != null) {
                    apiAdListener.onFailed(new APIAdErrorCode(APIAd.ERROR_CODE_EXPOSURE_FAILED, "api response is null."));
                }
            }
        } else {
            if (apiAdListener != null) {
                apiAdListener.onFailed(new APIAdErrorCode(APIAd.ERROR_CODE_EXPOSURE_FAILED, "api ad is not visible."));
            }
        }
    }

    @Override
    public void onAdClicked(View adRoot) {
        // Same visibility and response checks as exposure, using the click error code.
        if (adRoot != null && adRoot.isShown()) {
            if (apiResponse != null) {
                uploadAdViewEvent(EVENT_CLICK);
                if (apiAdListener != null) {
                    apiAdListener.onADClicked(adRoot);
                }
            } else {
                if (apiAdListener != null) {
                    apiAdListener.onFailed(new APIAdErrorCode(APIAd.ERROR_CODE_CLICK_FAILED, "api response is null."));
                }
            }
        } else {
            if (apiAdListener != null) {
                apiAdListener.onFailed(new APIAdErrorCode(APIAd.ERROR_CODE_CLICK_FAILED, "api ad is not visible."));
            }
        }
    }

    @Override
    public void onAdJumpLandingPage() {
        try {
            // A null response or ad throws here and is reported through the catch as an
            // open-landing failure.
            int cnt = apiResponse.getAd().getBatch_cnt();
            List<AdData.BatchMaBean> list = apiResponse.getAd().getBatch_ma();
            if (cnt == 0) {
                Log.e(TAG, "xunfei ad count is 0");
            } else {
                // Only the first batch entry is used, the same entry whose image the ad views
                // display.
                landingPageHandle(list.get(0));
            }
        } catch (Exception e) {
            apiAdListener.onFailed(new APIAdErrorCode(APIAd.ERROR_CODE_OPEN_LAND_FAILED, "jump landing page failed: " +
                    e.getMessage()));
        }
    }

    /**
     * 点击事件处理
     *
     * @param batchMaBean AdData.BatchMaBean
     */
    private void landingPageHandle(AdData.BatchMaBean batchMaBean) {
        try {
            String adType = batchMaBean.getAdtype();//广告类型 dowmload 下载
            String deepLink = batchMaBean.getDeep_link();// 深链uri
            String url = batchMaBean.getLanding_url();//落地页
            //1.如果有深链uri，则优先使用
            if (deepLink != null && APIDeepLinkManager.startDeepLink(mContext, deepLink, apiAdListener)) {
                return;
            }
            //2.执行普通点击
            switch (adType) {
                case AD_TYPE_REDIRECT:
                    // The intent object is shared, so this extra replaces the URL from the
                    // previous click.
                    redirectIntent.putExtra("url_landing_page", url);
                    mContext.startActivity(redirectIntent);
                    break;
                case AD_TYPE_DOWNLOAD:
                    String pkgName = batchMaBean.getPackage_name();//应用包名
                    // Download type 1 means a direct download, and any other value falls back to a
                    // web download.
                    boolean directDownload = batchMaBean.getDownload_type() == 1;//0 web download 1 direct download
                    List<String> startReportUrls = batchMaBean.getInst_downstart_url();//下载开始上报地址
                    List<String> finishReportUrls = batchMaBean.getInst_downsucc_url();//下载结束上报地址
                    APIDownloadManager.downloadApk(mContext.getApplicationContext(), directDownload, url, pkgName, startReportUrls,
                            finishReportUrls, apiAdListener);
                    break;
                case AD_TYPE_BRAND:
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            if (apiAdListener != null) {
                apiAdListener.onFailed(new APIAdErrorCode(APIAd.ERROR_CODE_OPEN_LAND_FAILED, "jump landing page failed: " +
                        e.getMessage()));
            }
        }
    }

    /**
     * 上报曝光/点击事件
     */
    private void uploadAdViewEvent(final int eventType) {
        // Sends one asynchronous GET per URL, with no retry. A null or empty list sends nothing.
        List<String> eventUrls = getEventUrl(eventType);
        if (eventUrls != null && eventUrls.size() > 0) {
            for (String url : eventUrls) {
                HttpUtils.getInstance().get(APIResponseHandler.this, url, null, new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        if (eventType == EVENT_EXPOSURE) {
                            Log.d(TAG, "upload exposure success. ");
                        } else if (eventType == EVENT_CLICK) {
                            Log.d(TAG, "upload click success. ");
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        // Each failed URL reports separately, so a list of three URLs can produce
                        // up to three onFailed calls.
                        if (eventType == EVENT_EXPOSURE) {
                            if (apiAdListener != null) {
                                apiAdListener.onFailed(new APIAdErrorCode(APIAd.ERROR_CODE_UPLOAD_VIEW_EVENT_FAILED,
                                        "upload exposure failed. "));
                            }
                        } else if (eventType == EVENT_CLICK) {
                            if (apiAdListener != null) {
                                apiAdListener.onFailed(new APIAdErrorCode(APIAd.ERROR_CODE_UPLOAD_VIEW_EVENT_FAILED,
                                        "upload click failed. "));
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * 分析返回结果，判断上报曝光/点击事件
     */
    private List<String> getEventUrl(int eventType) {
        try {
            if (apiResponse != null) {
                AdData adData = apiResponse.getAd();
                // A response not marked successful reports its return code and yields null.
                if (adData.isSuccessful()) {
                    int adCount = adData.getBatch_cnt();
                    // An empty batch is reported as an upload failure and yields null, so no
                    // request is sent.
                    if (adCount == 0) {
                        if (apiAdListener != null) {
                            apiAdListener.onFailed(new APIAdErrorCode(APIAd.ERROR_CODE_UPLOAD_VIEW_EVENT_FAILED, "xunfei ad count is 0"));
                        }
                        return null;
                    }
                    AdData.BatchMaBean batchMaBean = adData.getBatch_ma().get(0);
                    List<String> urls = batchMaBean.getImpr_url();//展示上报地址
                    List<String> clkUrls = batchMaBean.getClick_url();//点击上报地址
                    // Exposure takes the impression URLs and click takes the click URLs, both from
                    // the first batch entry.
                    if (eventType == EVENT_EXPOSURE) {
                        return urls;
                    } else if (eventType == EVENT_CLICK) {
                        return clkUrls;
                    } else {
                        return null;
                    }
                } else {
                    if (apiAdListener != null) {
                        apiAdListener.onFailed(new APIAdErrorCode(APIAd.ERROR_CODE_UPLOAD_VIEW_EVENT_FAILED, "xunfei error code is " + adData
                                .getRc()));
                    }
                }
            }
            return null;
        } catch (Exception e) {
            // Any exception yields null after being reported, for example an empty batch list
            // despite a non-zero count.
            if (apiAdListener != null) {
                apiAdListener.onFailed(new APIAdErrorCode(APIAd.ERROR_CODE_UPLOAD_VIEW_EVENT_FAILED, "get event url error " + e.getMessage()));
            }
            return null;
        }
    }
}
