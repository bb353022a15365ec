package com.seldedex.ma2.point

import com.seldedex.ma2.core.datetime.NautilusZonedDateTime
import com.seldedex.ma2.point.api.PointNewestExpiration

/**
 * The points that expire first and when they expire.
 */
data class NautilusPointNewestExpiration(
    val point: Int,
    val expirationDatetime: NautilusZonedDateTime
) {
    companion object {
        /** Null when the member has no expiring points (no entry or an empty date). */
        internal fun parse(value: PointNewestExpiration?): NautilusPointNewestExpiration? {
            if (value == null || value.pointExpired.isNullOrEmpty()) return null
            return NautilusPointNewestExpiration(value.point, NautilusZonedDateTime(value.pointExpired))
        }
    }
}
