package com.fenvabex.utils;

import android.content.Context;

/**
 * Holds the application context that the static helpers of this package read.
 */
public final class UtilsManager {

    private static final UtilsManager INSTANCE = new UtilsManager();

    private Context mAppContext;

    private UtilsManager() {
    }

    public static UtilsManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        // Stores the application context rather than the one passed in, so this singleton never
        // holds an activity.
        mAppContext = context.getApplicationContext();
    }

    public Context getAppContext() {
        return mAppContext;
    }
}
