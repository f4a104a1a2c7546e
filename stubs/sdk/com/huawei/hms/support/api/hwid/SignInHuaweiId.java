// Stand-in for the HMS signed-in account (HMS can't be had here).
package com.huawei.hms.support.api.hwid;

public class SignInHuaweiId {
    private final String displayName;

    public SignInHuaweiId(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }
}
