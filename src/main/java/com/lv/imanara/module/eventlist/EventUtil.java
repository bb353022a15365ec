package com.lv.imanara.module.eventlist;

import com.lv.imanara.core.base.util.MADateTimeUtil;
import com.lv.imanara.core.googleapi.entity.Item;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.ISODateTimeFormat;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reading Google Calendar events: their dates (RFC 3339 date-times, yyyy-MM-dd all-day dates,
 * shown in JST), the link and the image file (a Google Drive file) named in the description, and
 * the icons of event kinds.
 */
public class EventUtil {
    private static final Pattern LINK = Pattern.compile("https?://\\S+");
    private static final Pattern DRIVE_FILE_ID = Pattern.compile("drive\\.google\\.com/(?:file/d/|open\\?id=|uc\\?id=)([\\w-]+)");

    /** The resource id of the drawable of that name in the given R.drawable class, or 0. */
    public static int getId(String name, Class<?> drawableClass) {
        try {
            return drawableClass.getField(name).getInt(null);
        } catch (ReflectiveOperationException | RuntimeException e) {
            return 0;
        }
    }

    public static DateTime getStartDateTime(Item item) {
        return item.start.dateTime != null ? toDateFromRFC3339String(item.start.dateTime) : toDateFromyyyyMMddString(item.start.date);
    }

    /** The first link of the description, or "". */
    public static String extractLinkFromDescription(String description) {
        if (description == null) {
            return "";
        }
        Matcher m = LINK.matcher(description);
        return m.find() ? m.group() : "";
    }

    /** The description without its links. */
    public static String removeLinkFromDescription(String description) {
        return description == null ? "" : LINK.matcher(description).replaceAll("").trim();
    }

    /** The id of the Google Drive file linked in the description, or null. */
    public static String extractImageFileId(Item item) {
        if (item.description == null) {
            return null;
        }
        Matcher m = DRIVE_FILE_ID.matcher(item.description);
        return m.find() ? m.group(1) : null;
    }

    public static DateTime toDateFromRFC3339String(String text) {
        return ISODateTimeFormat.dateTimeParser().withOffsetParsed().parseDateTime(text).withZone(MADateTimeUtil.DATE_TIME_ZONE_JST);
    }

    public static DateTime toDateFromyyyyMMddString(String text) {
        return ISODateTimeFormat.date().withZone(MADateTimeUtil.DATE_TIME_ZONE_JST).parseDateTime(text);
    }

    /** "M/d(E)" */
    public static String toShortStringForPresentation(DateTime dateTime) {
        return DateTimeFormat.forPattern("M/d(E)").withLocale(Locale.JAPAN).print(dateTime);
    }

    /**
     * "yyyy/M/d(E) HH:mm"; the date alone for an all-day value, the time alone for an end on the
     * start's day.
     */
    public static String toStringForPresentation(DateTime dateTime, boolean isAllDay, boolean isSameDay) {
        if (isAllDay) {
            return isSameDay ? "" : DateTimeFormat.forPattern("yyyy/M/d(E)").withLocale(Locale.JAPAN).print(dateTime);
        }
        return DateTimeFormat.forPattern(isSameDay ? "HH:mm" : "yyyy/M/d(E) HH:mm").withLocale(Locale.JAPAN).print(dateTime);
    }
}
