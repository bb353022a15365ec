package com.seldedex.ma2.coupon.api

import com.squareup.moshi.Json

/**
 * お気に入りに設定したショップのクーポンの件数取得レスポンス
 */
data class FavoriteShopCouponCountResponse(
    @Json(name = "date") override val date: String,
    @Json(name = "pid") override val pId: String,
    @Json(name = "count") val count: Int
) : CouponApiCommonNormalResponse
