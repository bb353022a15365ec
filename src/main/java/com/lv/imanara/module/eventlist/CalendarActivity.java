package com.lv.imanara.module.eventlist;

/**
 * The calendar screen: the event list of the calendar window.
 */
public class CalendarActivity extends EventListActivity {
}
