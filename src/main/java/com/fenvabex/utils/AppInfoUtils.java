/*
 * Static helpers that read the app's package name, label, version name and manifest meta-data
 * through the application context held by UtilsManager. getMetaDataString and getVersionName
 * return an empty string rather than throwing when the lookup fails.
 */
package com.fenvabex.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

/**
 * App facts read from the package manager and the manifest.
 */
public final class AppInfoUtils {

    private static final String TAG = AppInfoUtils.class.getSimpleName();
    private static final String META_FENVABEX_CHANNEL = "FENVABEX_CHANNEL";
    /**
     * Fixed string returned by getFenvabexAdSdkVersion; it is not read from the build.
     */
    private static final String FENVABEX_AD_SDK_VERSION = "1.0.0";

    private static Context getContext() {
        return UtilsManager.getInstance().getAppContext();
    }

    /**
     * 读取 AndroidManifest.xml 中 application 的 meta-data，没有时返回空字符串。
     */
    public static String getMetaDataString(String key) {
        // A lookup failure is logged; both a failure and an absent key yield an empty string.
        try {
            ApplicationInfo info = getContext().getPackageManager()
                    .getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            // aapt stores a number-like value as an int, so the value is read as an object.
            if (metaData != null && metaData.get(key) != null) {
                // String.valueOf turns an int-stored value back into text, e.g. a channel written
                // as 1001 reads as "1001".
                return String.valueOf(metaData.get(key));
            }
        } catch (Exception e) {
            Log.e(TAG, "read meta-data " + key + " failed. " + e.getMessage());
        }
        return "";
    }

    public static String getPackageName() {
        return getContext().getPackageName();
    }

    public static String getAppPackageName() {
        return getPackageName();
    }

    public static String getAppName() {
        Context context = getContext();
        // Uses the manifest label, resolved from its string resource when it has one.
        return context.getPackageManager().getApplicationLabel(context.getApplicationInfo()).toString();
    }

    public static String getVersionName() {
        try {
            return getContext().getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package name gives an empty version.
            return "";
        }
    }

    /**
     * Channel from the FENVABEX_CHANNEL meta-data, or an empty string when the key is absent.
     */
    public static String getFenvabexChannel() {
        return getMetaDataString(META_FENVABEX_CHANNEL);
    }

    public static String getFenvabexAdSdkVersion() {
        return FENVABEX_AD_SDK_VERSION;
    }
}
