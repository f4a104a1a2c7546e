/*
 * Opens the system package installer for an APK file on disk and reports whether the installer
 * screen could be started.
 */
package com.fenvabex.ads.api;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import java.io.File;

class APIAPKInstallManager {
    private static final String TAG = APIAPKInstallManager.class.getSimpleName();

    /**
     * 打开安装界面
     *
     * @return false 文件不存在或无法打开安装界面
     */
    static boolean openInstallWindow(Context context, String apkPath) {
        // A null path, or one that is not an existing regular file, returns false before any
        // intent is built.
        if (apkPath == null || !new File(apkPath).isFile()) {
            return false;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
            // NEW_TASK lets a non-activity context start the installer; any exception from
            // startActivity is logged and yields false.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            Log.e(TAG, "open install window failed. " + e.getMessage());
            return false;
        }
    }
}
