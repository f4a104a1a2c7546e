package com.fenvabex.ads.listener;

import com.fenvabex.ads.common.AdPositionType;

public interface AdEventListener {
    /**
     * 开始展示广告
     *
     * @param type 展示的广告位
     */
    void onStart(AdPositionType type);

    /**
     * Called when the ad shown at the given position is clicked.
     */
    void onClick(AdPositionType type);

    /**
     * 广告被关闭
     *
     * @param type 关闭的广告位
     */
    void onClosed(AdPositionType type);

    /**
     * Called when the ad at the given position grants its reward to the user.
     */
    void onRewarded(AdPositionType type);
}
