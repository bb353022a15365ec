/*
 * Moshi model of a successful contact-code reply, which returns the contact code along with cId,
 * pId and date.
 */
package com.seldedex.ma2.identify.api

import com.squareup.moshi.Json

internal data class GetContactCodeResponse(
    @Json(name = "date")
    override val date: String,
    @Json(name = "pid")
    override val pId: String,
    @Json(name = "contact_cd")
    val contactCode: String,
    @Json(name = "cid")
    val cId: String
) : IdentifyApiCommonNormalResponse
