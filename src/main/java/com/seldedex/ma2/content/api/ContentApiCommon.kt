/*
 * Describes the JSON shared by the content endpoints: request interfaces that each add fields to
 * the one they extend, and data classes for items inside responses. Moshi reads and writes each
 * property under its @Json name, so the Kotlin names can differ from the snake_case wire names.
 */
package com.seldedex.ma2.content.api

import com.seldedex.ma2.util.network.MaBaasApiRequestInterface
import com.squareup.moshi.Json

/** Common fields of every content API request. */
interface ContentApiCommonRequest : MaBaasApiRequestInterface

/** Content requests that carry the last check time. */
interface ContentApiCommonContentRequest : ContentApiCommonRequest {
    val lastCheckDatetime: String?
}

/** Content list requests: filters and paging. */
interface ContentApiCommonContentListRequest : ContentApiCommonContentRequest {
    /**
     * Every filter and paging field is nullable, so a list request may leave any of them unset.
     */
    val contentIds: List<Int>?
    val keyword: String?
    val categoryIds: List<Int>?
    val limit: Int?
    val offset: Int?
    val flagUseCache: Int?
    val contentSortList: List<ContentSort>?
}

/** Common fields of every normal content API response. */
interface ContentApiCommonNormalResponse {
    val date: String
    val pId: String
}

/** One content item as the list APIs return it. */
data class ContentApiCommonContentNormalResponse(
    @Json(name = "content_id") val contentId: Int,
    @Json(name = "content_manage_title") val contentManageTitle: String?,
    @Json(name = "content_title") val contentTitle: String?,
    @Json(name = "content_text") val contentText: String?,
    @Json(name = "publish_start_datetime") val publishStartDatetime: String,
    @Json(name = "publish_end_datetime") val publishEndDatetime: String?,
    @Json(name = "category_ids") val categoryIds: List<Int>?,
    @Json(name = "sort_no") val sortNo: Int?,
    @Json(name = "content_image_list") val contentImageList: List<ContentImage>?,
    @Json(name = "content_type") val contentType: Int?,
    @Json(name = "flg_favorite") val flagFavorite: Boolean?,
    @Json(name = "alias") val alias: String?
)

data class ContentImage(
    @Json(name = "image_path") val imagePath: String?,
    @Json(name = "aspect_ratio") val aspectRatio: Double?,
    @Json(name = "sort_no") val sortNo: Int?
)

/**
 * hierarchy, category_id and category_name are required in each category; the other fields may be
 * absent or null.
 */
data class Category(
    @Json(name = "hierarchy") val hierarchy: Int,
    @Json(name = "parent_category_id") val parentCategoryId: Int?,
    @Json(name = "category_id") val categoryId: Int,
    @Json(name = "category_name") val categoryName: String,
    @Json(name = "sort_no") val sortNo: Int?,
    @Json(name = "alias") val alias: String?
)

data class ContentSort(
    @Json(name = "key_name") val keyName: String,
    @Json(name = "sort") val sort: String
)

/**
 * content_id, view_datetime and log_type must be present; only content_type is optional.
 */
data class ContentViewLog(
    @Json(name = "content_id") val contentId: Int,
    @Json(name = "content_type") val contentType: Int?,
    @Json(name = "view_datetime") val viewDatetime: String,
    @Json(name = "log_type") val logType: Int
)

data class FavoriteContentId(
    @Json(name = "content_id") val contentId: Int
)
