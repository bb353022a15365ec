/*
 * Moshi-mapped category list reply: the common date and pid fields plus the items list.
 */
package com.seldedex.ma2.coupon.api

import com.squareup.moshi.Json

/**
 * items is nullable, so callers must handle null as well as an empty list.
 */
data class CategoryListResponse(
    // common
    @Json(name = "date")
    override val date: String,
    @Json(name = "pid")
    override val pId: String,

    @Json(name = "items")
    val items: List<Category>?
) : CouponApiCommonNormalResponse
