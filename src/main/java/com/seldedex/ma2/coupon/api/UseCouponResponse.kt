/*
 * Moshi-parsed response carrying only the shared date and pid fields.
 */
package com.seldedex.ma2.coupon.api

import com.squareup.moshi.Json

data class UseCouponResponse(
    @Json(name = "date")
    override val date: String,
    @Json(name = "pid")
    override val pId: String
) : CouponApiCommonNormalResponse
