/*
 * Dispatches interstitial ads under two time cooldowns: a common one since the last shown ad and a
 * separate one for API-sourced ads. Both come from the CD bean in seconds, with 0 treated as 1.
 * showCount grows on each show() that passes the common cooldown and on each promo success.
 * promoIsLimited allows promos only on every Nth count, where N is the promo timing. Without a
 * bean, every limit check reports limited.
 */
package com.fenvabex.ads.dispatch;

import com.fenvabex.ads.BaseAd;
import com.fenvabex.ads.common.AdPositionType;
import com.fenvabex.ads.common.AdSourceType;
import com.fenvabex.ads.mg.AdCDBean;

public class InterAdDispatch extends BaseAdDispatch {

    private static final String TAG = InterAdDispatch.class.getSimpleName();

    //插屏广告展示的次数，promo次数取决于其次数
    private int showCount;
    //记录最后一次广告展示的时间
    private long mAdLastShowTime;

    //记录接口广告最后一次展示的时间（CD逻辑）
    private long mApiAdLastShowTime;

    /**
     * 判断promo展示是否受限
     * @return
     */
    public boolean promoIsLimited() {
        AdCDBean adCDBean = getAdCDBean();
        if (adCDBean == null) return true;
        int promoTiming = adCDBean.getPromoAdShowTiming();
        // Starting from 1 makes the modulo test meaningful; with a timing of 3, promos are allowed
        // at counts 3, 6 and 9 when the cooldown is over.
        if (showCount == 0) showCount =1;
        //0代表不关闭所有自身插屏
        if (promoTiming == 0) return false;
        //受CD的限制，判断是否能放
        return isAdLimited() || showCount % promoTiming != 0;
    }

    /**
     * 如果展示成功并且是Promo广告，需要通知修改
     */
    public void promoShowSuccess() {
        // Also sets the common last-show time, so the next show() waits out the common cooldown.
        showCount ++;
        //记录成功展示的时间
        mAdLastShowTime = System.currentTimeMillis();
    }

    /**
     * 插屏在展示的时候的逻辑：受CD限制，包含了有API时，API的特殊处理逻辑
     */
    @Override
    public boolean show(String positionName) {
        close();
        //受CD的限制，判断是否能放
        if (isAdLimited()) return false;

        // Counted before any ad is tried, so the count rises even when no ad shows.
        showCount ++;
        // Iterates under the list lock, like the base class.
        synchronized (AD_COLLECTION) {
            for (BaseAd ads : AD_COLLECTION) {
                AdSourceType sourceType = ads.adSourceType();
                //判断API的展示是否受时间CD的控制
                if (sourceType.equals(AdSourceType.API) && isApiAdLimited()) {
                    continue;
                }
                boolean isShow = ads.show(positionName);
                if (isShow) {
                    //记录广告的时间
                    mAdLastShowTime = System.currentTimeMillis();
                    if (sourceType.equals(AdSourceType.API))
                        mApiAdLastShowTime = System.currentTimeMillis();
                    return true;
                }
            }
        }


        return false;
    }

    //表示是否受CD的控制
    private boolean isAdLimited() {
        AdCDBean adCDBean = getAdCDBean();
        if (adCDBean == null) return true;
        int commonCD = adCDBean.getCommonAdCD();
        //默认CD为1
        if (commonCD == 0) commonCD = 1;
        // The last-show time starts at 0, so the first check passes; with a cooldown of 5, later
        // shows are blocked until more than 5000 ms have passed.
        boolean cdIsOver = System.currentTimeMillis() - mAdLastShowTime > (commonCD * 1000L);
        return !cdIsOver;
    }

    //API广告限制的CD
    //表示是否受CD的控制
    private boolean isApiAdLimited() {
        AdCDBean adCDBean = getAdCDBean();
        if (adCDBean == null) return true;
        int apiCD = adCDBean.getApiInterAdCD();
        //默认CD为1
        if (apiCD == 0) apiCD = 1;
        // Measured only from API shows, so an API ad can be blocked here even after the common
        // cooldown is over.
        boolean cdIsOver = System.currentTimeMillis() - mApiAdLastShowTime > (apiCD * 1000L);
        return !cdIsOver;
    }

    @Override
    protected AdPositionType getAdPositionType() {
        return AdPositionType.INTERSTITIAL;
    }

    @Override
    protected String[] getOrderStr() {
        AdCDBean adCDBean = getAdCDBean();
        if (adCDBean == null) return null;
        return adCDBean.getInterOrder().split("\\|");
    }
}
