/*
 * Carries cool-down values and order strings that AdManagement.param2CD copies out of the parsed
 * control response. apiInterAdCD comes from the API section, and every other value comes from the
 * channel section.
 */
package com.fenvabex.ads.mg;

public class AdCDBean {
    private int apiInterAdCD;
    private int commonAdCD;
    private int promoAdShowTiming;
    private String bnOrder;
    private String interOrder;
    private String splashOrder;

    /**
     * Parameter order differs from field order: the three order strings come first, then
     * apiInterAdCD, commonAdCD and promoAdShowTiming. Because same-typed arguments can be swapped
     * without a compile error, any change here must be matched in param2CD.
     */
    public AdCDBean(String bnOrder, String interOrder, String splashOrder, int apiInterAdCD, int commonAdCD, int promoAdShowTiming) {
        this.bnOrder = bnOrder;
        this.interOrder = interOrder;
        this.splashOrder = splashOrder;
        this.apiInterAdCD = apiInterAdCD;
        this.commonAdCD = commonAdCD;
        this.promoAdShowTiming = promoAdShowTiming;
    }

    public int getApiInterAdCD() {
        return apiInterAdCD;
    }

    public void setApiInterAdCD(int apiInterAdCD) {
        this.apiInterAdCD = apiInterAdCD;
    }

    public int getCommonAdCD() {
        return commonAdCD;
    }

    public void setCommonAdCD(int commonAdCD) {
        this.commonAdCD = commonAdCD;
    }

    public int getPromoAdShowTiming() {
        return promoAdShowTiming;
    }

    public void setPromoAdShowTiming(int promoAdShowTiming) {
        this.promoAdShowTiming = promoAdShowTiming;
    }

    public String getBnOrder() {
        return bnOrder;
    }

    public void setBnOrder(String bnOrder) {
        this.bnOrder = bnOrder;
    }

    public String getInterOrder() {
        return interOrder;
    }

    public void setInterOrder(String interOrder) {
        this.interOrder = interOrder;
    }

    public String getSplashOrder() {
        return splashOrder;
    }

    public void setSplashOrder(String splashOrder) {
        this.splashOrder = splashOrder;
    }
}
