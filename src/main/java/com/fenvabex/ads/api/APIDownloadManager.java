/*
 * Downloads an ad's APK, opens the installer for it and reports download start and success to
 * tracking URLs. downloadApk either downloads the land URL directly or first requests it to get
 * the real link from the reply. downloadAPK checks APIAPKCacheManager: a finished download stored
 * under its URL is reopened for install, and a URL already downloading is skipped. All requests
 * here share TAG, so destroy cancels every pending one and clears the running list.
 */
package com.fenvabex.ads.api;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.fenvabex.network.callback.BeanCallback;
import com.fenvabex.network.callback.FileCallBack;
import com.fenvabex.network.callback.StringCallback;
import com.fenvabex.network.http.HttpUtils;

import java.io.File;
import java.util.List;

class APIDownloadManager {
    private final static String TAG = APIDownloadManager.class.getSimpleName();
    /**
     * Static, so one directory serves every download. It is handed to FileCallBack as the save
     * location together with the file name.
     */
    private static String apkDownloadPath;

    static void setApkDownloadPath(String apkDownloadPath) {
        APIDownloadManager.apkDownloadPath = apkDownloadPath;
    }

    public static void destroy(){
        // Cancels first, then clears the running list, so a cancelled URL is no longer marked
        // running and can start again.
        cancelTaskInDownload();
        APIAPKCacheManager.destroy();
    }

    private static void cancelTaskInDownload(){
        HttpUtils.getInstance().cancelRequestByTag(TAG);
    }


    static void downloadApk(Context context,
                            boolean needSecondRequest,
                            String landUrl,
                            String packageName,
                            List<String> downloadStartUploadUrls,
                            List<String> downloadSuccessUploadUrls,
                            APIAdListener apiAdListener) {
        // When needSecondRequest is set, landUrl returns a reply whose dstlink is the APK URL.
        // Otherwise landUrl is the APK itself.
        if(needSecondRequest){
            getApkDownloadUrl(context,landUrl,packageName,downloadStartUploadUrls,downloadSuccessUploadUrls,apiAdListener);
        }else{
            downloadAPK(context, landUrl,packageName,downloadStartUploadUrls,downloadSuccessUploadUrls,apiAdListener);
        }

    }


    private static void downloadAPK(final Context context, final String url,String packageName,
                                    List<String> downloadStartUploadUrls,
                                    final List<String> downloadSuccessUploadUrls,
                                    final APIAdListener apiAdListener) {
        // 判断是否已下载.
        if(APIAPKCacheManager.isAPKDownloaded(new APIAPKCacheBean(url))){
            // 已下载.
            boolean installSuccess = APIAPKInstallManager.openInstallWindow(context,
                    APIAPKCacheManager.getApkCache(new APIAPKCacheBean(url)));
            // If the installer cannot be opened from the cached path, the cache entry is deleted
            // and the APK is downloaded again below.
            if(installSuccess){
                return;
            }//否则执行后续操作,下载
            APIAPKCacheManager.deleteApkCache(new APIAPKCacheBean(url));
        }

        // A URL already downloading returns here with no toast, event or callback, so repeated
        // clicks start only one download.
        if(!APIAPKCacheManager.isRunningTask(new APIAPKCacheBean(url))){

            final String apkName;

            // Example: package a.b gives a.b.apk. With no package name, the current millis go into
            // the name, so such downloads get separate files.
            if(!TextUtils.isEmpty(packageName)){
                apkName = packageName+".apk";
            }else {
                apkName = "adpromo"+ System.currentTimeMillis() +".apk";
            }

            // The start event is sent before the file request. Its failures reach the listener as
            // ERROR_CODE_UPLOAD_DOWNLOAD_EVENT_FAILED and do not stop the download.
            uploadDownloadStartEvent(downloadStartUploadUrls,apiAdListener);

            Toast.makeText(context, "开始下载...", Toast.LENGTH_SHORT).show();

            // The URL is marked running before the request so that a second call during the
            // download is rejected by the check above.
            APIAPKCacheManager.putRunningTask(new APIAPKCacheBean(url));
            HttpUtils.getInstance().get(TAG, url, null, new FileCallBack(apkDownloadPath,apkName) {


                @Override
                public void onFailure(Throwable e) {
                    // Removing the running mark on failure lets a later click retry the download.
                    APIAPKCacheManager.removeRunningTask(new APIAPKCacheBean(url));
                    if(apiAdListener!=null){
                        apiAdListener.onFailed(new APIAdErrorCode(APIAd.ERROR_CODE_DOWNLOAD_FAILED,"apk download failed. "+e.getMessage()));
                    }
                }

                @Override
                public void onSuccess(File result) {

                    if(!TextUtils.isEmpty(apkName)){
                        APIDownloadManager.uploadDownloadSuccessEvent(downloadSuccessUploadUrls,apiAdListener);
                    }


                    APIAPKCacheManager.removeRunningTask(new APIAPKCacheBean(url));

                    // The path is stored under the URL before the installer opens, so the next
                    // call for this URL installs from disk instead of downloading.
                    if(result != null){
                        // 下载完成先缓存
                        APIAPKCacheManager.saveAPKCache(new APIAPKCacheBean(url,result.getAbsolutePath()));
                        APIAPKInstallManager.openInstallWindow(context,result.getAbsolutePath());
                    }

                }
            });
        }

    }



