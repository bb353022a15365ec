package com.seldedex.ma2.point.api

import com.squareup.moshi.Json

/**
 * 累計ポイント取得処理 API のレスポンス.
 */
data class GetPointHistoryTotalResponse(
    @Json(name = "date") val date: String,
    @Json(name = "pid") val pId: String,
    @Json(name = "point_balance") val pointBalance: Int,
    @Json(name = "point_newest_expiration") val pointNewestExpiration: PointNewestExpiration?
)

/** The points that expire first. */
data class PointNewestExpiration(
    @Json(name = "point") val point: Int,
    @Json(name = "point_expired") val pointExpired: String?
)
