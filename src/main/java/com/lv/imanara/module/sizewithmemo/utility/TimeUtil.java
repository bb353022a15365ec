/*
 * Formats the current time in the default locale as year/month/day and 24-hour hour:minute:second.
 */
package com.lv.imanara.module.sizewithmemo.utility;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {

    public static String getCurrentTime() {
        long timeNow = System.currentTimeMillis();
        Date date = new Date(timeNow);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault());
        return formatter.format(date);
    }
}