    /**
     * Each URL gets its own request; a null or empty list sends nothing.
     */
    private static void uploadDownloadSuccessEvent(List<String> downloadSuccessUploadUrls,APIAdListener apiAdListener) {
        if(downloadSuccessUploadUrls != null && !downloadSuccessUploadUrls.isEmpty()){
            for (String url : downloadSuccessUploadUrls){
                uploadDownloadEvent(url,apiAdListener);
            }
        }
    }

    private static void uploadDownloadStartEvent(List<String> downloadStartUploadUrls,APIAdListener apiAdListener) {
        if(downloadStartUploadUrls != null && !downloadStartUploadUrls.isEmpty()){
            for(String url : downloadStartUploadUrls){
                uploadDownloadEvent(url,apiAdListener);
            }
        }
    }

    /**
     * Sends a GET under TAG and ignores the body; only a failure reaches the listener.
     */
    private static void uploadDownloadEvent(String url, final APIAdListener apiAdListener) {
        HttpUtils.getInstance().get(TAG, url, null, new StringCallback() {
            @Override
            public void onFailure(Throwable e) {
                if(apiAdListener != null){
                    apiAdListener.onFailed(new APIAdErrorCode(APIAd.ERROR_CODE_UPLOAD_DOWNLOAD_EVENT_FAILED,"upload download event failed. "+e.getMessage()));
                }
            }

            @Override
            public void onSuccess(String result) {

            }
        });
    }

    private static void getApkDownloadUrl(final Context context, String landUrl, final String packageName,
                                          final List<String> downloadStartUploadUrls,
                                          final List<String> downloadSuccessUploadUrls,
                                          final APIAdListener apiAdListener) {
        // This request also carries TAG, so destroy cancels the link lookup as well.
        HttpUtils.getInstance().get(TAG, landUrl, null, new BeanCallback<APIDownloadURLResponse>() {


            @Override
            public void onFailure(Throwable e) {
                if(apiAdListener != null){
                    apiAdListener.onFailed(new APIAdErrorCode(APIAd.ERROR_CODE_DOWNLOAD_FAILED,"get download url failed "+e.getMessage()));
                }
            }

            @Override
            public void onSuccess(APIDownloadURLResponse result) {
                try {
                    // A ret of 0 counts as success, and a null dstlink then ends silently. A
                    // non-zero ret is reported with its value.
                    if(result.isSuccessFul()){
                        String url = result.getData().getDstlink();
                        if(url != null){
                            downloadAPK(context,url,packageName,downloadStartUploadUrls,downloadSuccessUploadUrls,apiAdListener);
                        }

                    }else {
                        if(apiAdListener != null){
                            apiAdListener.onFailed(new APIAdErrorCode(APIAd.ERROR_CODE_DOWNLOAD_FAILED,"get download url failed "+result.getRet()));
                        }
                    }

                }catch (Exception e){
                    if(apiAdListener != null){
                        apiAdListener.onFailed(new APIAdErrorCode(APIAd.ERROR_CODE_DOWNLOAD_FAILED,"get download url failed "+e.getMessage()));
                    }
                }
            }
        });
    }
}
