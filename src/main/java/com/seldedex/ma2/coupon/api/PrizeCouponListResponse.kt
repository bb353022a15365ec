/*
 * Holds the Moshi-mapped prize coupon list reply: the shared date and pid fields plus an optional
 * item list.
 */
package com.seldedex.ma2.coupon.api

import com.squareup.moshi.Json

/**
 * Because items is nullable, callers must handle null as well as an empty list.
 */
data class PrizeCouponListResponse(

    // common
    @Json(name = "date")
    override val date: String,
    @Json(name = "pid")
    override val pId: String,
    // custom
    @Json(name = "items")
    val items: List<PrizeCouponListItem>?

) : CouponApiCommonNormalResponse
