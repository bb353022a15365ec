package com.seldedex.ma2.core.datetime

import java.time.LocalDate
import java.time.LocalDateTime
import java.time.OffsetDateTime
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException
import java.time.temporal.ChronoUnit
import java.util.Locale

/**
 * Date helpers on ISO-8601 strings with offset ([ISO_FORMAT]), the form the API servers use.
 * Where the caller names no zone, times are read and written in Japan time ([defaultZone], the
 * shop chain's), whatever the device's zone or the string's offset.
 */
object DatetimeUtil {

    const val ISO_FORMAT = "uuuu-MM-dd'T'HH:mm:ssXXX"

    private val defaultZone: ZoneId = ZoneId.of("Asia/Tokyo")

    private val isoFormatter: DateTimeFormatter = DateTimeFormatter.ofPattern(ISO_FORMAT, Locale.US)

    private fun parse(str: String): ZonedDateTime = ZonedDateTime.parse(str, isoFormatter)

    private fun format(dateTime: ZonedDateTime): String = dateTime.format(isoFormatter)

    /** The current time in the device's zone. */
    @JvmStatic
    fun now(): String = format(ZonedDateTime.now().truncatedTo(ChronoUnit.SECONDS))

    @JvmStatic
    fun convertNautilusZonedDateTime(str: String): NautilusZonedDateTime = NautilusZonedDateTime(str)

    /** True when [a] is strictly before [b]. */
    @JvmStatic
    fun isBefore(a: String, b: String): Boolean = parse(a).isBefore(parse(b))

    /** True when [a] is strictly after [b]. */
    @JvmStatic
    fun isAfter(a: String, b: String): Boolean = parse(a).isAfter(parse(b))

    @JvmStatic
    fun isAfterNow(str: String): Boolean = isAfter(str, now())

    /** Formats an ISO string with [format] (a DateTimeFormatter pattern) in Japan time. */
    @JvmStatic
    fun changeFormat(str: String, format: String): String =
        parse(str).withZoneSameInstant(defaultZone).format(DateTimeFormatter.ofPattern(format, Locale.JAPAN))

    /**
     * Reads [str] with [formatBefore] (ISO when null) in [timeZoneBefore] and writes it with
     * [formatTo] in [timeZoneTo] (both default to Japan time); a date alone is read as its
     * start. Null when [str] does not parse.
     */
    @JvmStatic
    fun changeFormat(
        str: String,
        formatBefore: String?,
        formatTo: String,
        timeZoneBefore: String? = null,
        timeZoneTo: String? = null
    ): String? = changeFormat(str, formatBefore, formatTo, Locale.JAPAN, timeZoneBefore, timeZoneTo)

    @JvmStatic
    fun changeFormat(
        str: String,
        formatBefore: String?,
        formatTo: String,
        locale: Locale,
        timeZone: String?,
        timeZoneTo: String? = timeZone
    ): String? = try {
        val zoneBefore = timeZone?.let { ZoneId.of(it) } ?: defaultZone
        val dateTime = if (formatBefore == null) {
            parse(str)
        } else {
            val parser = DateTimeFormatter.ofPattern(formatBefore, locale)
            try {
                ZonedDateTime.parse(str, parser)
            } catch (e: DateTimeParseException) {
                val parsed = parser.parseBest(str, LocalDateTime::from, LocalDate::from)
                (parsed as? LocalDateTime ?: (parsed as LocalDate).atStartOfDay()).atZone(zoneBefore)
            }
        }
        val zoneTo = timeZoneTo?.let { ZoneId.of(it) } ?: defaultZone
        dateTime.withZoneSameInstant(zoneTo).format(DateTimeFormatter.ofPattern(formatTo, locale))
    } catch (e: Exception) {
        null
    }

    /** Adds the given amounts to [datetime] (read with [format], ISO when null). */
    @JvmStatic
    fun modifyDatetime(
        datetime: String,
        format: String? = null,
        year: Int = 0,
        month: Int = 0,
        day: Int = 0,
        hour: Int = 0,
        minute: Int = 0,
        second: Int = 0
    ): String? = try {
        val formatter = format?.let { DateTimeFormatter.ofPattern(it, Locale.JAPAN) } ?: isoFormatter
        val dateTime = try {
            ZonedDateTime.parse(datetime, formatter)
        } catch (e: DateTimeParseException) {
            val parsed = formatter.parseBest(datetime, LocalDateTime::from, LocalDate::from)
            (parsed as? LocalDateTime ?: (parsed as LocalDate).atStartOfDay()).atZone(defaultZone)
        }
        dateTime
            .plusYears(year.toLong()).plusMonths(month.toLong()).plusDays(day.toLong())
            .plusHours(hour.toLong()).plusMinutes(minute.toLong()).plusSeconds(second.toLong())
            .format(formatter)
    } catch (e: Exception) {
        null
    }

    /** Sets the date of [datetime] to [year]-[month]-[dayOfMonth] (month 1-12). */
    @JvmStatic
    fun modifyDatetime(datetime: String, year: Int, month: Int, dayOfMonth: Int): String =
        format(parse(datetime).withYear(year).withMonth(month).withDayOfMonth(dayOfMonth))

    /**
     * [datetime] moved by [addFormula]: a signed number and a unit, e.g. "7d", "-12h"
     * (y, M, d, h, m, s). An unreadable formula leaves the time as is.
     */
    @JvmStatic
    fun calculateDatetime(datetime: String, addFormula: String): String {
        val match = Regex("""^\s*([+-]?\d+)\s*([yMdhms])\s*$""").find(addFormula)
            ?: return datetime
        val amount = match.groupValues[1].toLong()
        val unit = when (match.groupValues[2]) {
            "y" -> ChronoUnit.YEARS
            "M" -> ChronoUnit.MONTHS
            "d" -> ChronoUnit.DAYS
            "h" -> ChronoUnit.HOURS
            "m" -> ChronoUnit.MINUTES
            else -> ChronoUnit.SECONDS
        }
        return format(parse(datetime).plus(amount, unit))
    }

    @JvmStatic
    fun getEpochMilli(str: String, format: String, locale: Locale): Long =
        OffsetDateTime.parse(str, DateTimeFormatter.ofPattern(format, locale)).toInstant().toEpochMilli()
}
