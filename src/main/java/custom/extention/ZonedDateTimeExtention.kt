/*
 * Formats a date-time with a pattern, returning null if the pattern is invalid or formatting
 * fails.
 */
package custom.extention

import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter

fun ZonedDateTime.formatString(pattern: String): String? =
    runCatching {
        val formatter = DateTimeFormatter.ofPattern(pattern)
        formatter.format(this)
    }.getOrNull()
