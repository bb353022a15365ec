/*
 * Formats the current wall-clock time as "yyyy/MM/dd HH:mm:ss" in the default locale.
 */
package com.seldedex.measarnote.utility;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {
    public static String getCurrentTime() {
        long time = System.currentTimeMillis();

        final Date date = new Date(time);
        // Builds a new formatter per call, so no SimpleDateFormat instance is shared between
        // threads.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault());
        return simpleDateFormat.format(date);
    }
}
