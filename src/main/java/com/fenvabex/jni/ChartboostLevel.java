/*
 * Maps the numeric interstitial moment codes 1 to 5 to enum constants.
 */
package com.fenvabex.jni;

/**
 * 插屏广告的时机，C++ 通过 AdUtils 传入编号。
 */
public enum ChartboostLevel {
    LEVEL_CLICK_PLAY_BUTTON(1),
    LEVEL_RESUME(2),
    LEVEL_PICTURE(3),
    LEVEL_LOADING_IN_GAME(4),
    LEVEL_LOADING_OUT_GAME(5);

    private final int level;

    ChartboostLevel(int level) {
        this.level = level;
    }

    /**
     * Linear search over the constants; a code outside 1 to 5 returns null, so callers must check.
     */
    public static ChartboostLevel getLevel(int level) {
        for (ChartboostLevel value : values()) {
            if (value.level == level) {
                return value;
            }
        }
        return null;
    }
}
