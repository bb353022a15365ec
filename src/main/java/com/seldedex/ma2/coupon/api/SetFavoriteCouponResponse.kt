/*
 * Moshi-mapped response holding the date and pid fields that CouponApiCommonNormalResponse
 * requires.
 */
package com.seldedex.ma2.coupon.api

import com.squareup.moshi.Json

internal data class SetFavoriteCouponResponse(
    @Json(name = "date")
    override val date: String,
    @Json(name = "pid")
    override val pId: String
) : CouponApiCommonNormalResponse
