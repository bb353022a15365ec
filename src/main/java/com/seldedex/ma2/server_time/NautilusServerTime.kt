package com.seldedex.ma2.server_time

import com.seldedex.ma2.core.datetime.NautilusZonedDateTime
import java.time.Instant
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import java.util.Date

/**
 * The server's clock, learnt from the Date header of the API answers (NetworkUtil records it):
 * the device clock corrected by the last seen difference.
 */
object NautilusServerTime {

    @Volatile
    private var offsetMillis: Long? = null

    /** Records the server time an answer carried. */
    fun update(serverDate: Date?) {
        serverDate ?: return
        offsetMillis = serverDate.time - System.currentTimeMillis()
    }

    /** The server's current time, or null before any answer told it. */
    fun now(): NautilusZonedDateTime? {
        val offset = offsetMillis ?: return null
        val time = ZonedDateTime.ofInstant(Instant.ofEpochMilli(System.currentTimeMillis() + offset), ZoneId.systemDefault())
            .truncatedTo(ChronoUnit.SECONDS)
        return NautilusZonedDateTime(time.format(DateTimeFormatter.ofPattern("uuuu-MM-dd'T'HH:mm:ssXXX")))
    }
}
