/*
 * Models the user info API's error body, mapping JSON keys date, error_msg and error_code onto
 * MaBaasApiErrorResponse properties through Moshi.
 */
package com.seldedex.ma2.userinfo.api

import com.seldedex.ma2.util.network.MaBaasApiErrorResponse
import com.squareup.moshi.Json

data class UserInfoApiCommonErrorResponse(
    @Json(name = "date") override val date: String,
    @Json(name = "error_msg") override val errorMessage: String,
    @Json(name = "error_code") override val errorCode: Int
) : MaBaasApiErrorResponse
