/*
 * Moshi-mapped reply to the action-log upload, holding only the server's date and pid.
 */
package com.seldedex.ma2.banner.api

import com.squareup.moshi.Json

internal data class SetBannerActionLogResponse(
    @Json(name = "date") override val date: String,
    @Json(name = "pid") override val pId: String
) : BannerApiCommonNormalResponse
