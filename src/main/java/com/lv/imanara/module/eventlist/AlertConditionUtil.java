package com.lv.imanara.module.eventlist;

import com.google.gson.reflect.TypeToken;

import org.joda.time.LocalTime;

import java.util.ArrayList;
import java.util.List;

import custom.utils.PreferencesManager;
import custom.utils.SharedPreferencesUtil;

/**
 * The event (garbage calendar) alarm settings: whether today's and tomorrow's alarms are on, at
 * what time ("HH:mm"), and which event kinds (by name) are alerted.
 */
public class AlertConditionUtil {
    private static final String DEFAULT_TODAY_ALERT_TIME = "07:00";
    private static final String DEFAULT_TOMORROW_ALERT_TIME = "20:00";

    public static boolean isTodayAlertEnable() {
        return SharedPreferencesUtil.getBoolean(PreferencesManager.PREF_GARBAGE_CALENDAR_TODAY_NOTIFICATION_ENABLE, false);
    }

    public static boolean isTomorrowAlertEnable() {
        return SharedPreferencesUtil.getBoolean(PreferencesManager.PREF_GARBAGE_CALENDAR_TOMORROW_NOTIFICATION_ENABLE, false);
    }

    public static LocalTime getTodayAlertTime() {
        return LocalTime.parse(SharedPreferencesUtil.getString(PreferencesManager.PREF_GARBAGE_CALENDAR_TODAY_NOTIFICATION_TIME, DEFAULT_TODAY_ALERT_TIME));
    }

    public static LocalTime getTomorrowAlertTime() {
        return LocalTime.parse(SharedPreferencesUtil.getString(PreferencesManager.PREF_GARBAGE_CALENDAR_TOMORROW_NOTIFICATION_TIME, DEFAULT_TOMORROW_ALERT_TIME));
    }

    /** Whether events of this kind (their summary) are alerted. */
    public static boolean isAlertEnabled(String eventName) {
        return getAlertEventIds().contains(eventName);
    }

    /**
     * Turns alerts for the kind on or off.
     *
     * @return whether the kind is alerted now
     */
    public static boolean updateAlertEventIds(String eventName, boolean enabled) {
        List<String> ids = getAlertEventIds();
        ids.remove(eventName);
        if (enabled) {
            ids.add(eventName);
        }
        SharedPreferencesUtil.saveCacheByJson(PreferencesManager.PREF_GARBAGE_CALENDAR_SELECTED_ALERT_EVENT_IDS, ids);
        return enabled;
    }

    private static List<String> getAlertEventIds() {
        List<String> ids = SharedPreferencesUtil.loadCacheByEntity(PreferencesManager.PREF_GARBAGE_CALENDAR_SELECTED_ALERT_EVENT_IDS,
                new TypeToken<List<String>>() {
                });
        return ids == null ? new ArrayList<>() : new ArrayList<>(ids);
    }
}
