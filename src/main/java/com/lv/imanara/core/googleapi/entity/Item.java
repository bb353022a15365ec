package com.lv.imanara.core.googleapi.entity;

/**
 * One event of the Google Calendar events list. All-day events have start/end date, others
 * dateTime.
 */
public class Item {
    public String id;
    public String summary;
    public String description;
    public String location;
    public EventDateTime start;
    public EventDateTime end;

    public String getId() {
        return id;
    }

    public static class EventDateTime {
        /** yyyy-MM-dd, for all-day events */
        public String date;
        /** RFC 3339, for timed events */
        public String dateTime;
    }
}
