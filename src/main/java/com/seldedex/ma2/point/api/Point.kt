/*
 * Holds one date string with its total point count, mapped from JSON by Moshi.
 */
package com.seldedex.ma2.point.api

import com.squareup.moshi.Json

data class Point(
    /**
     * 日付
     */
    @Json(name = "date")
    val date: String,
    /** 合計ポイント */
    @Json(name = "total_point")
    val totalPoint: Int
)
