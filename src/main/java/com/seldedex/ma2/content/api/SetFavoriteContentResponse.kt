/*
 * Response to a favorite update, holding only the server date and pid.
 */
package com.seldedex.ma2.content.api

import com.squareup.moshi.Json

data class SetFavoriteContentResponse(
        @Json(name = "date") override val date: String,
        @Json(name = "pid") override val pId: String
) : ContentApiCommonNormalResponse
