package com.fenvabex.ads.api;

import com.fenvabex.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 已下载Apk缓存管理
 */
class APIAPKCacheManager {

    /**
     * Downloads in progress. Matching uses equals(), so callers can pass a fresh bean built from
     * the same URL to test for or remove an entry.
     */
    private final static List<APIAPKCacheBean> RUNNING_TASK = new ArrayList<>();

    /**
     * 放入下载队列中
     * @param apiapkCacheBean apk缓存对象.
     */
    static void putRunningTask(APIAPKCacheBean apiapkCacheBean){
        RUNNING_TASK.add(apiapkCacheBean);
    }

    /**
     * 判断下载队列中是否包含
     * @param apiapkCacheBean apk缓存对象
     * @return true or false;
     */
    static boolean isRunningTask(APIAPKCacheBean apiapkCacheBean){
        return RUNNING_TASK.contains(apiapkCacheBean);
    }

    /**
     * 将缓存apk对象从队列中移除
     * @param apiapkCacheBean apk缓存对象
     */
    static void removeRunningTask(APIAPKCacheBean apiapkCacheBean){
        RUNNING_TASK.remove(apiapkCacheBean);
    }

    /**
     * 清除队列缓存
     */
    static void destroy(){
        RUNNING_TASK.clear();
    }

    /**
     * 将一个apk 对象保存到本地持久化存储中,key为下载apk地址
     * @param apkCached apk缓存对象
     */
    static void saveAPKCache(APIAPKCacheBean apkCached) {
        SPUtils.getInstance().put(apkCached.getApkTag(),apkCached.getApkPath());
    }

    /**
     * 获取apk缓存地址
     * @param apkCached apk缓存对象
     * @return 返回apk缓存后地址
     */
    static String getApkCache(APIAPKCacheBean apkCached){
        // A null default makes a missing key read as "not downloaded" in isAPKDownloaded().
        return SPUtils.getInstance().getString(apkCached.getApkTag(),null);
    }

    /**
     * 删除一个APK对象缓存持久化数据
     * @param apiapkCacheBean apk缓存对象
     */
    static void deleteApkCache(APIAPKCacheBean apiapkCacheBean) {
        // Only the stored path entry is removed here; the APK file itself is not touched.
        SPUtils.getInstance().remove(apiapkCacheBean.getApkTag());
    }

    /**
     * 判断本地是否缓存该APk
     * @param apiapkCacheBean apk缓存对象
     * @return true or false
     */
    static boolean isAPKDownloaded(APIAPKCacheBean apiapkCacheBean) {
        // A tag counts as downloaded whenever a path is stored under it; whether the file still
        // exists is not checked here.
        return getApkCache(apiapkCacheBean) != null;
    }
}
