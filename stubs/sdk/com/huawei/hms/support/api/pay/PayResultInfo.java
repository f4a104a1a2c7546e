// Stand-in for the HMS pay result (HMS can't be had here).
package com.huawei.hms.support.api.pay;

public class PayResultInfo {
    private final int returnCode;
    private final String requestId;

    public PayResultInfo(int returnCode, String requestId) {
        this.returnCode = returnCode;
        this.requestId = requestId;
    }

    public int getReturnCode() {
        return returnCode;
    }

    public String getRequestId() {
        return requestId;
    }
}
