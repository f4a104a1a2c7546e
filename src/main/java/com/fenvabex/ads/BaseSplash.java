/*
 * Splash base ad that, when finished, starts the next activity and finishes its host. next
 * launches the intent set by the caller or, if none was set, AppActivity looked up by class name.
 * Internal failures from the ad base also call next, so a failed splash still moves the app on.
 * Pause and resume interact with next through the canJump flag.
 */
package com.fenvabex.ads;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.fenvabex.ads.common.AdPositionType;
import com.fenvabex.ads.common.ISplash;

public abstract class BaseSplash extends BaseAd implements ISplash {

    protected int mTimeOut;
    private Intent intent;
    /**
     * Cleared by onPause; the next call to next then only re-arms it instead of jumping.
     */
    private boolean canJump = true;

    public BaseSplash(@NonNull Activity activity) {
        super(activity);
        intent = null;
    }

    public void setTimeOut(int sec) {
        this.mTimeOut = sec;
    }

    public BaseSplash setIntent(@NonNull Intent intent) {
        this.intent = intent;
        return this;
    }

    @Override
    public boolean adIsShow() {
        return false;
    }

    @Override
    public String getAdWH() {
        return null;
    }

    @Override
    public void close() {

    }

    public abstract boolean isNeedSkipView();

    @Override
    public void onResume() {
        // Because onPause cleared canJump, this call normally only resets the flag, and the jump
        // waits for the following next call. For example, a pause followed by a resume leaves the
        // splash in place until the ad calls next.
        next();
    }

    @Override
    public void onPause() {
        canJump = false;
    }

    @Override
    protected void onAdInternalFailed(int errCode) {
        super.onAdInternalFailed(errCode);
        next();
    }

    @Override
    public AdPositionType adPositionType() {
        return AdPositionType.SPLASH;
    }

    @Override
    public void next() {
        if (canJump) {
            try {
                if (intent == null) {
                    intent = new Intent(mHostActivity, Class.forName("com.fenvabex.AppActivity"));
                }
                // A host that is missing or already finishing starts nothing, which prevents a
                // second launch.
                if (mHostActivity != null && !mHostActivity.isFinishing()) {
                    mHostActivity.startActivity(intent);
                    mHostActivity.finish();
                }
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        } else {
            canJump = true;
        }
    }
}
