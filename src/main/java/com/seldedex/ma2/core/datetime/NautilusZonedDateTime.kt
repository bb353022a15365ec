package com.seldedex.ma2.core.datetime

/**
 * A date and time as the API servers send it: ISO-8601 with an offset, e.g.
 * 2024-04-01T10:00:00+09:00.
 */
data class NautilusZonedDateTime(val dateTimeString: String) {
    fun toIS08601String(): String = dateTimeString
}
