/*
 * Holds process-wide mutable analytics values (session ID, previous event name, segment ID,
 * latitude and longitude), all internal so only code in this module reads them directly, and
 * formats the current time in Asia/Tokyo as ISO-8601 without milliseconds.
 */
package com.lv.imanara.analytics.amplitude

import kotlin.jvm.JvmStatic
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.format.ISODateTimeFormat

/**
 * イベント送信時に汎用的なプロパティ値を提供するクラス
 *
 */
object AmplitudeCommonEventPropertiesProvider {

    internal var sessionId: String? = null

    internal var previousEventName: String? = null

    private const val TIME_ZONE = "Asia/Tokyo"
    /**
     * A new DateTime is taken on each call, and the fixed zone makes the offset always +09:00.
     */
    internal fun getEventTime(): String =
        ISODateTimeFormat.dateTimeNoMillis().print(DateTime().withZone(DateTimeZone.forID(TIME_ZONE)))

    internal var segmentId: String? = null

    internal var latitude: String? = null
    internal var longitude: String? = null

    /**
     * Replaces both coordinates together; passing null clears them.
     */
    @JvmStatic
    fun setLocation(
        latitude: String?,
        longitude: String?
    ) {
        this.latitude = latitude
        this.longitude = longitude
    }

    @JvmStatic
    fun removePreviousEventName() {
        this.previousEventName = null
    }
}
