/*
 * Response holding only the date and pid fields that UserInfoApiCommonNormalResponse requires.
 */
package com.seldedex.ma2.userinfo.api

import com.squareup.moshi.Json

internal data class CommonUserInfoResponse(
    @Json(name = "date") override val date: String,
    @Json(name = "pid") override val pId: String
) : UserInfoApiCommonNormalResponse
