package com.lv.imanara.core.base.util;

import org.joda.time.DateTime;

import java.util.Locale;

/**
 * Remaining time of coupons (their ends are JST yyyyMMddHHmm).
 */
public class TimeUtil {

    /** Milliseconds from now to the time; negative once it has passed, 0 for text that does not parse. */
    public static long getRemainTimeMillis(String yyyyMMddHHmm) {
        DateTime to = MADateTimeUtil.convertFromJSTyyyyMMddHHmm(yyyyMMddHHmm);
        return to == null ? 0L : to.getMillis() - MADateTimeUtil.nowJSTDateTime().getMillis();
    }

    /** The remaining time as "HH:mm:ss". */
    public static String getLimitTimeOut(long millis) {
        long seconds = Math.max(0L, millis / 1000L);
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, (seconds / 60) % 60, seconds % 60);
    }
}
