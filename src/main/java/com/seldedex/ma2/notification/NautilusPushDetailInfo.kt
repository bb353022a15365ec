/*
 * Immutable record of one push: numeric id, its NautilusPushType, optional texts, send time,
 * transition parameter and id type.
 */
package com.seldedex.ma2.notification

import com.seldedex.ma2.core.datetime.NautilusZonedDateTime

data class NautilusPushDetailInfo (
    val pushId: Int,
    val pushType: NautilusPushType,
    val message: String?,
    val description: String?,
    val sendDate: NautilusZonedDateTime?,
    val transitionParameter: String?,
    val pushIdType: Int?
)
