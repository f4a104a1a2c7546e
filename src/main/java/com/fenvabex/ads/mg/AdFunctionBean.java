/*
 * Holds the banner and countdown display settings that AdManagement.param2Function copies from the
 * channel section of the control response. There are getters only, so values are fixed once the
 * bean is built. The no-argument constructor leaves both flags false and all three ints zero.
 */
package com.fenvabex.ads.mg;

public class AdFunctionBean {
    private boolean enableBnCloseBt;
    private boolean enableBnClickRefresh;
    private int splashCountDownMax;
    private int interCloseBtCountDownMax;
    private int banRefreshInterval;

    public AdFunctionBean() {
    }

    /**
     * banRefreshInterval is the third argument, ahead of the two countdowns. All three are ints,
     * so a reordered call still compiles, and param2Function relies on exactly this order.
     */
    public AdFunctionBean(boolean enableBnCloseBt, boolean enableBnClickRefresh, int banRefreshInterval, int splashCountDownMax, int interCloseBtCountDownMax) {
        this.enableBnCloseBt = enableBnCloseBt;
        this.enableBnClickRefresh = enableBnClickRefresh;
        this.banRefreshInterval = banRefreshInterval;
        this.splashCountDownMax = splashCountDownMax;

        this.interCloseBtCountDownMax = interCloseBtCountDownMax;
    }

    /**
     * 是否在banner广告上显示关闭按钮。
     *
     * @return true：显示banner广告关闭按钮，否则反之。
     */
    public boolean isEnableBnCloseBt() {
        return enableBnCloseBt;
    }

    /**
     * 当触碰banner广告后是否强制刷新广告
     *
     * @return 当触碰banner广告后是否强制刷新广告
     */
    public boolean isEnableBnClickRefresh() {
        return enableBnClickRefresh;
    }

    public int getSplashCountDownMax() {
        return splashCountDownMax;
    }

    public int getInterCloseBtCountDownMax() {
        return interCloseBtCountDownMax;
    }

    public int getBanRefreshInterval() {
        return banRefreshInterval;
    }
}
