/*
 * Holds the server reply that turns a land URL into the real APK link: ret is the status code, and
 * data carries the click id and the destination link.
 */
package com.fenvabex.ads.api;

public class APIDownloadURLResponse {
    /**
     * Defaults to -1 so a reply without a ret is not treated as success; only 0 passes
     * isSuccessFul.
     */
    private long ret = -1;
    private ApiDownloadUrl data;

    public long getRet() {
        return ret;
    }

    public ApiDownloadUrl getData() {
        return data;
    }

    public void setRet(long ret) {
        this.ret = ret;
    }

    public void setData(ApiDownloadUrl data) {
        this.data = data;
    }

    boolean isSuccessFul(){
        return  ret == 0;
    }


    public static class ApiDownloadUrl{

        private String clickid;
        private String dstlink;

        public void setDstlink(String dstlink) {
            this.dstlink = dstlink;
        }

        public void setClickid(String clickid) {
            this.clickid = clickid;
        }

        public String getDstlink() {
            return dstlink;
        }

        public String getClickid() {
            return clickid;
        }
    }
}
