// Stand-in for the HMS sign-out result (HMS can't be had here).
package com.huawei.hms.support.api.hwid;

public class SignOutResult {
}
