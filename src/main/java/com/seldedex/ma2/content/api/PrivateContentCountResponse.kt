/*
 * Moshi-mapped count response that adds a non-null Int count to the shared date and pid fields.
 */
package com.seldedex.ma2.content.api

import com.squareup.moshi.Json

data class PrivateContentCountResponse(
    @Json(name = "date") override val date: String,
    @Json(name = "pid") override val pId: String,

    @Json(name = "count") val count: Int
) : ContentApiCommonNormalResponse
