/*
 * Moshi maps the favorite coupon ID list reply, along with the shared date and pid fields.
 */
package com.seldedex.ma2.coupon.api

import com.squareup.moshi.Json

/**
 * The coupon ID list is nullable, so callers must handle a missing list.
 */
data class FavoriteCouponListResponse(
    @Json(name = "date") override val date: String,
    @Json(name = "pid") override val pId: String,
    @Json(name = "coupon_id_list") val couponIdList: List<FavoriteCouponId>?
) : CouponApiCommonNormalResponse
