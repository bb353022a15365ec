package com.lv.imanara.core.googleapi.entity;

import java.util.List;

/**
 * A page of the Google Calendar events list (calendar/v3 events).
 */
public class Events {
    public String summary;
    public String nextPageToken;
    public List<Item> items;
}
