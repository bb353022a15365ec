/*
 * Holds the content module's data types: content items with their images, types, categories, log
 * kinds and sort keys, plus the error a failed content API call reports. Content.convert maps one
 * API list item into a Content. ContentApiError.parse lets callers tell an error response from the
 * API apart from other failures.
 */
package com.seldedex.ma2.content

import com.seldedex.ma2.content.api.ContentApiCommonContentNormalResponse
import com.seldedex.ma2.core.NautilusErrorCode
import com.seldedex.ma2.core.datetime.NautilusZonedDateTime
import com.seldedex.ma2.content.api.ContentApiCommonErrorResponse
import com.seldedex.ma2.util.network.MaBaasApiInvalidStatusCodeException

/**
 * コンテンツ情報
 */
data class Content(
    val contentId: Int,
    val contentManageTitle: String?,
    val contentTitle: String?,
    val contentText: String?,
    val publishStartDateTime: NautilusZonedDateTime,
    val publishEndDateTime: NautilusZonedDateTime?,
    val categoryIds: List<Int>?,
    val sortNo: Int?,
    val contentImages: List<NautilusContentImage>?,
    val contentType: ContentType?,
    val flagFavorite: Boolean?,
    val alias: String?
) {
    /**
     * convert falls back to defaultType both when content_type is missing and when its code is
     * unknown: fromTypeValue(9) gives null, so an item with type 9 fetched as PRIVATE becomes
     * PRIVATE. An empty publish end string is read as no end date.
     */
    companion object {
        /** Converts an API item; an item without content_type takes [defaultType]. */
        internal fun convert(item: ContentApiCommonContentNormalResponse, defaultType: ContentType) = Content(
            contentId = item.contentId,
            contentManageTitle = item.contentManageTitle,
            contentTitle = item.contentTitle,
            contentText = item.contentText,
            publishStartDateTime = NautilusZonedDateTime(item.publishStartDatetime),
            publishEndDateTime = item.publishEndDatetime?.takeIf { it.isNotEmpty() }?.let { NautilusZonedDateTime(it) },
            categoryIds = item.categoryIds,
            sortNo = item.sortNo,
            contentImages = item.contentImageList?.map { NautilusContentImage(it.imagePath, it.aspectRatio, it.sortNo) },
            contentType = item.contentType?.let { ContentType.fromTypeValue(it) } ?: defaultType,
            flagFavorite = item.flagFavorite,
            alias = item.alias
        )
    }
}

/** コンテンツ画像 */
data class NautilusContentImage(val imageUrl: String?, val aspectRatio: Double?, val sortNo: Int?)

/** コンテンツ種別 */
enum class ContentType(val typeValue: Int) {
    COMMON(1),
    PRIVATE(2),
    FAVORITE_SHOP(3);

    companion object {
        /**
         * Linear search over the codes: 2 gives PRIVATE, and any code outside 1 to 3 gives null.
         */
        fun fromTypeValue(typeValue: Int): ContentType? = values().firstOrNull { it.typeValue == typeValue }
    }
}

/** コンテンツカテゴリ */
data class ContentCategory(
    val hierarchy: Int,
    val parentCategoryId: Int?,
    val categoryId: Int,
    val categoryName: String,
    val sortNo: Int?,
    val alias: String?
)

/** コンテンツログの種別 */
enum class ContentLogType(val typeValue: Int) {
    /**
     * The typeValue is the log type code that NautilusContent.sendLog puts into each view log
     * entry.
     */
    VIEW_CONTENT(1),
    TAP_CONTENT_URL(2)
}

/** コンテンツ取得時のソート条件 */
data class ContentSortKey(val keyName: KeyName, val order: Order) {
    /**
     * NautilusContent turns each key into a ContentSort from these two typeValue strings, for
     * example SORT_NUMBER with DESCENDING becomes "sort_no" and "descending".
     */
    enum class KeyName(val typeValue: String) {
        PUBLISH_START_DATE_TIME("publish_start_datetime"),
        SORT_NUMBER("sort_no");
    }

    enum class Order(val typeValue: String) {
        ASCENDING("ascending"),
        DESCENDING("descending");
    }
}

/**
 * An error reported by the content API.
 */
data class ContentApiError(
    val date: NautilusZonedDateTime,
    val errorMessage: String,
    val errorCode: NautilusErrorCode,
    val pId: String?
) {
    companion object {
        /**
         * Returns null unless the throwable is a MaBaasApiInvalidStatusCodeException whose error
         * response is a ContentApiCommonErrorResponse; NautilusContent.launch treats null as a
         * plain failure and calls onFailure.
         */
        fun parse(error: Throwable): ContentApiError? {
            if (error !is MaBaasApiInvalidStatusCodeException) return null
            return (error.errorResponse as? ContentApiCommonErrorResponse)?.let {
                ContentApiError(NautilusZonedDateTime(it.date), it.errorMessage, NautilusErrorCode.fromValue(it.errorCode), it.pId)
            }
        }
    }
}
