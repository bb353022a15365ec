/*
 * Holds the prize coupon publish response, read from the keys date, pid and items; items is
 * nullable, so readers must handle null.
 */
package com.seldedex.ma2.coupon.api

import com.squareup.moshi.Json

data class PublishPrizeCouponResponse(@Json(name = "date") override val date: String,
                                      @Json(name = "pid") override val pId: String,
                                      @Json(name = "items") val items: List<PublishPrizeCouponItem>?
) : CouponApiCommonNormalResponse
