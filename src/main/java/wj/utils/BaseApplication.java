/*
 * Hands the application to UtilsManager when the process starts, before any activity runs.
 */
package wj.utils;

import android.app.Application;

import com.fenvabex.utils.UtilsManager;

public class BaseApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        UtilsManager.getInstance().init(this);
    }
}
