/*
 * Enumerates ad platforms, each carrying a display name returned by getName.
 */
package com.fenvabex.ads.common;

public enum AdPlatform {
    XUNFEI("讯飞"), GDT("广点通"), M4399("4399"),OPPO("OPPO"),VIVO("VIVO"),XIAOMI("小米");

    //广告接入商名字
    private String name;

    public String getName() {
        return name;
    }

    AdPlatform(String name) {
        this.name = name;
    }
}
