package com.seldedex.ma2.campaign

import com.seldedex.ma2.campaign.api.CampaignImage

/**
 * Campaign image object with data class.
 *
 * @property imagePath Path of image
 * @property aspectRatio
 * @property sortNo
 */
data class NautilusCampaignImage(
    val imagePath: String?,
    val aspectRatio: Double?,
    val sortNo: Int?
) {
    /**
     * Copies the API CampaignImage fields unchanged; null values stay null.
     */
    internal constructor(data : CampaignImage) : this(
        imagePath = data.imagePath,
        aspectRatio = data.aspectRatio,
        sortNo = data.sortNo
    )
}
