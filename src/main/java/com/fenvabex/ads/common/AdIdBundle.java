/*
 * Holds an app ID and a position ID plus optional string extras. The extras map is created on the
 * first setExtend call, so getExtend returns null for every key until then.
 */
package com.fenvabex.ads.common;

import java.util.HashMap;
import java.util.Map;

public class AdIdBundle {

    private String appId;
    private String positionId;

    private Map<String, String> map;

    public AdIdBundle() {

    }

    public AdIdBundle(String appId, String positionId) {
        this.appId = appId;
        this.positionId = positionId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }

    public String getPositionId() {
        return positionId;
    }

    public void setPositionId(String positionId) {
        this.positionId = positionId;
    }

    //扩展参数
    public void setExtend(String key, String value) {
        // Allocated lazily; putting a key that already exists replaces its earlier value.
        if (map == null) {
            map = new HashMap<>();
        }
        map.put(key, value);
    }

    public String getExtend(String key) {
        return map != null ? map.get(key) : null;
    }
}
