/*
 * Holds the ad unit ID response that AdManagement.getAdUnitIdsBean builds with Jackson from the
 * stored params_ad_ids text. Jackson creates it through the implicit no-argument constructor and
 * fills it through the setters. JSON properties with no matching setter are ignored, because
 * FAIL_ON_UNKNOWN_PROPERTIES is disabled there. Every field is a plain String, so a property
 * missing from the JSON leaves its field null rather than empty.
 */
package com.fenvabex.ads.mg;

public class ADUnitIdsBean {
    /**
     * Jackson derives each JSON key from the getter and setter names, so renaming setAdPlatform or
     * any other accessor changes which key fills the field, and that field then silently stays
     * null.
     */
    private String adPlatform;
    private String appName;
    private String appPkgName;
    private String channelName;
    private String mediaId;
    private String ordinaryBanIds;
    private String ordinarySplashIds;
    private String ordinaryInterIds;
    private String nativeBanIds;
    private String nativeSplashIds;
    private String nativeInterIds;

    public String getAdPlatform() {
        return adPlatform;
    }

    public void setAdPlatform(String adPlatform) {
        this.adPlatform = adPlatform;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppPkgName() {
        return appPkgName;
    }

    public void setAppPkgName(String appPkgName) {
        this.appPkgName = appPkgName;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getMediaId() {
        return mediaId;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public String getOrdinaryBanIds() {
        return ordinaryBanIds;
    }

    public void setOrdinaryBanIds(String ordinaryBanIds) {
        this.ordinaryBanIds = ordinaryBanIds;
    }

    public String getOrdinarySplashIds() {
        return ordinarySplashIds;
    }

    public void setOrdinarySplashIds(String ordinarySplashIds) {
        this.ordinarySplashIds = ordinarySplashIds;
    }

    public String getOrdinaryInterIds() {
        return ordinaryInterIds;
    }

    public void setOrdinaryInterIds(String ordinaryInterIds) {
        this.ordinaryInterIds = ordinaryInterIds;
    }

    public String getNativeBanIds() {
        return nativeBanIds;
    }

    public void setNativeBanIds(String nativeBanIds) {
        this.nativeBanIds = nativeBanIds;
    }

    public String getNativeSplashIds() {
        return nativeSplashIds;
    }

    public void setNativeSplashIds(String nativeSplashIds) {
        this.nativeSplashIds = nativeSplashIds;
    }

    public String getNativeInterIds() {
        return nativeInterIds;
    }

    public void setNativeInterIds(String nativeInterIds) {
        this.nativeInterIds = nativeInterIds;
    }
}
