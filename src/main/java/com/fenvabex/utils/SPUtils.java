/*
 * Thin wrapper over private SharedPreferences files; each getInstance call builds a new wrapper
 * for the named file, and getString defaults to an empty string.
 */
package com.fenvabex.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences by file name; the default file holds the ad and device data.
 */
public final class SPUtils {

    private static final String DEFAULT_NAME = "fenvabex_utils";

    private final SharedPreferences mSp;

    private SPUtils(String name) {
        mSp = UtilsManager.getInstance().getAppContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static SPUtils getInstance() {
        return getInstance(DEFAULT_NAME);
    }

    public static SPUtils getInstance(String name) {
        // Not cached: each call creates a new wrapper.
        return new SPUtils(name);
    }

    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String defaultValue) {
        return mSp.getString(key, defaultValue);
    }

    public int getInt(String key, int defaultValue) {
        // A key stored with another type makes getInt throw ClassCastException.
        return mSp.getInt(key, defaultValue);
    }

    public void put(String key, String value) {
        // apply() writes to disk asynchronously; reads see the new value at once.
        mSp.edit().putString(key, value).apply();
    }

    public void put(String key, int value) {
        mSp.edit().putInt(key, value).apply();
    }

    public void remove(String key) {
        mSp.edit().remove(key).apply();
    }
}
