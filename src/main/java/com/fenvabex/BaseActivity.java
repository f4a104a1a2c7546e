/*
 * Hosts a Cocos2d-x game activity around a WJUtils helper supplied by the subclass. onCreate
 * builds the helper and starts it against this activity, then runs ad setup, purchase setup and
 * the splash in that order. Lifecycle callbacks are forwarded to the helper, and start, resume and
 * pause also drive Umeng MobclickAgent session tracking. As the helper's WJUtilsInterface target,
 * the activity answers most hooks with empty or negative defaults, and routes message codes 45 to
 * 48 to LBTalking recording and playback. On destroy it unregisters purchases, tears the helper
 * down and kills the process.
 */
package com.fenvabex;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.widget.RelativeLayout;

import com.fenvabex.springouting.R;
import com.libiitech.LBTalking;
import com.umeng.analytics.MobclickAgent;

import org.cocos2dx.lib.Cocos2dxActivity;

import wj.utils.WJUtils;
import wj.utils.WJUtilsInterface;

public abstract class BaseActivity<T extends WJUtils> extends Cocos2dxActivity implements WJUtilsInterface{

    /**
     * Assigned in onCreate, and every later callback dereferences it; only onBackPressed checks it
     * for null.
     */
    private T wjutils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wjutils = getWJUtilsInstance();
        // The helper is started before the ad and purchase hooks so that they act on a helper
        // already bound to this activity.
        wjutils.start(this);
        initAD(wjutils);
        initIap(wjutils);
        startSplash(wjutils);
    }

    protected abstract T getWJUtilsInstance();

    protected abstract void initAD(T wjUtils);

    protected abstract void initIap(T wjUtils);

    protected void startSplash(T wjUtils) {
        // The splash settings come from resources, and the game code is passed only when its
        // switch is on (null otherwise). The method uses the wjutils field rather than its
        // parameter, but here both hold the same object.
        boolean healthNoticeSwitch = getResources().getBoolean(R.bool.fenvabex_health_notice_switch);
        String gameCode = getResources().getString(R.string.fenvabex_game_code);
        boolean gameCodeSwitch = getResources().getBoolean(R.bool.fenvabex_game_code_switch);
        wjutils.playFenvabexSound();
        wjutils.showSplashView(0, healthNoticeSwitch, !gameCodeSwitch ? null : gameCode);
    }

    @Override
    protected void onStart() {
        super.onStart();
        wjutils.onStart();
        // Sets Umeng's session continuation interval to 30,000 ms, so a return within 30 seconds
        // counts as the same session.
        MobclickAgent.setSessionContinueMillis(30 * 1000);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        wjutils.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        // The helper is paused before the framework pause, and the analytics pause is recorded
        // after both.
        wjutils.onPause();
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStop() {
        wjutils.onStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Failures here are only logged, so that super.onDestroy and the process kill below still
        // run.
        try {
            wjutils.unRegisterIap();
            wjutils.onDestroy();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("WJUtils", "ERROR: Game Exit Failed.");
        }
        super.onDestroy();
        // Killing the process right after the activity is destroyed ends the whole app along with
        // it.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go only to the helper; super.onActivityResult is not called.
        wjutils.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // The helper consumes Back only when it returns "1". Any other return value, or a helper
        // that is not yet set, falls through to the default Back behaviour.
        if (wjutils == null ||
                !"1".equals(wjutils.onBackKeyPressed())) {
            super.onBackPressed();
        }
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public RelativeLayout getLayout() {
        return wjutils.getAbsLayout();
    }

    @Override
    public void iapSuccess(String product) {

    }

    @Override
    public void moregameDialogOpened() {

    }

    @Override
    public void moregameAppClicked(String appName) {

    }

    @Override
    public boolean onShowARCameraDialog(Uri path, String arPath) {
        return false;
    }

    @Override
    public boolean onBeforeShowARDialogPrompt(String path) {
        return false;
    }

    @Override
    public boolean onARCameraComplete(String target) {
        return false;
    }

    @Override
    public boolean onBeforeHandleMessage(Message msg) {
        // Returns true when a talking message was consumed, so the helper can skip its own
        // handling of that message.
        return handleMessageForTalking(msg);
    }

    @Override
    public String onBeforeHandleRetStringMessage(int what, String param) {
        return null;
    }

    @Override
    public boolean isUnity() {
        return false;
    }

    @Override
    public void unityCallback(int key, String s, int i) {

    }

    /**
     * LBTalking消息处理。
     *
     * @param msg 消息
     */
    private boolean handleMessageForTalking(Message msg) {
        // The "param" string from the message bundle feeds the chosen action: 45 starts recording,
        // 46 stops it, 47 plays the last record and 48 stops playback. Those codes return true;
        // every other code returns false.
        String param = msg.getData().getString("param");
        switch (msg.what) {
            case 45:
                talkingStartRecord(param);
                break;
            case 46:
                LBTalking.getInstance().stopRecord();
                break;
            case 47:
                talkingStartPlayLast(param);
                break;
            case 48:
                // Any param other than "0" passes true to stopPlaying.
                LBTalking.getInstance().stopPlaying(!param.equals("0"));
                break;
            default:
                return false;
        }
        return true;
    }

    void talkingStartRecord(String param) {
        // The callback is replaced each time recording starts, and it forwards playback events to
        // native code as the fixed strings "started", "stoped" and "haveSound".
        LBTalking.getInstance().setCallback(new LBTalking.Callback() {
            @Override
            public void onTalkingPlayingStarted() {
                WJUtils.call_cpp_back("started");
            }

            @Override
            public void onTalkingPlayingStoped() {
                WJUtils.call_cpp_back("stoped");
            }

            @Override
            public void onTalkingPlayingBlowed() {
                WJUtils.call_cpp_back("haveSound");
            }
        });
        // For this package name, recording starts in blow-check mode and param is ignored.
        if (getPackageName().contains("com.fenvabex.candycarnival")) {
            LBTalking.getInstance().startRecordForBlowCheck();
        } else {
            // param is read as five comma-separated values: tempo, rate, pitch, an auto-stop flag
            // ("1" means true) and a playback volume. For example, "1.0,1.0,1.5,1,0.8" gives pitch
            // 1.5, auto-stop on and volume 0.8.
            String[] values = param.split(",");
            if (values != null && values.length > 0) {
                float tempo = Float.parseFloat(values[0]);
                float rate = Float.parseFloat(values[1]);
                float pitch = Float.parseFloat(values[2]);
                boolean autoStopAndPlay = values[3].equals("1");
                float autoPlayVolume = Float.parseFloat(values[4]);
                LBTalking.getInstance().startRecord(tempo, rate, pitch, autoStopAndPlay, autoPlayVolume);
            }
        }
    }

    void talkingStartPlayLast(String param) {
        // param is the whole playback volume as a float, for example "0.5".
        float volume = Float.parseFloat(param);
        LBTalking.getInstance().playLastRecord(volume);
    }

}
