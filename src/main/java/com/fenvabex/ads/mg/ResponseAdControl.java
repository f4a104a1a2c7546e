/*
 * Holds ad control settings in three independent groups: an SDK group with a single on/off flag,
 * an API group with an on/off flag, shielding strings, a workday flag and an interval, and a
 * channel group with flags, counts and priority strings. Each group is a plain mutable bean
 * reached through its getter on the outer object. Nothing here reads or checks the values, so a
 * group stays null and a field keeps its Java default (false, 0 or null) until its setter is
 * called.
 */
package com.fenvabex.ads.mg;

/**
 * Callers must check each group getter for null, because no group is created by default or in a
 * constructor.
 */
public class ResponseAdControl {

    private SDKManageInfo sdkManageInfo;
    private APIManageInfo apiManageInfo;
    private ChannelManageInfo channelManageInfo;

    public SDKManageInfo getSdkManageInfo() {
        return sdkManageInfo;
    }

    public void setSdkManageInfo(SDKManageInfo sdkManageInfo) {
        this.sdkManageInfo = sdkManageInfo;
    }

    public APIManageInfo getApiManageInfo() {
        return apiManageInfo;
    }

    public void setApiManageInfo(APIManageInfo apiManageInfo) {
        this.apiManageInfo = apiManageInfo;
    }

    public ChannelManageInfo getChannelManageInfo() {
        return channelManageInfo;
    }

    public void setChannelManageInfo(ChannelManageInfo channelManageInfo) {
        this.channelManageInfo = channelManageInfo;
    }

    /**
     * Carries only whether ads of this group are on, which is false until set.
     */
    public static class SDKManageInfo {
        private boolean ifAdOpen;

        public boolean isIfAdOpen() {
            return ifAdOpen;
        }

        public void setIfAdOpen(boolean ifAdOpen) {
            this.ifAdOpen = ifAdOpen;
        }
    }

    /**
     * The shielding values are kept as raw strings with no parsing or format check in this class,
     * so a malformed value only shows up when some other code reads it.
     */
    public static class APIManageInfo {
        private boolean ifAdOpen;

        private String shieldedPeriod;
        private int interInterval;

        private String shieldedWorkdays;
        /**
         * The setter for this flag is named setIsWorkday while its getter is isWorkday, so code
         * that pairs accessors by name must allow for both spellings.
         */
        private boolean isWorkday;

        private String shieldedDate;

        public int getInterInterval() {
            return interInterval;
        }

        public void setInterInterval(int interInterval) {
            this.interInterval = interInterval;
        }

        public String getShieldedPeriod() {
            return shieldedPeriod;
        }

        public void setShieldedPeriod(String shieldedPeriod) {
            this.shieldedPeriod = shieldedPeriod;
        }

        public boolean isIfAdOpen() {
            return ifAdOpen;
        }

        public void setIfAdOpen(boolean ifAdOpen) {
            this.ifAdOpen = ifAdOpen;
        }

        public String getShieldedWorkdays() {
            return shieldedWorkdays;
        }

        public void setShieldedWorkdays(String shieldedWorkdays) {
            this.shieldedWorkdays = shieldedWorkdays;
        }

        public boolean isWorkday() {
            return isWorkday;
        }

        public void setIsWorkday(boolean workday) {
            isWorkday = workday;
        }

        public String getShieldedDate() {
            return shieldedDate;
        }

        public void setShieldedDate(String shieldedDate) {
            this.shieldedDate = shieldedDate;
        }
    }

    /**
     * Flags, counts and priority strings grouped by the ban, inter and splash prefixes. The int
     * fields carry no unit in this class and default to 0, and the priority strings are stored
     * exactly as set.
     */
    public static class ChannelManageInfo {

        private boolean banIfDisCloseButt;
        private int interCloseCountdown;
        private int interNatiInterval;
        private int interInterDisInterval;
        private String splashOriginPriority;
        private int banRefreshInterval;
        private String interOriginPriority;
        private int splashCloseCountdown;
        private String banOriginPriority;
        private boolean banIfClickRefresh;

        public boolean isBanIfDisCloseButt() {
            return banIfDisCloseButt;
        }

        public void setBanIfDisCloseButt(boolean banIfDisCloseButt) {
            this.banIfDisCloseButt = banIfDisCloseButt;
        }

        public boolean isBanIfClickRefresh() {
            return banIfClickRefresh;
        }

        public void setBanIfClickRefresh(boolean banIfClickRefresh) {
            this.banIfClickRefresh = banIfClickRefresh;
        }

        public int getInterInterDisInterval() {
            return interInterDisInterval;
        }

        public void setInterInterDisInterval(int interInterDisInterval) {
            this.interInterDisInterval = interInterDisInterval;
        }

        public String getInterOriginPriority() {
            return interOriginPriority;
        }

        public void setInterOriginPriority(String interOriginPriority) {
            this.interOriginPriority = interOriginPriority;
        }

        public int getBanRefreshInterval() {
            return banRefreshInterval;
        }

        public void setBanRefreshInterval(int banRefreshInterval) {
            this.banRefreshInterval = banRefreshInterval;
        }

        public int getSplashCloseCountdown() {
            return splashCloseCountdown;
        }

        public void setSplashCloseCountdown(int splashCloseCountdown) {
            this.splashCloseCountdown = splashCloseCountdown;
        }

        public String getBanOriginPriority() {
            return banOriginPriority;
        }

        public void setBanOriginPriority(String banOriginPriority) {
            this.banOriginPriority = banOriginPriority;
        }

        public int getInterNatiInterval() {
            return interNatiInterval;
        }

        public void setInterNatiInterval(int interNatiInterval) {
            this.interNatiInterval = interNatiInterval;
        }

        public int getInterCloseCountdown() {
            return interCloseCountdown;
        }

        public void setInterCloseCountdown(int interCloseCountdown) {
            this.interCloseCountdown = interCloseCountdown;
        }

        public String getSplashOriginPriority() {
            return splashOriginPriority;
        }

        public void setSplashOriginPriority(String splashOriginPriority) {
            this.splashOriginPriority = splashOriginPriority;
        }
    }
}
