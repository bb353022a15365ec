/*
 * Holds one optional key/value pair that is sent under the a_option_key and a_option_value JSON
 * names.
 */
package com.seldedex.ma2.campaign.api

import com.seldedex.ma2.campaign.NautilusCampaignOptionalParam
import com.squareup.moshi.Json

internal data class OptionalParam(
    @Json(name = "a_option_key") val optionKey: String?,
    @Json(name = "a_option_value") val optionValue: String?
) {
    /**
     * Copies both fields across as they are, so a null key or value stays null.
     */
    constructor(data: NautilusCampaignOptionalParam) : this(
        optionKey = data.optionKey,
        optionValue = data.optionValue,
    )
}
