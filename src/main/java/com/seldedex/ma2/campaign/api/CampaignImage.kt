/*
 * Every field is nullable, so Moshi accepts image entries that lack any key.
 */
package com.seldedex.ma2.campaign.api

import com.squareup.moshi.Json

data class CampaignImage(
    @Json(name = "image_path") val imagePath: String?,
    @Json(name = "aspect_ratio") val aspectRatio: Double?,
    @Json(name = "sort_no") val sortNo: Int?
)
