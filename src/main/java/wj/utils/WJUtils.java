/*
 * Bridges a native game and its Android activity. Void actions from native code become Messages
 * that a shared main-thread Handler runs, and each one goes first to the activity interface, then
 * to the subclass, and then to the base switch. String-returning actions are answered at once on
 * the caller's thread, with the interface asked before the subclass. start must run before any of
 * this, because it sets the static instance, interface and activity, adds the overlay layout and
 * counts launches in preferences. Subclasses supply the store-specific purchase and lifecycle work
 * through the abstract methods.
 */
package wj.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvabex.network.callback.StringCallback;
import com.fenvabex.network.http.HttpRequest;
import com.fenvabex.network.http.HttpUtils;
import com.fenvabex.utils.AppInfoUtils;
import com.fenvabex.utils.DeviceUtils;
import com.fenvabex.utils.SPUtils;

import java.io.File;

/**
 * 游戏辅助基类：C++ 通过静态 JNI 入口调用，结果经 native 方法回到 C++。
 */
public abstract class WJUtils {
    /**
     * 游戏请求内购，参数为商品 ID。
     */
    public static final int ACTION_VOID_REQUEST_IAP = 10;

    /**
     * Launch counter in preferences; start reads it to set mFirstOpen and writes it back one
     * higher.
     */
    private static final String SP_KEY_OPEN_COUNT = "wj_open_count";
    /**
     * How long showSplashView keeps the splash before removing it.
     */
    private static final long SPLASH_SHOW_MILLIS = 3000L;
    private static final String HEALTH_NOTICE = "抵制不良游戏，拒绝盗版游戏。注意自我保护，谨防受骗上当。\n"
            + "适度游戏益脑，沉迷游戏伤身。合理安排时间，享受健康生活。";

    /**
     * Set by start and shared by the static helpers; alert, sendMail and the sound need it set.
     */
    protected static Activity activityObj;
    /**
     * The instance that the handler and the return-string entry forward to; it is null until start
     * runs.
     */
    private static WJUtils sInstance;
    private static WJUtilsInterface sActivityInterface;

