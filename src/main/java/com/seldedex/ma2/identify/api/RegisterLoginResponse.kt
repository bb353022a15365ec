/*
 * Moshi maps the JSON keys date and pid onto this common normal response.
 */
package com.seldedex.ma2.identify.api

import com.squareup.moshi.Json

data class RegisterLoginResponse(
    @Json(name = "date") override val date: String,
    @Json(name = "pid") override val pId: String
) : IdentifyApiCommonNormalResponse
