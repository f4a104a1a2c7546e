package com.fenvabex.ads.api;

/**
 * Answer of the ad management server to an API ad request.
 */
public class APIResponse {
    /**
     * -1 until the answer sets it, so a response without a code is never successful.
     */
    private int code = -1;
    private String msg;
    private AdData ad;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public AdData getAd() {
        return ad;
    }

    /**
     * 0 is the only success code.
     */
    boolean isSuccessFul() {
        return code == 0;
    }
}
