/*
 * Read-only holder for one ad reply: a result code, a count and a list of ad entries, each with
 * images, links and tracking URL lists for impression, click and download events.
 */
package com.fenvabex.ads.api;

import java.util.List;

/**
 * The ad platform's answer inside an APIResponse: a result code and a batch of ads.
 */
public class AdData {
    /**
     * Defaults to -1 so a reply without rc reads as not successful; only 0 counts as success.
     */
    private int rc = -1;
    /**
     * Count as sent; nothing here checks it against the size of batch_ma.
     */
    private int batch_cnt;
    /**
     * Null when the reply has no list, so callers must check before iterating.
     */
    private List<BatchMaBean> batch_ma;

    public int getRc() {
        return rc;
    }

    boolean isSuccessful() {
        return rc == 0;
    }

    public int getBatch_cnt() {
        return batch_cnt;
    }

    public List<BatchMaBean> getBatch_ma() {
        return batch_ma;
    }

    /**
     * One ad entry; each URL list holds the addresses to report for one event and may be null.
     */
    public static class BatchMaBean {
        private String adtype;
        private String image;
        private String icon;
        private String landing_url;
        private String deep_link;
        private String package_name;
        /**
         * Numeric download mode as sent; its values are not interpreted here.
         */
        private int download_type;
        private List<String> impr_url;
        private List<String> click_url;
        private List<String> inst_downstart_url;
        private List<String> inst_downsucc_url;

        public String getAdtype() {
            return adtype;
        }

        public String getImage() {
            return image;
        }

        public String getIcon() {
            return icon;
        }

        public String getLanding_url() {
            return landing_url;
        }

        public String getDeep_link() {
            return deep_link;
        }

        public String getPackage_name() {
            return package_name;
        }

        public int getDownload_type() {
            return download_type;
        }

        public List<String> getImpr_url() {
            return impr_url;
        }

        public List<String> getClick_url() {
            return click_url;
        }

        public List<String> getInst_downstart_url() {
            return inst_downstart_url;
        }

        public List<String> getInst_downsucc_url() {
            return inst_downsucc_url;
        }
    }
}
