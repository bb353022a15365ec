/*
 * Holds a parsed content list reply. Its date and pid meet ContentApiCommonNormalResponse, and the
 * nullable items list holds the returned entries.
 */
package com.seldedex.ma2.content.api

import com.squareup.moshi.Json

internal data class CommonContentListResponse(
    @Json(name = "date")
    override val date: String,
    @Json(name = "pid")
    override val pId: String,
    @Json(name = "items")
    val items: List<ContentApiCommonContentNormalResponse>?
) : ContentApiCommonNormalResponse
