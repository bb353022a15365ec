/*
 * Successful pId reply; unlike the contact-code reply, its cId may be null.
 */
package com.seldedex.ma2.identify.api

import com.squareup.moshi.Json

internal data class GetPIdResponse(
    @Json(name = "date")
    override val date: String,
    @Json(name = "pid")
    override val pId: String,
    @Json(name = "cid")
    val cId: String?
) : IdentifyApiCommonNormalResponse
