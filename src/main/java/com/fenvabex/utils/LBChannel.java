/*
 * Returns the channel from the FENVABEX_CHANNEL manifest meta-data, or an empty string when
 * absent.
 */
package com.fenvabex.utils;

public final class LBChannel {

    public static String getAppChannel() {
        return AppInfoUtils.getFenvabexChannel();
    }
}
