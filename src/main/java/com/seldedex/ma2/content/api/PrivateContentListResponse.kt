/*
 * Moshi maps the JSON keys date, pid and items here; items is nullable, so callers must handle a
 * null list as well as an empty one.
 */
package com.seldedex.ma2.content.api

import com.squareup.moshi.Json

data class PrivateContentListResponse(
        @Json(name = "date") override val date: String,
        @Json(name = "pid") override val pId: String,
        @Json(name = "items") val items: List<ContentApiCommonContentNormalResponse>?
) : ContentApiCommonNormalResponse
