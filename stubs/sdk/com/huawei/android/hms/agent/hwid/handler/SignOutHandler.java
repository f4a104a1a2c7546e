// Stand-in for an HMSAgent handler type (HMS can't be had here).
package com.huawei.android.hms.agent.hwid.handler;

import com.huawei.hms.support.api.hwid.SignOutResult;

public interface SignOutHandler {
    void onResult(int rtnCode, SignOutResult signOutResult);
}
