/*
 * Checks the current device time against configured ranges. matchPeriod tests the time of day
 * against HH:mm-HH:mm ranges separated by |, and matchDay tests the date against a single
 * yyyy/MM/dd-yyyy/MM/dd range. Both format the current moment with the same pattern as the bounds
 * and parse it back, so only the fields in that pattern are compared.
 */
package com.fenvabex.ads.mg.limiter;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeLimitUtils {

    private static volatile TimeLimitUtils sInstance;

    private static final DateFormat PERIOD_FORMAT = new SimpleDateFormat("HH:mm", Locale.ROOT);
    private static final DateFormat DAY_FORMAT = new SimpleDateFormat("yyyy/MM/dd", Locale.ROOT);

    /**
     * <p>检查当前时间是否在设定区间内</p>
     * <pre>
     *      00:00-03:00|18:05-19:00
     * </pre>
     *
     * @param dayTime 时间限制 格式为 HH:mm-HH:mm，多个区间用 | 分隔
     * @return true 在限制内  false 不在限制内
     */
    public static boolean matchPeriod(String dayTime) {
        if (dayTime != null) {
            String[] timeLimits = dayTime.split("\\|");
            for (String timeLimit : timeLimits) {
                try {
                    String[] timeScope = timeLimit.split("\\-");
                    if (timeScope.length == 2) {
                        // Formatting and then parsing drops the date and the seconds, which puts
                        // now on the same base day as the parsed bounds, so 18:30:45 is compared
                        // as 18:30.
                        Date nowDate = PERIOD_FORMAT.parse(PERIOD_FORMAT.format(new Date()));
                        Date startDate = PERIOD_FORMAT.parse(timeScope[0]);
                        Date endDate = PERIOD_FORMAT.parse(timeScope[1]);
                        // Both bounds are exclusive: for 18:05-19:00, 18:05 and 19:00 do not match
                        // but 18:06 does. A range whose start is later than its end, such as
                        // 23:00-01:00, matches no time.
                        if (nowDate.after(startDate) && nowDate.before(endDate)) {
                            return true;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    /**
     * <p>检查当前日期是否在设定区间内</p>
     * <pre>
     *       2018/05/26-2018/08/26
     * </pre>
     *
     * @param dayTime 时间限制 格式为 yyyy/MM/dd-yyyy/MM/dd
     * @return true 在限制内  false 不在限制内
     */
    public static boolean matchDay(String dayTime) {
        if (dayTime != null) {
            String[] timeScope = dayTime.split("\\-");
            if (timeScope.length == 2) {
                try {
                    Date nowDate = DAY_FORMAT.parse(DAY_FORMAT.format(new Date()));
                    Date startDate = DAY_FORMAT.parse(timeScope[0]);
                    Date endDate = DAY_FORMAT.parse(timeScope[1]);
                    // Both ends are inclusive, so for 2018/05/26-2018/08/26 the days 2018/05/26
                    // and 2018/08/26 both match.
                    boolean isAfter = nowDate.equals(startDate) || nowDate.after(startDate);
                    boolean isBefore = nowDate.equals(endDate) || nowDate.before(endDate);
                    if (isAfter && isBefore) {
                        return true;
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }
}
