/*
 * Declares adding an ad to a dispatcher and reordering its collection.
 */
package com.fenvabex.ads.dispatch;

import com.fenvabex.ads.BaseAd;

public interface Dispatcher {

    void addAds(BaseAd ads);

    void sort();
}
