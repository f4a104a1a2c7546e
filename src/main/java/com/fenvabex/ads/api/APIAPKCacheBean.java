package com.fenvabex.ads.api;

class APIAPKCacheBean {
    private String apkTAg;
    private String apkPath;

    public APIAPKCacheBean(String apkTAg) {
        this(apkTAg,null);
    }

    public APIAPKCacheBean(String apkTAg, String apkPath) {
        this.apkTAg = apkTAg;
        this.apkPath = apkPath;
    }

    public String getApkTAg() {
        return apkTAg;
    }

    public void setApkTAg(String apkTAg) {
        this.apkTAg = apkTAg;
    }

    public String getApkPath() {
        return apkPath;
    }

    public void setApkPath(String apkPath) {
        this.apkPath = apkPath;
    }

    @Override
    public boolean equals(Object obj) {
        if(obj instanceof APIAPKCacheBean){
            return this.apkTAg.equals(((APIAPKCacheBean) obj).apkTAg);
        }else {
            return false;
        }
    }
}
