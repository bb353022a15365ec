/*
 * Moshi model of one image entry with every field nullable; toStampImage substitutes 0 for a
 * missing image_type.
 */
package com.seldedex.ma2.stamp.api

import com.squareup.moshi.Json

data class StampImageData(
    @Json(name = "image_path") val imagePath: String?,
    @Json(name = "image_type") val imageType: Int?,
    @Json(name = "position") val position: Int?,
    @Json(name = "sort_no") val sortNo: Int?
)
