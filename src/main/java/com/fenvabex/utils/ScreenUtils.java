/*
 * Reports screen facts for the app: an Activity's requested orientation, the pixel size of the
 * default display, whether the screen is elongated, and density values. The no-argument methods
 * read the application context from the UtilsManager singleton, so it must be set first. The size
 * and elongation checks return an empty Point or false when the context or the window service is
 * missing. The density getters use the context directly, with no such check.
 */
package com.fenvabex.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

public final class ScreenUtils {

    /**
     * Only a requested landscape orientation maps to 0; every other value, including unspecified
     * or sensor modes, returns 1.
     */
    public static int getActivityScreenOrientation(Activity activity) {
        if (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            return 0;
        } else {
            return 1;
        }
    }

    /**
     * 得到Activity精确罗盘方向
     * ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
     */
    public static int getActivityScreenAccurateOrientation(Activity activity) {
        // Returns the raw ActivityInfo constant, unlike the method above, which collapses it to 0
        // or 1.
        return activity.getRequestedOrientation();
    }

    public static Point getScreenMetrics(Activity activity) {
        DisplayMetrics outMetrics = new DisplayMetrics();
        // From API 17 getRealMetrics is used, which counts the full display including system
        // decoration areas; older releases fall back to getMetrics.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            activity.getWindowManager().getDefaultDisplay().getRealMetrics(outMetrics);
        } else {
            activity.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        }
        int width = outMetrics.widthPixels;
        int height = outMetrics.heightPixels;
        return new Point(width, height);
    }

    public static Point getScreenMetrics() {
        if (UtilsManager.getInstance().getAppContext() == null) {
            // A new Point is (0, 0), so callers get a zero size rather than an exception.
            return new Point();
        }
        WindowManager windowManager = (WindowManager) UtilsManager.getInstance().getAppContext().getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) {
            return new Point();
        }
        DisplayMetrics outMetrics = new DisplayMetrics();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            windowManager.getDefaultDisplay().getRealMetrics(outMetrics);
        } else {
            windowManager.getDefaultDisplay().getMetrics(outMetrics);
        }
        int width = outMetrics.widthPixels;
        int height = outMetrics.heightPixels;
        return new Point(width, height);
    }

    public static boolean isAllScreenDevice() {
        if (UtilsManager.getInstance().getAppContext() == null) {
            return false;
        }
        WindowManager windowManager = (WindowManager) UtilsManager.getInstance().getAppContext().getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) {
            return false;
        }
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        // Uses getMetrics on every API level, unlike the two size methods above.
        display.getMetrics(dm);
        float width = dm.widthPixels;
        float height = dm.heightPixels;

        // Dividing the long side by the short side makes the result the same in either
        // orientation: 1080x2160 gives 2.0 and returns true, while 1080x1920 gives about 1.78 and
        // returns false.
        float ratio = (width > height) ? width / height : height / width;
        Log.d("utils", "ratio is " + ratio);
        return ratio >= 1.8F;
    }

    public static float getScreenDensityDpi() {
        Resources resources = UtilsManager.getInstance().getAppContext().getResources();
        return resources.getDisplayMetrics().densityDpi;
    }

    public static float getScreenDensity() {
        Resources resources = UtilsManager.getInstance().getAppContext().getResources();
        return resources.getDisplayMetrics().density;
    }
}
