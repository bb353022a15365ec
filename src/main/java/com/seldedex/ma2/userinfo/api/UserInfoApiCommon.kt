package com.seldedex.ma2.userinfo.api

import com.seldedex.ma2.util.network.MaBaasApiRequestInterface
import com.squareup.moshi.Json

/** The fields every user-info API request sends. */
interface UserInfoApiCommonRequest : MaBaasApiRequestInterface

/** The fields every user-info API answer holds. */
interface UserInfoApiCommonNormalResponse {
    val date: String
    val pId: String
}

/** The member's optional attributes. */
data class MemberAttributeOpt(
    @Json(name = "opt1") val opt1: String?
)
