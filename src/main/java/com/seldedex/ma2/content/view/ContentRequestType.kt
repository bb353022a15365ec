/*
 * Gives each kind of content request an Int typeValue, covering list and count fetches, favorite
 * registration and removal, the category list and view logging. fromTypeValue maps a number back
 * to its constant. The codes are not contiguous: 7 to 9 and 14 have no constant.
 */
package com.seldedex.ma2.content.view

/**
 * コンテンツ関連リクエストの種類
 */
enum class ContentRequestType(val typeValue: Int) {
    /**
     * コンテンツ一覧（共通）取得
     */
    GET_COMMON_CONTENT_LIST(typeValue = 1),

    /**
     * コンテンツ件数（共通）取得
     */
    GET_COMMON_CONTENT_COUNT(typeValue = 2),

    /**
     * コンテンツ一覧（個顧）取得
     */
    GET_PRIVATE_CONTENT_LIST(typeValue = 3),

    /**
     * コンテンツ件数（個顧）取得
     */
    GET_PRIVATE_CONTENT_COUNT(typeValue = 4),

    /**
     * コンテンツ一覧（お気に入り店舗）取得
     */
    GET_FAVORITE_SHOP_CONTENT_LIST(typeValue = 5),

    /**
     * コンテンツ件数（お気に入り店舗）取得
     */
    GET_FAVORITE_SHOP_CONTENT_COUNT(typeValue = 6),

    /**
     * お気に入りコンテンツ登録
     */
    SET_FAVORITE_CONTENT(typeValue = 10),

    /**
     * お気に入りコンテンツ登録取消
     */
    DELETE_FAVORITE_CONTENT(typeValue = 11),

    /**
     * お気に入りコンテンツ取得
     */
    GET_FAVORITE_CONTENT_LIST(typeValue = 12),

    /**
     * カテゴリー一覧取得
     */
    GET_CATEGORY_LIST(typeValue = 13),

    /**
     * 　コンテンツ閲覧情報登録
     */
    SET_CONTENT_VIEW_LOG(typeValue = 15),
    ;

    companion object {
        /**
         * Searches every constant in turn. An unmatched code such as 7 returns null instead of
         * throwing.
         */
        fun fromTypeValue(value: Int) = values().find { it.typeValue == value }
    }
}
