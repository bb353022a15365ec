package com.seldedex.ma2.stamp.api

import com.squareup.moshi.Json

/**
 * 交換対象の景品
 */
data class TargetIdData(
    @Json(name = "prize_id") val prizeId: Int,
    @Json(name = "prize_type") val prizeType: Int
)
