/*
 * Wraps the HMS agent's Huawei ID sign-in and sign-out in one shared instance that reports each
 * outcome to a single registered ILoginCallback. setLoginCallback must be called first; otherwise
 * signIn and signOut log an error and return without calling the agent.
 */
package wj.utils.support;

import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.hwid.handler.SignInHandler;
import com.huawei.android.hms.agent.hwid.handler.SignOutHandler;
import com.huawei.hms.support.api.hwid.SignInHuaweiId;
import com.huawei.hms.support.api.hwid.SignOutResult;

import wj.utils.WJLog;
import wj.utils.listener.ILoginCallback;

public class HmsID {
    /**
     * Eagerly created sole instance; the private constructor blocks any other.
     */
    public static final HmsID HMSID = new HmsID();
    /**
     * Shared by both operations; the handlers read this field when results arrive, so the latest
     * callback set receives them.
     */
    private ILoginCallback loginCallback;

    public void setLoginCallback(ILoginCallback loginCallback) {
        this.loginCallback = loginCallback;
    }

    private HmsID() {
    }

    public void signIn(boolean clearTask) {
        if (loginCallback == null) {
            WJLog.LOGE("Error don't open HWID service");
            return;
        }
        HMSAgent.Hwid.signIn(clearTask, new SignInHandler() {
            @Override
            public void onResult(int rtnCode, SignInHuaweiId signInResult) {
                // Success needs code 0 and a non-null result; code 0 with a null result still goes
                // to onLoginFailed(0).
                if (rtnCode == 0 && signInResult != null) {
                    loginCallback.onLoginSuccess();
                } else {
                    loginCallback.onLoginFailed(rtnCode);
                }
            }
        });
    }

    public void signOut() {
        if (loginCallback == null) {
            WJLog.LOGE("Error don't open HWID service");
            return;
        }
        HMSAgent.Hwid.signOut(new SignOutHandler() {
            @Override
            public void onResult(int rtnCode, SignOutResult signOutResult) {
                // Same rule as sign-in: code 0 with a null result reports onLogOutFailed(0).
                if (rtnCode == 0 && signOutResult != null) {
                    loginCallback.onLogOutSuccess();
                } else {
                    loginCallback.onLogOutFailed(rtnCode);
                }
            }
        });
    }
}
