/*
 * Moshi maps a coupon image's JSON fields, and any of them may be null.
 */
package com.seldedex.ma2.point.api

import com.squareup.moshi.Json

data class CouponImage(
    @Json(name = "image_path") val imagePath: String?,
    @Json(name = "aspect_ratio") val aspectRatio: Double?,
    @Json(name = "sort_no") val sortNo: Int?
)
