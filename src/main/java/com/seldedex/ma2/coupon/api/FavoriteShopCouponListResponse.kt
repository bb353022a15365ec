/*
 * Holds a Moshi-parsed coupon list reply whose items list can be null, so callers must handle its
 * absence.
 */
package com.seldedex.ma2.coupon.api

import com.squareup.moshi.Json

internal data class FavoriteShopCouponListResponse(
    @Json(name = "date") override val date: String,
    @Json(name = "pid") override val pId: String,
    @Json(name = "items") val items: List<CommonCouponListItem>?
) : CouponApiCommonNormalResponse
