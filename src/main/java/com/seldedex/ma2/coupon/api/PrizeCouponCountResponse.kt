/*
 * Moshi maps the JSON keys date, pid and count onto this response's fields.
 */
package com.seldedex.ma2.coupon.api

import com.squareup.moshi.Json

data class PrizeCouponCountResponse(
    @Json(name = "date")
    override val date: String,
    @Json(name = "pid")
    override val pId: String,
    @Json(name = "count")
    val count: Int
) : CouponApiCommonNormalResponse
