/*
 * Decides whether API ads must be blocked right now, based on an AdShieldBean. A missing bean or a
 * closed switch blocks. A matching workday time range blocks on workdays. A matching date range
 * blocks either the whole day or only within its own time ranges.
 */
package com.fenvabex.ads.mg.limiter;

import android.text.TextUtils;

import com.fenvabex.ads.mg.AdShieldBean;

public class AdAPITimeLimiter {

    public static boolean isLimited(AdShieldBean adShieldBean) {
        // 没有配置或广告未开启时 直接屏蔽
        if (adShieldBean == null) {
            return true;
        }
        // Any exception thrown inside this block is printed and swallowed, and the method then
        // falls through to false, so a failure here means ads are not blocked.
        try {
            if (!adShieldBean.isApiAdIsOpen()) {
                return true;
            }
            // 在屏蔽日期内 屏蔽
            String customDayLimit = adShieldBean.getCustomDayLimit();
            // num(0~23):00-num(0-23):00|num(0~23):00-num(0-23):00|num(0~23):00-num(0-23):00|num(0~23):00-num(0-23):00
            String customPeriodLimit = adShieldBean
                    .getCustomPeriodLimit();
            // 上班日屏蔽时段
            String workPeriodLimit = adShieldBean.getWorkdayPeriodLimit();
            // true-上班日，false-休息日
            boolean isWorkDay = adShieldBean.isWorkDay();

            if (!TextUtils.isEmpty(workPeriodLimit) && isWorkDay && TimeLimitUtils.matchPeriod(workPeriodLimit)) {
                return true;
            }
            if (!TextUtils.isEmpty(customDayLimit) && TimeLimitUtils.matchDay(customDayLimit)) {
                // 屏蔽日期内没有设置时段时 整天屏蔽
                if (TextUtils.isEmpty(customPeriodLimit) || TimeLimitUtils.matchPeriod(customPeriodLimit)) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
