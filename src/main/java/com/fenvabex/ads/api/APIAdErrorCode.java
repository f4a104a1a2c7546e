/*
 * Holds an ad error code and its message; toString formats them as APIAdErrorCode{code: message}
 * for logging.
 */
package com.fenvabex.ads.api;

public class APIAdErrorCode {
    private final int errorCode;
    private final String errorMsg;

    public APIAdErrorCode(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    @Override
    public String toString() {
        return "APIAdErrorCode{" + errorCode + ": " + errorMsg + "}";
    }
}
