/*
 * Forwards numbered action requests to a single listener on the main thread.
 * android_call_action_void logs the request and posts a task to the main looper, and that task
 * dispatches on the action code. addAdJniListener sets the listener and destroy clears it.
 */
package com.fenvabex.jni;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.fenvabex.jni.V2.AdJNIListener;

public class AdUtils {
    public static final int ACTION_VOID_SHOW_CHARTBOOST 	= 2000;

    private static AdJNIListener jniListener = null;
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    public static void addAdJniListener(AdJNIListener listener){
        jniListener = listener;
    }
    public static void destroy(){
        jniListener = null;
    }

    public static void android_call_action_void(int actionType, String param){
        Log.i("AdUtils", "android_call_action_void: " + actionType + " " + param);
        // The task reads jniListener when it runs, not when it is posted, so a destroy call
        // between the two drops the request.
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                try {
                    switch (actionType){
                        case ACTION_VOID_SHOW_CHARTBOOST:{
                            try {
                                if(param != null) {
                                    // param must be a decimal integer; "abc" throws
                                    // NumberFormatException, which the catch below prints.
                                    ChartboostLevel showLevel = ChartboostLevel.getLevel(Integer.parseInt(param));
                                    if(jniListener!= null)
                                        jniListener.showChartboost(showLevel);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
