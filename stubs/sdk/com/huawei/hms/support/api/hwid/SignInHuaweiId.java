// Stand-in for the HMS signed-in account (HMS can't be had here): a plain account.
package com.huawei.hms.support.api.hwid;

/**
 * This stub carries no account data, unlike HMS, whose signed-in account gives its open ID and
 * display name.
 */
public class SignInHuaweiId {
}
