/*
 * Bundles the shielding settings that AdManagement.param2Shield reads from the control response:
 * the three limit strings, the workday flag and apiAdIsOpen from the API section, and adIsOpen
 * from the SDK section. The limit strings are passed through as stored text with no parsing here.
 * The six-argument constructor never sets adsRemovedByIAP, so it stays false until
 * setAdsRemovedByIAP is called. After the no-argument constructor, every field keeps its default.
 */
package com.fenvabex.ads.mg;

public class AdShieldBean {
    private String workdayPeriodLimit;
    private String customDayLimit;
    private String customPeriodLimit;
    private boolean adIsOpen;
    private boolean apiAdIsOpen;
    /**
     * 今天是否为工作日。
     */
    private boolean isWorkDay;
    /**
     * 用户是否支出购买去广告。
     */
    private boolean adsRemovedByIAP;

    public AdShieldBean() {
    }

    /**
     * adIsOpen comes before apiAdIsOpen, and both are booleans, so swapping them at a call site
     * would still compile.
     */
    public AdShieldBean(String workdayPeriodLimit, String customDayLimit, String customPeriodLimit, boolean adIsOpen, boolean apiAdIsOpen, boolean isWorkDay) {
        this.workdayPeriodLimit = workdayPeriodLimit;
        this.customDayLimit = customDayLimit;
        this.customPeriodLimit = customPeriodLimit;
        this.adIsOpen = adIsOpen;
        this.apiAdIsOpen = apiAdIsOpen;
        this.isWorkDay = isWorkDay;
    }

    public boolean isAdsRemovedByIAP() {
        return adsRemovedByIAP;
    }

    /**
     * This setter is the only way to set the flag. getAdControlParam builds a new bean on every
     * call, so a value set here is not carried into the next bean it returns.
     */
    public void setAdsRemovedByIAP(boolean adsRemovedByIAP) {
        this.adsRemovedByIAP = adsRemovedByIAP;
    }

    public String getWorkdayPeriodLimit() {
        return workdayPeriodLimit;
    }

    public void setWorkdayPeriodLimit(String workdayPeriodLimit) {
        this.workdayPeriodLimit = workdayPeriodLimit;
    }

    public String getCustomDayLimit() {
        return customDayLimit;
    }

    public void setCustomDayLimit(String customDayLimit) {
        this.customDayLimit = customDayLimit;
    }

    public String getCustomPeriodLimit() {
        return customPeriodLimit;
    }

    public void setCustomPeriodLimit(String customPeriodLimit) {
        this.customPeriodLimit = customPeriodLimit;
    }

    public boolean isAdIsOpen() {
        return adIsOpen;
    }

    public void setAdIsOpen(boolean adIsOpen) {
        this.adIsOpen = adIsOpen;
    }

    public boolean isApiAdIsOpen() {
        return apiAdIsOpen;
    }

    public void setApiAdIsOpen(boolean apiAdIsOpen) {
        this.apiAdIsOpen = apiAdIsOpen;
    }

    public boolean isWorkDay() {
        return isWorkDay;
    }

    public void setWorkDay(boolean workDay) {
        isWorkDay = workDay;
    }


}
