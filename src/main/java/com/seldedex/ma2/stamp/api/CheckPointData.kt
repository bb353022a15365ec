/*
 * Moshi models of rally check points and their images. spot_id, check_point_name and image_type
 * are non-null, so with reflective adapters a reply lacking one fails to parse.
 */
package com.seldedex.ma2.stamp.api

import com.squareup.moshi.Json

data class CheckPointData(
    @Json(name = "spot_id") val spotId: Int,
    @Json(name = "check_point_name") val checkPointName: String,
    @Json(name = "lat") val latitude: Double?,
    @Json(name = "lon") val longitude: Double?,
    @Json(name = "checkin_result") val checkInResult: Boolean?,
    @Json(name = "check_point_image_list") val checkPointImageList: List<CheckPointImageData>?
)

data class CheckPointImageData(
    @Json(name = "image_path") val imagePath: String?,
    @Json(name = "image_type") val imageType: Int
)
