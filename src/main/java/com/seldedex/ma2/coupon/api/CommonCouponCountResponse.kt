/*
 * Moshi-mapped count reply holding the common date and pid fields plus count.
 */
package com.seldedex.ma2.coupon.api

import com.squareup.moshi.Json

/**
 * count is a non-null Int, so a missing or null "count" key makes decoding fail instead of giving
 * zero.
 */
data class CommonCouponCountResponse(
    @Json(name = "date")
    override val date: String,
    @Json(name = "pid")
    override val pId: String,
    @Json(name = "count")
    val count: Int
) : CouponApiCommonNormalResponse
