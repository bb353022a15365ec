/*
 * Carries one sort instruction for a request: a key name and a direction, both as strings.
 */
package com.seldedex.ma2.campaign.api

import com.seldedex.ma2.campaign.NautilusCampaignSort
import com.squareup.moshi.Json

data class CampaignSort(
    @Json(name = "key_name")
    val keyName: String,
    @Json(name = "sort")
    val sort: String
) {
    /**
     * Fills both strings from the typeValue of the NautilusCampaignSort's keyName and type.
     */
    constructor(data: NautilusCampaignSort) : this(
        keyName = data.keyName.typeValue,
        sort = data.type.typeValue
    )
}
