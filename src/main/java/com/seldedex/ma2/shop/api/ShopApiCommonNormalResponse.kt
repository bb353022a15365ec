package com.seldedex.ma2.shop.api

import com.squareup.moshi.Json

/**
 * お気に入り更新・移行APIのレスポンス (date and pid only).
 */
data class ShopApiCommonNormalResponse(
    @Json(name = "date") val date: String,
    @Json(name = "pid") val pId: String
)
