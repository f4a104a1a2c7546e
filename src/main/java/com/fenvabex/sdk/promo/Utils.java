/*
 * Static helpers for the promo SDK. They check whether the activity requested landscape, open a
 * URL or store link with a toast fallback on failure, and add to integer counters in the
 * "lbpromo_userdatas" preferences. They also log under the "LBPromo" tag, create a folder on
 * external storage and build the ad-request JSON. The one piece of shared state is the static
 * debug flag, which setLogDebugEnabled writes and logDebug reads.
 */
package com.fenvabex.sdk.promo;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.fenvabex.lbpromosdk.R;
import com.fenvabex.utils.AppInfoUtils;
import com.fenvabex.utils.DeviceUtils;
import com.fenvabex.utils.SPUtils;
import com.fenvabex.utils.ScreenUtils;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public final class Utils {
    /**
     * Off by default, so logDebug prints nothing until setLogDebugEnabled(true) is called.
     */
    static private boolean logDebugEnabled = false;

    public static boolean isLandscape(Activity aActivity) {
        // This reads the orientation the activity requested, not the current screen rotation, so
        // UNSPECIFIED or SENSOR give false even when the device is held sideways.
        int currentOrientation = aActivity.getRequestedOrientation();
        boolean bOreintion = false;
        // SCREEN_ORIENTATION_USER_LANDSCAPE exists only from API 18, so it is checked only on
        // those builds.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            bOreintion = currentOrientation == ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE;
        }
        if (currentOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE ||
                currentOrientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE ||
                currentOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE ||
                bOreintion) {
            return true;
        }  else {
            return false;
        }
    }

    public static void openURL(Activity aActivity, String aUrl) {
        // The default store name is set before the try block so that the catch block can format
        // its toast even if the failure happens before a store is chosen.
        String sAppstoreName = aActivity.getResources().getString(R.string.lbpromo_appstore_name_default);
        try{
            Intent ii = new Intent(Intent.ACTION_VIEW);
            Uri uri = Uri.parse(aUrl);

            if(aUrl.startsWith("appmarket")||aUrl.startsWith("market")){
                if(aUrl.startsWith("appmarket"))
                    uri = Uri.parse(aUrl.substring("app".length()));

                // The target store package is picked by the suffix of the app id. If no suffix
                // matches, no package is set and the system resolves the market link.
                if (LBPromo.getInstance().getAppId().endsWith("huawei")) {
                    ii.setPackage("com.huawei.appmarket");
                    sAppstoreName = aActivity.getResources().getString(R.string.lbpromo_appstore_name_huawei);
                } else if (LBPromo.getInstance().getAppId().endsWith(".vivo")) {
                    ii.setPackage("com.bbk.appstore");
                    sAppstoreName = aActivity.getResources().getString(R.string.lbpromo_appstore_name_vivo);
                } else if (LBPromo.getInstance().getAppId().endsWith(".m4399")) {
                    ii.setPackage("com.m4399.gamecenter");
                    sAppstoreName = aActivity.getResources().getString(R.string.lbpromo_appstore_name_4399);
                }
            }

            ii.setData(uri);
            aActivity.startActivity(ii);
        }catch (Exception e) {
            e.printStackTrace();
            // This covers cases such as no installed activity for the intent (for example, a
            // pinned store package that is absent). The user sees a toast naming the store.
            String notifyStr = String.format(aActivity.getResources().getString(R.string.lbpromo_inter_intent_failed), sAppstoreName);
            Toast.makeText(aActivity.getApplicationContext(), notifyStr, Toast.LENGTH_SHORT).show();
        }
    }

    public static void addSharedPreferencesInt(String key, int value) {
        // A missing key counts as 0. For example, with the key absent, adding 3 stores 3, and a
        // later call adding 2 stores 5.
        int iValue = SPUtils.getInstance("lbpromo_userdatas").getInt(key, 0);
        iValue += value;
        SPUtils.getInstance("lbpromo_userdatas").put(key, iValue);
    }

    public static void setLogDebugEnabled(boolean bState) {
        logDebugEnabled = bState;
    }

    public static void logError(String aMessage) {
        Log.e("LBPromo", aMessage);
    }

    public static void logDebug(String aMessage) {
        if (logDebugEnabled) {
            Log.d("LBPromo", aMessage);
        }
    }

    public static String getSDCardPath(String aFolderName) {
        String sdcardPath = Environment
                .getExternalStorageDirectory().getAbsolutePath()
                + "/" + aFolderName;
        File file = new File(sdcardPath);
        // The result of mkdirs is not checked, so the path is returned whether or not the folder
        // could be created.
        if (!file.exists()) {
            file.mkdirs();
        }
        return sdcardPath;
    }

    /*
     <key>channel</key>渠道号
     <key>appId</key>app包名
     <key>udid</key>guid
     <key>os</key>系统版本
     <key>version</key>SDK版本号
     <key>devicetype</key>设备型号
     <key>resolution</key>分辨率
     <key>orientation</key>手机横竖屏
    */
    public static String buildPromoAdRequestParamJson(Activity aActivity, String aGuid) {
        // The result is a JSON string with the keys listed above plus "mnc". For a 1080 by 1920
        // screen, "resolution" is "1080x1920", and "orientation" is the orientation integer
        // written as a string.
        JSONObject jsonobj = null;
        try {
            jsonobj = new JSONObject();

            jsonobj.put("os", DeviceUtils.getOSVersion());
            jsonobj.put("mnc", DeviceUtils.getMnc());
            jsonobj.put("udid", aGuid);
            jsonobj.put("devicetype", DeviceUtils.getDeviceModelTransform());
            jsonobj.put("appId", AppInfoUtils.getAppPackageName());
            jsonobj.put("channel", AppInfoUtils.getFenvabexChannel());
            jsonobj.put("version", AppInfoUtils.getFenvabexAdSdkVersion());

            String sOrientation = String.valueOf(ScreenUtils.getActivityScreenOrientation(aActivity));
            jsonobj.put("orientation", sOrientation);

            Point size = ScreenUtils.getScreenMetrics(aActivity);
            jsonobj.put("resolution", String.valueOf(size.x) + "x" + String.valueOf(size.y));
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("LBPromo ", "creat field json failed. ");
            // On a JSONException the method returns null instead of partial JSON, so callers must
            // handle null.
            return null;
        }

        return jsonobj.toString();
    }
}
