/*
 * Maps a fetched content into the values the list and detail screens draw. Each field of
 * ContentForView defaults from original, so callers usually pass only original. The image,
 * category and "all contents" tab types are plain holders built from these values.
 */
package com.seldedex.ma2.content.view

import com.seldedex.ma2.content.Content
import com.seldedex.ma2.content.ContentType
import com.seldedex.ma2.content.config.NautilusContentConfig

/**
 * 画面表示用のコンテンツ
 */
data class ContentForView(
    val original: Content,
    val contentId: Int = original.contentId,
    val contentTitle: String? = original.contentTitle,
    val contentText: String = original.contentText.orEmpty(),
    val categoryIds: List<Int>? = original.categoryIds,
    val publishStartDatetimeText: String = original.publishStartDateTime.dateTimeString.orEmpty(),
    val contentType: ContentType? = original.contentType,
    val contentImageList: List<ContentImageForView>? = original.contentImages?.map {
        /**
         * Missing image values get neutral defaults: an image with no aspect ratio and no sort
         * number becomes (imageUrl, 1f, 0).
         */
        ContentImageForView(it.imageUrl, it.aspectRatio?.toFloat() ?: 1f, it.sortNo ?: 0)
    },
    var flagFavorite: Boolean? = original.flagFavorite
)

/** 画面表示用のコンテンツ画像 */
data class ContentImageForView(val imagePath: String?, val aspectRatio: Float, val sortNo: Int)

/**
 * 画面表示用のカテゴリ. A null categoryId stands for all contents.
 */
data class CategoryForView(
    val hierarchy: Int,
    val parentCategoryId: Int?,
    val categoryId: Int?,
    val categoryName: String,
    val sortNo: Int?,
    val alias: String?,
    val childCategoryList: MutableList<CategoryForView> = mutableListOf()
) {
    // Builds the top-level tab with no category id and the configured overall name; the pager
    // adapter turns its null id into item id -1.
    companion object {
        /** The "all contents" tab. */
        internal fun newCategoryAll(config: NautilusContentConfig) =
            CategoryForView(1, null, null, config.listOverallContentCategoryName, 0, null)
    }
}

/** Builds the detail screen intent of a content tapped in a list. */
interface ContentDetailActivityIntentCreator {
    fun createContentDetailActivityIntent(context: android.content.Context, content: ContentForView): android.content.Intent?
}
