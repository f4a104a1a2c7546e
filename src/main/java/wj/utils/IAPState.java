/*
 * Records the ad-removal purchase by storing a fixed marker string under one preferences key, and
 * isIapSuccess is true only when that exact string is read back.
 */
package wj.utils;

import com.fenvabex.utils.SPUtils;

/**
 * 内购状态：购买成功后去除广告，WJUtilsHW 启动时读取同一个记录。
 */
public final class IAPState {
    private static final String SP_KEY_AD_STATES = "hauwei_ad_states";
    private static final String AD_IS_SHIELD = "ad_is_shield";

    public static void iapSuccess() {
        SPUtils.getInstance().put(SP_KEY_AD_STATES, AD_IS_SHIELD);
    }

    public static boolean isIapSuccess() {
        return AD_IS_SHIELD.equals(SPUtils.getInstance().getString(SP_KEY_AD_STATES));
    }
}
