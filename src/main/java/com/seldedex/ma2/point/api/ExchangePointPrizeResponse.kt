/*
 * Moshi reads the exchange reply, and the coupon list under "item" may be null.
 */
package com.seldedex.ma2.point.api

import com.squareup.moshi.Json

data class ExchangePointPrizeResponse(
    @Json(name = "date") val date: String,
    @Json(name = "pid") val pId: String,
    @Json(name = "item") val exchangedPointPrizeCouponList: List<ExchangedPointPrizeCoupon>?
)
