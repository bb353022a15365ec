/*
 * Carries the date and pid that Moshi parses from the response, fulfilling
 * IdentifyApiCommonNormalResponse.
 */
package com.seldedex.ma2.identify.api

import com.squareup.moshi.Json

internal data class SetAppAttributeResponse(
    @Json(name = "date")
    override val date: String,

    @Json(name = "pid")
    override val pId: String
) : IdentifyApiCommonNormalResponse
