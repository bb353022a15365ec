/*
 * Response carrying the common date and pid fields plus a nullable list of enquete items.
 */
package com.seldedex.ma2.userinfo.api

import com.squareup.moshi.Json

internal data class GetEnqueteDataResponse(
    @Json(name = "date") override val date: String,
    @Json(name = "pid") override val pId: String,
    @Json(name = "items") val items: List<EnqueteDataItem>?
) : UserInfoApiCommonNormalResponse
