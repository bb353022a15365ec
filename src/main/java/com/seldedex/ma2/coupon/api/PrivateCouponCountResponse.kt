package com.seldedex.ma2.coupon.api

import com.squareup.moshi.Json

/**
 * クーポン数取得APIレスポンス
 */
data class PrivateCouponCountResponse(
        // 日付
        @Json(name = "date") override val date: String,
        @Json(name = "pid") override val pId: String,
        // クーポン数
        @Json(name = "count") val count: Int
) : CouponApiCommonNormalResponse
