/*
 * Keeps a synchronized list of ads for one ad position and fans each call out to them. load and
 * destroy reach every ad. show first closes any ad that is showing, then tries ads in list order
 * until one succeeds. The status queries answer from the first matching ad. sort() filters and
 * reorders the list using an order of source names from a subclass, which reads it from the
 * AdCDBean taken from AdManagement. Each loop holds the list's own lock, because iterating a
 * synchronized list is not atomic otherwise.
 */
package com.fenvabex.ads.dispatch;

import android.util.Log;

import com.fenvabex.ads.BaseAd;
import com.fenvabex.ads.common.AdPositionType;
import com.fenvabex.ads.common.Ads;
import com.fenvabex.ads.mg.AdCDBean;
import com.fenvabex.ads.mg.AdManagement;
import com.fenvabex.utils.ConvertUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public abstract class BaseAdDispatch implements Ads, Dispatcher{

    private static final String TAG = BaseAdDispatch.class.getSimpleName();

    /**
     * Single calls such as add lock inside the wrapper, but every traversal below must synchronize
     * on this list itself.
     */
    protected final List<BaseAd> AD_COLLECTION = Collections.synchronizedList(new ArrayList<BaseAd>());

    private AdCDBean mAdCDBean;

    public BaseAdDispatch() {
        // The bean is cached here only when the control config is ready; otherwise getAdCDBean
        // fetches it later on demand.
        if (AdManagement.getInstance().adControlIsReady()) {
            setAdCDBean();
        }
    }

    public AdCDBean getAdCDBean() {
        // Fetches again on each call while the bean is still null, so it can still return null if
        // the config never arrives.
        if (mAdCDBean == null) {
            setAdCDBean();
        }
        return mAdCDBean;
    }

    public void setAdCDBean() {
        this.mAdCDBean = AdManagement.getInstance().getAdCDParam();
    }

    /**
     * 提供由子类实现获取广告位类型
     *
     * @return
     */
    protected abstract AdPositionType getAdPositionType();

    /**
     * 由子类提供广告位顺序的策略
     *
     * @return
     */
    protected abstract String[] getOrderStr();

    /**
     * 添加到该广告位集合中去
     *
     * @param ads
     */
    @Override
    public void addAds(BaseAd ads) {
        //TODO:暂不提供过滤
        AD_COLLECTION.add(ads);
    }

    @Override
    public void load() {
        synchronized (AD_COLLECTION) {
            for (Ads ads : AD_COLLECTION) {
                ads.load();
            }
        }

    }

    @Override
    public void destroy() {
        synchronized (AD_COLLECTION) {
            for (Ads ads : AD_COLLECTION) {
                ads.destroy();
            }
        }

    }


    @Override
    public boolean show(String positionName) {
        // Any ad already showing is closed before the next one is tried, even if none of them then
        // shows.
        close();
        //按顺序展示第一个能展示的广告
        synchronized (AD_COLLECTION) {
            for (Ads ads : AD_COLLECTION) {
                // List order decides priority, so after sort() the ad earliest in the server order
                // gets the first chance.
                if (ads.show(positionName)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void close() {
        synchronized (AD_COLLECTION) {
            for (Ads ads : AD_COLLECTION) {
                if (ads.adIsShow()) {
                    ads.close();
                }
            }
        }

    }

    @Override
    public boolean isLoaded() {
        synchronized (AD_COLLECTION) {
            for (Ads ads : AD_COLLECTION) {
                // True as soon as any single ad reports loaded, not when all of them have.
                if (ads.isLoaded()) {
                    return true;
                }
            }
        }
        return false;
    }


    @Override
    public boolean adIsShow() {
        synchronized (AD_COLLECTION) {

            for (Ads ads : AD_COLLECTION) {
                if (ads.adIsShow()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 返回正在展示广告的宽高，无展示时返回 {0,默认高度}
     *
     * @return String
     */
    @Override
    public String getAdWH() {
        synchronized (AD_COLLECTION) {
            for (Ads ads : AD_COLLECTION) {
                // Only the first showing ad in list order is asked for its size.
                if (ads.adIsShow())
                    return ads.getAdWH();
            }
        }
        // With nothing showing, the width is 0 and the height is 55 dp converted by ConvertUtils.
        return "{0," + mBNDefaultHeight + "}";
    }

    /**
     * 广告按照不同的优先级，将播放顺序进行排序
     * 实现List的排序方式
     */
    @Override
    public void sort() {
        try {
            synchronized (AD_COLLECTION) {
                String[] orderArr = getOrderStr();
                // A null or empty order leaves the list unfiltered and in its current order.
                if (orderArr == null || orderArr.length == 0)
                    return;
                List<String> orderList = Arrays.asList(orderArr);

                //按照服务端的策略过滤掉需要排除掉的播放源
                //按照服务端的策略，确定播放顺序
                for (Iterator<BaseAd> itr = AD_COLLECTION.iterator(); itr.hasNext(); ) {
                    BaseAd ad = itr.next();
                    String sourceName = ad.adSourceType().name();
                    // For example, with the order "SDK|API", SDK ads get 0 and API ads get 1,
                    // while NATIVE and PROMO ads are removed from the list.
                    int order = orderList.indexOf(sourceName);
                    if (order == -1) {
                        //需要剔除的集合
                        itr.remove();
                    } else {
                        ad.setShowOrder(order);
                    }
                }

                // Uses BaseAd's natural ordering, which runs after each kept ad has received its
                // showOrder above.
                Collections.sort(AD_COLLECTION);

                StringBuilder orderBuilder = new StringBuilder(getAdPositionType().name() + " show order is: ");

                for (BaseAd ads : AD_COLLECTION) {
                    orderBuilder.append(ads.adSourceType().name()).append(" > ");
                }
                Log.d(TAG, "show order is " + orderBuilder.toString());
            }
        } catch (Exception e) {
            // An exception stops sorting and is only logged, so the list may be left partly
            // filtered.
            e.printStackTrace();
        }


    }

    //默认高度
    private int mBNDefaultHeight = ConvertUtils.dip2px(55);
}
