package com.seldedex.ma2.content.api

import com.squareup.moshi.Json

/**
 *
 * @param count コンテンツ数
 */
data class CommonContentCountResponse(

        override @Json(name="date") val date: String,
        override @Json(name="pid") val pId: String,
        @Json(name="count") val count: Int
): ContentApiCommonNormalResponse