    /**
     * Bound to the main looper, so actions posted from native threads are handled on the UI
     * thread; messages that arrive while no instance is set are dropped.
     */
    private static final Handler HANDLER = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (sInstance != null) {
                sInstance.handleMessage(msg);
            }
        }
    };

    /**
     * Wall-clock times of the last resume and pause, left for subclasses to read.
     */
    protected long onResumeTime;
    protected long onPausedTime;
    /**
     * Full-screen overlay added over the activity content; splash views are placed in it.
     */
    private RelativeLayout mAbsLayout;
    private boolean mFirstOpen;

    //====== C++ 调用的入口 ======
    public static void android_call_action_void(int action, String param) {
        WJLog.LOGD("android_call_action_void: " + action + " " + param);
        // The action code becomes msg.what and the parameter travels in the bundle under the key
        // that handleMessage reads back, so this call only queues the action and returns.
        Message msg = HANDLER.obtainMessage(action);
        Bundle data = new Bundle();
        data.putString("param", param);
        msg.setData(data);
        HANDLER.sendMessage(msg);
    }

    /**
     * Runs on the calling thread, not on the handler. Before start it answers an empty string.
     * After start the interface answers first, and only a null from it lets the subclass answer,
     * whose default is also an empty string.
     */
    public static String android_call_action_return_string(int action, String param) {
        if (sInstance == null) {
            return "";
        }
        String value = sActivityInterface.onBeforeHandleRetStringMessage(action, param);
        if (value == null) {
            value = sInstance.onHandleRetStringMessage(action, param);
        }
        WJLog.LOGD("android_call_action_return_string: " + action + " " + param + " return: " + value);
        return value;
    }

    //====== 回到 C++ ======
    public static native void call_cpp_back(String value);

    private static native void nativeIapSuccess(String product);

    public static native boolean nativeIsV2();

    /**
     * Tells the activity interface first, when one is set, and native code after it, so Java-side
     * handling runs before the game is told.
     */
    public static void iapSuccess(String product) {
        if (sActivityInterface != null) {
            sActivityInterface.iapSuccess(product);
        }
        nativeIapSuccess(product);
    }

    //====== 生命周期 ======
    public void start(WJUtilsInterface activity) {
        // The statics are set first because activityObj is the context for the overlay built next.
        sInstance = this;
        sActivityInterface = activity;
        activityObj = activity.getActivity();
        mAbsLayout = new RelativeLayout(activityObj);
        // addContentView stacks the overlay above the existing content instead of replacing it.
        activityObj.addContentView(mAbsLayout, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Example: on the very first launch the stored count is 0, so mFirstOpen becomes true and
        // 1 is stored; the next launch reads 1 and gets false.
        int openCount = SPUtils.getInstance().getInt(SP_KEY_OPEN_COUNT, 0);
        mFirstOpen = openCount == 0;
        SPUtils.getInstance().put(SP_KEY_OPEN_COUNT, openCount + 1);

        // OBB extraction and notification setup run before the subclass's own creation hook.
        extractObbFile();
        registerNotification();
        onActivityCreate();
    }

    public Activity getActivity() {
        return activityObj;
    }

    public RelativeLayout getAbsLayout() {
        return mAbsLayout;
    }

    public void onStart() {
        onActivityStart();
    }

    public void onResume() {
        onResumeTime = System.currentTimeMillis();
        onActivityResume();
    }

    public void onPause() {
        onPausedTime = System.currentTimeMillis();
        onActivityPause();
    }

    public void onStop() {
        onActivityStop();
    }

    public void onDestroy() {
        // Clears every pending message and callback of the shared handler, so actions queued by
        // native code but not yet handled are discarded.
        HANDLER.removeCallbacksAndMessages(null);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * @return "1" 返回键已被处理；"0" 交给系统，游戏退出
     */
    public String onBackKeyPressed() {
        // The subclass decides whether the game may close.
        return canExitGame() ? "0" : "1";
    }

    /**
     * 只有本应用第一次运行时为 true。
     */
    public boolean isFirstOpen() {
        return mFirstOpen;
    }

    //====== 消息处理 ======
    private void handleMessage(Message msg) {
        // The interface is asked first and short-circuits the subclass; the base switch runs only
        // when both return false.
        if (sActivityInterface.onBeforeHandleMessage(msg) || onHandleMessage(msg)) {
            return;
        }
        switch (msg.what) {
            case ACTION_VOID_REQUEST_IAP:
                // Hands the product ID sent with action 10 to the store-specific purchase.
                requestIap(msg.getData().getString("param"));
                break;
            default:
                WJLog.LOGD("unhandled action " + msg.what);
                break;
        }
    }

    protected boolean onHandleMessage(Message msg) {
        return false;
    }

    protected String onHandleRetStringMessage(int action, String param) {
        return "";
    }

    //====== 工具 ======
    public static void alert(final String title, final String message) {
        // The dialog is built on the UI thread, so this may be called from a native thread, but
        // start must already have set activityObj.
        activityObj.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(activityObj)
                        .setTitle(title)
                        .setMessage(message)
                        .setPositiveButton(android.R.string.ok, null)
                        .show();
            }
        });
    }

    /**
     * @param msg "标题|内容"
     */
    public void showMsgDialog(String msg) {
        // The limit of 2 splits only at the first bar: "A|B|C" gives title "A" and message "B|C",
        // and "A" alone gives an empty message.
        String[] parts = msg.split("\\|", 2);
        alert(parts[0], parts.length > 1 ? parts[1] : "");
    }

    public static boolean isInternetConnected() {
        // A network type of 0 is taken as no connection.
        return DeviceUtils.getConnectedNetWorkType() != 0;
    }

    public static int dip2px(Context context, int dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 3 dp at density 1.5 is 4.5,
        // which becomes 5 rather than 4.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public String getMetaData(String key) {
        return AppInfoUtils.getMetaDataString(key);
    }

    public String getPackageName() {
        return AppInfoUtils.getPackageName();
    }

    public static String getAppFenvabexChannel() {
        return AppInfoUtils.getFenvabexChannel();
    }

    public static void sendMail(String[] to, String title, String body, String attachPath) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        // The rfc822 type narrows the chooser to apps that handle mail.
        intent.setType("message/rfc822");
        if (to != null) {
            intent.putExtra(Intent.EXTRA_EMAIL, to);
        }
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        // An attachment is added only when the path names an existing regular file.
        if (attachPath != null && new File(attachPath).isFile()) {
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(attachPath)));
        }
        // If the chooser cannot be started, the failure is logged and not thrown to the caller.
        try {
            activityObj.startActivity(Intent.createChooser(intent, title));
        } catch (Exception e) {
            WJLog.LOGE("send mail failed. " + e.getMessage());
        }
    }

    public void playFenvabexSound() {
        MediaPlayer player = MediaPlayer.create(activityObj, R.raw.fenvabex_logo_sound);
        // create returns null when the sound cannot be prepared.
        if (player == null) {
            WJLog.LOGE("play logo sound failed.");
            return;
        }
        // Releasing on completion frees the player without keeping a reference to it.
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
            }
        });
        player.start();
    }

    /**
     * 盖在游戏上的启动画面：应用名、健康游戏忠告（开关打开时）、版号（不为 null 时），显示后自行移除。
     *
     * @param splashType 只有一种画面，未使用
     */
    public void showSplashView(int splashType, boolean healthNotice, String gameCode) {
        final LinearLayout splash = new LinearLayout(activityObj);
        splash.setOrientation(LinearLayout.VERTICAL);
        splash.setGravity(Gravity.CENTER);
        splash.setBackgroundColor(Color.WHITE);
        // 挡住下面的游戏画面的点击
        splash.setClickable(true);
        // The app name is always shown; the notice and the code lines are optional and appear in
        // that order.
        addSplashText(splash, AppInfoUtils.getAppName(), 32);
        if (healthNotice) {
            addSplashText(splash, HEALTH_NOTICE, 14);
        }
        if (gameCode != null) {
            addSplashText(splash, gameCode, 12);
        }
        // Added to the overlay so it covers the game, which needs start to have built mAbsLayout.
        mAbsLayout.addView(splash, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Posted on the splash view itself, and it removes the splash after SPLASH_SHOW_MILLIS (3
        // seconds).
        splash.postDelayed(new Runnable() {
            @Override
            public void run() {
                mAbsLayout.removeView(splash);
            }
        }, SPLASH_SHOW_MILLIS);
    }

    private void addSplashText(LinearLayout parent, String text, int sizeSp) {
        TextView view = new TextView(activityObj);
        view.setText(text);
        view.setTextSize(sizeSp);
        view.setTextColor(Color.DKGRAY);
        view.setGravity(Gravity.CENTER);
        // An 8 dp top padding spaces the stacked lines; sizes are in sp, as passed by
        // showSplashView.
        view.setPadding(0, dip2px(activityObj, 8), 0, 0);
        parent.addView(view);
    }

    /**
     * 从 IAP 服务器同步本应用的商品信息，供 XmlUtils 使用。
     */
    public void syncIapInfoFormServer(String url) {
        // The package name goes out as the pkg query parameter of a GET to the given url.
        HttpRequest request = new HttpRequest.ClientBuilder()
                .addUrlParams("pkg", getPackageName())
                .build();
        HttpUtils.getInstance().get(WJUtils.class.getSimpleName(), url, request, new StringCallback() {
            @Override
            public void onSuccess(String response) {
                // The raw response is stored unparsed; XmlUtils parses it on each lookup and falls
                // back to the bundled file if it does not parse.
                SPUtils.getInstance().put(XmlUtils.SP_KEY_SYNCED_IAP_INFO, response);
            }

            @Override
            public void onFailure(Throwable t) {
                // On failure nothing is stored, so any earlier synced data stays in use.
                WJLog.LOGE("sync iap info failed. " + t.getMessage());
            }
        });
    }

    //====== 子类实现 ======
    public abstract void registerIap();

    public abstract void unRegisterIap();

    /**
     * Called on the main thread for action 10 with the product ID.
     */
    protected abstract void requestIap(String product);

    protected abstract String getPlatformMoreGameUrl();

    public abstract void extractObbFile();

    public abstract void registerNotification();

    public abstract String getStoreName();

    public abstract String getPlatformName();

    protected abstract void onActivityCreate();

    protected abstract void onActivityStart();

    protected abstract void onActivityStop();

    protected abstract void onActivityPause();

    protected abstract void onActivityResume();

    /**
     * Returning true lets onBackKeyPressed answer "0", so the system closes the game.
     */
    protected abstract boolean canExitGame();
}
