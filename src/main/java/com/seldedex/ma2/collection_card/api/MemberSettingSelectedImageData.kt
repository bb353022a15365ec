package com.seldedex.ma2.collection_card.api

import com.squareup.moshi.Json

/**
 * Data class to store the selected image details
 *
 * @property imageId The image ID
 * @property url Image URL
 * @property title Image title
 * @property updateDateTime Image update date/time
 * @property grantedDateTime Image granted date/time
 * @property areaAlias Area alias
 */
data class MemberSettingSelectedImageData(
    @Json(name = "image_id") val imageId: Int?,
    @Json(name = "url") val url: String?,
    @Json(name = "title") val title: String?,
    @Json(name = "update_date_time") val updateDateTime: String?,
    @Json(name = "granted_date_time") val grantedDateTime: String?,
    @Json(name = "area_alias") val areaAlias: String?
)
