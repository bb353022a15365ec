/*
 * Moshi models for the search tag list reply. items may be absent, and each entry holds one tag.
 */
package com.seldedex.ma2.shop.api

import com.squareup.moshi.Json

/**
 * 店舗検索タグ一覧APIレスポンス. A parent tag is its own parent (parent_tag_id == tag_id).
 */
data class ShopSearchTagListResponse(
    @Json(name = "date") val date: String,
    @Json(name = "pid") val pId: String,
    @Json(name = "items") val items: List<ShopSearchTagData>?
)

/**
 * Same fields as ShopSearchTag, except that the image is a raw path string here where the domain
 * type holds a Uri.
 */
data class ShopSearchTagData(
    @Json(name = "hierarchy") val hierarchy: Int,
    @Json(name = "tag_id") val tagId: Int,
    @Json(name = "parent_tag_id") val parentTagId: Int,
    @Json(name = "tag_name") val tagName: String,
    @Json(name = "sort_no") val sortNo: Int?,
    @Json(name = "alias") val alias: String?,
    @Json(name = "image_path") val imagePath: String?
)
