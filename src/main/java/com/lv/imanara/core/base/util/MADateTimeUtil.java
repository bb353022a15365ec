/*
 * Parses and prints the API's date texts with fixed patterns that all carry the Asia/Tokyo zone.
 * Parsing therefore reads the text as JST, and printing converts any DateTime to JST whatever the
 * device zone. Every conversion except the ISO one goes through the private parse and format
 * helpers. parse gives null for null, empty or rejected text, and format gives "" for null.
 */
package com.lv.imanara.core.base.util;

import android.text.TextUtils;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.ISODateTimeFormat;

/**
 * Dates of the MA BaaS API, which are JST text (yyyyMMdd, yyyyMMddHHmm, yyyyMMddHHmmss), and their
 * presentation. Text that is empty or does not parse gives null, and null gives null or "".
 */
public class MADateTimeUtil {
    /**
     * Asia/Tokyo is a fixed +09:00 zone with no daylight saving.
     */
    public static final DateTimeZone DATE_TIME_ZONE_JST = DateTimeZone.forID("Asia/Tokyo");

    /**
     * For example, "20200102" parses to 2020-01-02T00:00+09:00, midnight JST.
     */
    private static final DateTimeFormatter YYYYMMDD = DateTimeFormat.forPattern("yyyyMMdd").withZone(DATE_TIME_ZONE_JST);
    private static final DateTimeFormatter YYYYMMDDHHMM = DateTimeFormat.forPattern("yyyyMMddHHmm").withZone(DATE_TIME_ZONE_JST);
    private static final DateTimeFormatter YYYYMMDDHHMMSS = DateTimeFormat.forPattern("yyyyMMddHHmmss").withZone(DATE_TIME_ZONE_JST);
    /**
     * The 年, 月 and 日 characters are matched literally, so the text must contain them exactly.
     */
    private static final DateTimeFormatter JAPANESE = DateTimeFormat.forPattern("yyyy年MM月dd日 HH:mm").withZone(DATE_TIME_ZONE_JST);
    private static final DateTimeFormatter PRESENTATION_DATE = DateTimeFormat.forPattern("yyyy/MM/dd").withZone(DATE_TIME_ZONE_JST);
    private static final DateTimeFormatter PRESENTATION_DATE_TIME = DateTimeFormat.forPattern("yyyy/MM/dd HH:mm").withZone(DATE_TIME_ZONE_JST);
    private static final DateTimeFormatter PRESENTATION_TIME = DateTimeFormat.forPattern("HH:mm").withZone(DATE_TIME_ZONE_JST);

    /**
     * The current instant in the JST zone. Millisecond comparisons with it do not depend on the
     * zone.
     */
    public static DateTime nowJSTDateTime() {
        return DateTime.now(DATE_TIME_ZONE_JST);
    }

    public static DateTime convertFromJSTyyyyMMdd(String text) {
        return parse(YYYYMMDD, text);
    }

    public static DateTime convertFromJSTyyyyMMddHHmm(String text) {
        return parse(YYYYMMDDHHMM, text);
    }

    public static DateTime convertFromJSTyyyyMMddHHmmss(String text) {
        return parse(YYYYMMDDHHMMSS, text);
    }

    /** "yyyy年MM月dd日 HH:mm" */
    public static DateTime convertFromJSTYyyyMMddHHmm4Japanese(String text) {
        return parse(JAPANESE, text);
    }

    /**
     * For example, 2020-01-01T15:00Z prints as "20200102000000", because it is first shifted to
     * +09:00.
     */
    public static String convertToJSTyyyyMMddHHmmss(DateTime dateTime) {
        return format(YYYYMMDDHHMMSS, dateTime);
    }

    /** ISO 8601 with offset, e.g. 2020-01-02T03:04:05.000+09:00. */
    public static String convertToISODateTimeFormatString(DateTime dateTime) {
        // Unlike the presentation methods, this returns null rather than "" for null.
        return dateTime == null ? null : ISODateTimeFormat.dateTime().withZone(DATE_TIME_ZONE_JST).print(dateTime);
    }

    public static String convertToJSTPresentationDateString(DateTime dateTime) {
        return format(PRESENTATION_DATE, dateTime);
    }

    public static String convertToJSTPresentationDateTimeString(DateTime dateTime) {
        return format(PRESENTATION_DATE_TIME, dateTime);
    }

    public static String convertToJSTPresentationTimeString(DateTime dateTime) {
        return format(PRESENTATION_TIME, dateTime);
    }

    /** False for null. */
    public static boolean isFutureDateTime(DateTime dateTime) {
        // isAfterNow compares instants against the system clock, so the DateTime's zone does not
        // matter.
        return dateTime != null && dateTime.isAfterNow();
    }

    /** False for null. */
    public static boolean isPastDateTime(DateTime dateTime) {
        return dateTime != null && dateTime.isBeforeNow();
    }

    private static DateTime parse(DateTimeFormatter formatter, String text) {
        // TextUtils.isEmpty covers both null and "".
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            // Joda throws IllegalArgumentException, or its subclass for out-of-range fields such
            // as month 13, on text that does not fit the pattern.
            return formatter.parseDateTime(text);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private static String format(DateTimeFormatter formatter, DateTime dateTime) {
        // Prints in the formatter's JST zone, not in the DateTime's own zone.
        return dateTime == null ? "" : formatter.print(dateTime);
    }
}
