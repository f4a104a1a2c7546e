// Stand-in for the HMS pay result (HMS can't be had here).
package com.huawei.hms.support.api.pay;

/**
 * This stub carries no result data, unlike HMS, whose pay result gives the order ID, amount and
 * signature.
 */
public class PayResultInfo {
}
