/*
 * Dispatches banner ads, taking the source order from the CD bean's banner order split on "|";
 * without a bean, sort() leaves the list unchanged.
 */
package com.fenvabex.ads.dispatch;

import com.fenvabex.ads.common.AdPositionType;
import com.fenvabex.ads.mg.AdCDBean;

public class BnAdDispatch extends BaseAdDispatch {

    @Override
    protected AdPositionType getAdPositionType() {
        return AdPositionType.BANNER;
    }

    @Override
    protected String[] getOrderStr() {
        AdCDBean adCDBean = getAdCDBean();
        if (adCDBean == null) return null;
        // The regex "\\|" escapes the pipe, which would otherwise split between every character.
        return adCDBean.getBnOrder().split("\\|");
    }

    @Override
    public boolean show(String positionName) {
        return super.show(positionName);
    }
}
