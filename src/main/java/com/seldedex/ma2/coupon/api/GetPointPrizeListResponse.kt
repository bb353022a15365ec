/*
 * Holds a Moshi-parsed point prize reply with the shared date and pid fields.
 */
package com.seldedex.ma2.coupon.api

import com.squareup.moshi.Json

/**
 * A missing items list comes back as null.
 */
internal data class GetPointPrizeListResponse(
    @Json(name = "date") override val date: String,
    @Json(name = "pid") override val pId: String,
    @Json(name = "items") val items: List<PointPrizeCouponListItem>?
) : CouponApiCommonNormalResponse
