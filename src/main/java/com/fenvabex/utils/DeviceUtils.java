/*
 * Static readers of device and network facts, with system services reached through the application
 * context from UtilsManager. Methods that call system services catch exceptions and return an
 * empty string or 0, so callers get a value even without permissions. getDeviceIdV2 instead makes
 * its own random id and keeps it in SPUtils' default file.
 */
package com.fenvabex.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.webkit.WebSettings;

import java.util.UUID;

/**
 * Device facts; what the device can't give comes back empty.
 */
public final class DeviceUtils {

    /**
     * Preference key of the stored id; changing it makes every install generate a new id.
     */
    private static final String SP_KEY_DEVICE_ID = "device_id_v2";

    private static Context getContext() {
        return UtilsManager.getInstance().getAppContext();
    }

    /**
     * 设备唯一标识：首次生成后保存在本地，之后一直不变。
     */
    public static String getDeviceIdV2() {
        // The first call stores a random UUID and later calls return it, so the id lasts until app
        // data is cleared; an empty stored value also makes a new one.
        String id = SPUtils.getInstance().getString(SP_KEY_DEVICE_ID);
        if (id.isEmpty()) {
            id = UUID.randomUUID().toString();
            SPUtils.getInstance().put(SP_KEY_DEVICE_ID, id);
        }
        return id;
    }

    public static String getDeviceAndroidId() {
        // A null from Settings becomes an empty string.
        String id = Settings.Secure.getString(getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getIMEI() {
        try {
            // Permission errors or a missing telephony service end in the catch and return an
            // empty string.
            String imei = getTelephonyManager().getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getMacAddress() {
        try {
            WifiManager wifi = (WifiManager) getContext().getSystemService(Context.WIFI_SERVICE);
            String mac = wifi.getConnectionInfo().getMacAddress();
            return mac == null ? "" : mac;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 运营商：0 未知，1 中国移动，2 中国联通，3 中国电信，4 其他。
     */
    public static String getOperatorNumber() {
        // An empty operator code, from no SIM or a failed read, returns "0"; the listed codes map
        // to "1" to "3" and any other non-empty code to "4".
        String operator = getSimOperator();
        if (operator.isEmpty()) {
            return "0";
        }
        switch (operator) {
            case "46000":
            case "46002":
            case "46004":
            case "46007":
            case "46008":
                return "1";
            case "46001":
            case "46006":
            case "46009":
                return "2";
            case "46003":
            case "46005":
            case "46011":
                return "3";
            default:
                return "4";
        }
    }

    /**
     * 当前联网方式：0 无网络，1 有线网络，2 WiFi，3 蜂窝网络。
     */
    @SuppressLint("MissingPermission")
    public static int getConnectedNetWorkType() {
        try {
            ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            // No active network, or one not connected, counts as 0.
            if (info == null || !info.isConnected()) {
                return 0;
            }
            switch (info.getType()) {
                case ConnectivityManager.TYPE_WIFI:
                    return 2;
                case ConnectivityManager.TYPE_ETHERNET:
                    return 1;
                // Any connected type other than WiFi or Ethernet, such as mobile, returns 3.
                default:
                    return 3;
            }
        } catch (Exception e) {
            return 0;
        }
    }

    public static String getDefaultUserAgent() {
        try {
            return WebSettings.getDefaultUserAgent(getContext());
        } catch (Exception e) {
            // When the WebView user agent can't be read, falls back to the JVM http.agent
            // property, or an empty string if that is unset.
            return System.getProperty("http.agent", "");
        }
    }

    public static String getOSVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * SIM 运营商代码中 MCC 之后的移动网络代码。
     */
    public static String getMnc() {
        String operator = getSimOperator();
        // Drops the first three digits (the MCC), e.g. "12345" gives "45"; three or fewer
        // characters return an empty string.
        return operator.length() > 3 ? operator.substring(3) : "";
    }

    public static String getDeviceModelTransform() {
        // Trims the model and replaces each run of whitespace with one underscore, e.g. "A B  C"
        // becomes "A_B_C".
        return Build.MODEL == null ? "" : Build.MODEL.trim().replaceAll("\\s+", "_");
    }

    private static TelephonyManager getTelephonyManager() {
        return (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
    }

    private static String getSimOperator() {
        try {
            // Shared by getOperatorNumber and getMnc; any failure yields an empty string.
            String operator = getTelephonyManager().getSimOperator();
            return operator == null ? "" : operator;
        } catch (Exception e) {
            return "";
        }
    }
}
