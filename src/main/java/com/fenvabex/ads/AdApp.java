/*
 * Static entry point that initialises the ad manager singleton; its resume and pause hooks do
 * nothing.
 */
package com.fenvabex.ads;

import com.fenvabex.ads.mg.AdManagement;

public final class AdApp {

    public static void init() {
        AdManagement.getInstance().init();
    }

    public static void onResume() {
    }

    public static void onPause() {
    }
}
