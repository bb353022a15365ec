/*
 * Holds one stamp card's data as an immutable value: its publishing window and prize exchange
 * limit, display text and images, stamp counts and availability period settings, repeat settings
 * and prizes. Being a data class, it gets equality, copy and destructuring from all constructor
 * properties.
 */
package com.seldedex.ma2.stamp

import android.net.Uri
import com.seldedex.ma2.core.datetime.NautilusZonedDateTime

/**
 * Callers must handle null for every nullable property, such as publishEndDateTime or currentLap.
 * The two list properties are never null but may be empty.
 */
data class StampCard(
    val stampCardId: Int,
    val stampCardTitle: String,
    val publishStartDateTime: NautilusZonedDateTime,
    val publishEndDateTime: NautilusZonedDateTime?,
    val prizeExchangeLimitDateTime: NautilusZonedDateTime?,
    val stampCardText: String,
    val numberOfStamps: Int,
    val headerImageUrl: Uri,
    val headerImageAspectRatio: Double,
    val alias: String?,
    val hasStampAvailablePeriod: Boolean?,
    val stampAvailableType: StampAvailableType?,
    val stampAvailablePeriodType: StampAvailablePeriodType?,
    val stampAvailablePeriod: Int?,
    val showCheckinButton: Boolean,
    val stampCardPrizeList: List<StampPrizeInfo>,
    val numberOfCurrentStamps: Int?,
    val numberOfExpiredStamps: Int?,
    val isRepeat: Boolean,
    val numberOfRepeat: Int?,
    val isRepeatLimit: Boolean,
    val stampCardCompleteImageUrl: Uri?,
    val stampCardCompleteImageAspectRatio: Double?,
    val currentLap: Int?,
    val stampCardImageList: List<StampImage>
)
