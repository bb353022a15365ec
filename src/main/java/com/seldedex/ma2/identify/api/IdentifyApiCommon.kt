package com.seldedex.ma2.identify.api

import com.seldedex.ma2.util.network.MaBaasApiRequestInterface

/** The fields every identify API request sends. */
interface IdentifyApiCommonRequest : MaBaasApiRequestInterface

/** The fields every identify API answer holds. */
interface IdentifyApiCommonNormalResponse {
    val date: String
    val pId: String
}

/** An optional attribute of set_app_attribute. */
data class AppAttributeOpt(
    @com.squareup.moshi.Json(name = "a_key") val key: String,
    @com.squareup.moshi.Json(name = "a_value") val value: String?
)
