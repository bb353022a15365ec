package com.seldedex.ma2.content.api

import com.squareup.moshi.Json

/**
 *
 * @param items カテゴリーデータ
 */
data class CategoryListResponse(

        override @Json(name="date") val date: String,
        override @Json(name="pid") val pId: String,
        @Json(name="items") val items: kotlin.collections.List<Category>?
): ContentApiCommonNormalResponse
