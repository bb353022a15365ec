/*
 * Each subclass fixes a display name and wraps a single value, giving one name/value pair for an
 * event. EventDateTime reads DatetimeUtil.now() when it is constructed, unless a time is given.
 * ChannelType always carries "App".
 */
package com.seldedex.ma2.analytics

import com.seldedex.ma2.core.datetime.DatetimeUtil

/** A property every event carries; [NautilusAnalyticsEvent.buildEventProperties] adds them. */
abstract class NautilusAnalyticsEventProperty(val eventPropertyName: String, val eventPropertyValue: Any)

class PreviousEvent(eventName: String) : NautilusAnalyticsEventProperty("Previous Event", eventName)
class Latitude(latitude: String) : NautilusAnalyticsEventProperty("Location Lat", latitude)
class Longitude(longitude: String) : NautilusAnalyticsEventProperty("Location Lng", longitude)
class SessionId(sessionId: String) : NautilusAnalyticsEventProperty("Session ID", sessionId)
class EventDateTime(dateTime: String = DatetimeUtil.now()) : NautilusAnalyticsEventProperty("Event Time", dateTime)
class SegmentId(segmentId: String) : NautilusAnalyticsEventProperty("Segment ID", segmentId)
class ChannelType : NautilusAnalyticsEventProperty("Channel Type", "App")
