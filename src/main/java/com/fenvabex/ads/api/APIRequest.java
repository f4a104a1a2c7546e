package com.fenvabex.ads.api;

import android.Manifest;
import android.app.Activity;
import android.graphics.Point;
import android.os.Build;
import android.support.annotation.RequiresPermission;

import com.fenvabex.utils.AppInfoUtils;
import com.fenvabex.utils.DeviceUtils;
import com.fenvabex.utils.ScreenUtils;

/**
 * Holds the ad request fields as strings, except the millisecond timestamp; values come from
 * update().
 */
public class APIRequest {

    //广告体参数
    private String adtype;//广告类型
    private String pkgname;//应用包名
    private String appname;//应用名称
    private String appver;//应用版本号
    private String devicetype = "0";// 设备类型 0 手机 默认是 0
    private String dvw; // screen width
    private String dvh; // screen height
    private String os = "Android";//操作系统
    private String osv;
    private String adid;//Android ID
    private String imei;//IMEI
    private String mac;//MAC地址
    private String vendor;//厂商
    private String model;//机型
    private String orientation;// 设备方向 0 竖屏，1 横屏
    private String density;//像素密度
    private String operator;// 运营商， 0 未知， 1 中国移动， 2 中国联通，3 中国电信， 4 其他
    private String net;// 当前联网方式 0 未知， 1 有线网络， 2 WiFi， 3 cellular网络，4 2G网络，5 3G网络，6 4G网络
    private String ua;//User-Agent
    //拓展参数
    private long ts; // current time 当前广告请求的时间戳（毫秒）
    /**
     * The ad slot size stays at its 320 x 50 default; nothing in this class changes it.
     */
    private String adw = "320"; // ad width 广告位宽，以像素为单位
    private String adh = "50"; // ad height 广告位高，以像素为单位
    private String lan = "zh-CN"; // language 操作系统语言，包括国别
    private String isboot = "0";//是否是开机广告
    private String batch_cnt = "1";//批量请求广告的条数

    public String getAdtype() {
        return adtype;
    }

    public String getPkgname() {
        return pkgname;
    }

    public String getAppname() {
        return appname;
    }

    public String getAppver() {
        return appver;
    }

    public String getDevicetype() {
        return devicetype;
    }

    public String getDvw() {
        return dvw;
    }

    public String getDvh() {
        return dvh;
    }

    public String getOs() {
        return os;
    }

    public String getOsv() {
        return osv;
    }

    public String getAdid() {
        return adid;
    }

    public String getImei() {
        return imei;
    }

    public String getMac() {
        return mac;
    }

    public String getVendor() {
        return vendor;
    }

    public String getModel() {
        return model;
    }

    public String getOrientation() {
        return orientation;
    }

    public String getDensity() {
        return density;
    }

    public String getOperator() {
        return operator;
    }

    public String getNet() {
        return net;
    }

    public String getUa() {
        return ua;
    }

    public long getTs() {
        return ts;
    }

    public String getAdw() {
        return adw;
    }

    public String getAdh() {
        return adh;
    }

    public String getLan() {
        return lan;
    }

    public String getIsboot() {
        return isboot;
    }

    public String getBatch_cnt() {
        return batch_cnt;
    }

    @RequiresPermission(allOf = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission
            .ACCESS_NETWORK_STATE})
    private void setDeviceParams() {
        //1. 应用包名，如 com.testapp
        pkgname = AppInfoUtils.getAppPackageName();
        //2.  英文或其他 language 的应用名，如 testapp
        appname = AppInfoUtils.getAppName();
        //应用版本号，如 3.1.0
        appver = AppInfoUtils.getVersionName();
        //6.1 screen width
        Point dvwh = ScreenUtils.getScreenMetrics();
        dvw = String.valueOf(dvwh.x);
        dvh = String.valueOf(dvwh.y);
        //6.2 operator system version
        osv = Build.VERSION.RELEASE;
        //7. Android ID
        adid = DeviceUtils.getDeviceAndroidId();
        //8. 移动设备国际身份码。 制式为 GSM 时必填。
        imei = DeviceUtils.getIMEI();
        //9. 设备 MAC 地址。
        mac = DeviceUtils.getMacAddress();
        //10. 厂商/生产商，如 Apple/Xiaomi/vivo 等
        vendor = Build.MANUFACTURER;
        //11. 手机型号，如 iPhone 6s, Nexus 6
        model = Build.MODEL;
        //13. 像素密度
        density = String.valueOf(ScreenUtils.getScreenDensityDpi());
        //14. 运营商。 0 未知 1 中国移动 2 中国联通 3 中国电信 4 其他
        operator = DeviceUtils.getOperatorNumber();
        //15. User - Agent
        this.ua = DeviceUtils.getDefaultUserAgent();
        //16. 当前联网方式 0 未知 1 有线网络 2 WiFi 3 cellular网络 4 2G网络 5 3G网络 6 4G网络
        int networkType = DeviceUtils.getConnectedNetWorkType();
        // Only three values are ever sent: 0 when none is detected, 2 for type 2, and 6 for every
        // other type, even though the field's scale also has wired, 2G and 3G values.
        if (networkType == 0) {
            net = String.valueOf(0);
        } else if (networkType == 2) {
            net = String.valueOf(2);
        } else {
            net = String.valueOf(6);
        }
    }

    private void setAdParams(String adtype) {
        // Only "splash" changes anything: it marks the request as a boot ad. isboot is never reset
        // to "0", so a reused instance keeps "1" for later types.
        if ("ban".equals(adtype)) {

        } else if ("splash".equals(adtype)) {
            isboot = "1";
        } else if ("inter".equals(adtype)) {

        }
    }

    @RequiresPermission(allOf = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission
            .ACCESS_NETWORK_STATE})
    void update(Activity activity, String adtype) {
        // Timestamp and ad type are set first; device fields are read again on every update, not
        // cached.
        this.ts = System.currentTimeMillis();
        this.adtype = adtype;
        // Orientation value 0 from ScreenUtils is sent as "1" (landscape in the field's scale);
        // every other value is sent as "0" (portrait).
        orientation = ScreenUtils.getActivityScreenOrientation(activity) == 0 ? "1" : "0";
        //设置广告参数
        setAdParams(adtype);
        //设置设备参数
        setDeviceParams();
    }
}
