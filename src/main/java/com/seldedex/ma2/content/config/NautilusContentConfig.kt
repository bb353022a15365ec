/*
 * Gives the content module typed settings: each property asks the shared NautilusConfig for its
 * key with a built-in default and unwraps the result to the property's type. The private Key enum
 * keeps the stored key strings apart from the property names that callers use, and every property
 * is internal, so only the content module reads them. The list screens read them when their views
 * are created.
 */
package com.seldedex.ma2.content.config

import com.seldedex.ma2.config.NautilusConfig

/**
 * Typed view of the content module's settings in NautilusConfig, read again on every access, in
 * the form of NautilusCouponConfig.
 */
class NautilusContentConfig(private val config: NautilusConfig) {
    /**
     * The !! in each getter throws NullPointerException when the value returned for the key cannot
     * be read as the requested type, so a stored setting must hold the same kind of value as its
     * default, an integer here.
     */
    internal val networkTimeoutTime: Int
        get() = config.getValueForKey(Key.NETWORK_TIMEOUT_TIME.configValueName, 60).intValue!!
    internal val useFavorite: Boolean
        get() = config.getValueForKey(Key.USE_FAVORITE.configValueName, true).boolean!!
    internal val useCategoryName: Boolean
        get() = config.getValueForKey(Key.USE_CATEGORY_NAME.configValueName, true).boolean!!
    internal val listScreenTitle: String
        get() = config.getValueForKey(Key.LIST_SCREEN_TITLE.configValueName, "コンテンツ").stringValue!!
    internal val listShowFavoriteListButton: Boolean
        get() = config.getValueForKey(Key.LIST_SHOW_FAVORITE_LIST_BUTTON.configValueName, true).boolean!!
    internal val listShowOverallContentCategoryTab: Boolean
        get() = config.getValueForKey(Key.LIST_SHOW_OVERALL_CONTENT_CATEGORY_TAB.configValueName, true).boolean!!
    internal val listOverallContentCategoryName: String
        get() = config.getValueForKey(Key.LIST_OVERALL_CONTENT_CATEGORY_NAME.configValueName, "すべて").stringValue!!
    /**
     * Both list fragments copy this into ContentListViewModel.pageSize when their views are
     * created, so a change takes effect the next time a list view is created.
     */
    internal val listNumberOfContentsPerLoad: Int
        get() = config.getValueForKey(Key.LIST_NUMBER_OF_CONTENTS_PER_LOAD.configValueName, 30).intValue!!
    /**
     * listContentSortKeyName and listContentSortOrder are matched by CommonContentListFragment
     * against ContentSortKey typeValue strings: an unknown key name turns sorting off entirely,
     * while an unknown order with a known key falls back to DESCENDING.
     */
    internal val listContentSortKeyName: String
        get() = config.getValueForKey(Key.LIST_CONTENT_SORT_KEY_NAME.configValueName, "publish_start_datetime").stringValue!!
    internal val listContentSortOrder: String
        get() = config.getValueForKey(Key.LIST_CONTENT_SORT_ORDER.configValueName, "descending").stringValue!!
    /**
     * listCellPublishDatetimeFormat and detailPublishDatetimeFormat are separate keys with the
     * same default pattern, so list cells and the detail screen can format dates differently.
     */
    internal val listCellPublishDatetimeFormat: String
        get() = config.getValueForKey(Key.LIST_CELL_PUBLISH_DATETIME_FORMAT.configValueName, "yyyy/MM/dd").stringValue!!
    /**
     * bindContentList gives listLoadingText to the loading state of NautilusListStateView, and
     * gives the empty-state message, load-error title, load-error message and reload button text
     * to its empty and error states.
     */
    internal val listLoadingText: String
        get() = config.getValueForKey(Key.LIST_LOADING_TEXT.configValueName, "").stringValue!!
    /**
     * The common list uses listEmptyStateTitle, while the favorite list passes
     * favoriteListEmptyStateTitle in its place; both lists share listEmptyStateMessage.
     */
    internal val listEmptyStateTitle: String
        get() = config.getValueForKey(Key.LIST_EMPTY_STATE_TITLE.configValueName, "該当するコンテンツはありません").stringValue!!
    internal val listEmptyStateMessage: String
        get() = config.getValueForKey(Key.LIST_EMPTY_STATE_MESSAGE.configValueName, "").stringValue!!
    internal val listLoadErrorTitle: String
        get() = config.getValueForKey(Key.LIST_LOAD_ERROR_TITLE.configValueName, "通信エラー").stringValue!!
    internal val listLoadErrorMessage: String
        get() = config.getValueForKey(Key.LIST_LOAD_ERROR_MESSAGE.configValueName, "エラーが発生しました").stringValue!!
    internal val listReloadButtonText: String
        get() = config.getValueForKey(Key.LIST_RELOAD_BUTTON_TEXT.configValueName, "再読み込み").stringValue!!
    /**
     * favoriteListScreenTitle becomes the title of the toolbar that FavoriteContentListFragment
     * makes visible.
     */
    internal val favoriteListScreenTitle: String
        get() = config.getValueForKey(Key.FAVORITE_LIST_SCREEN_TITLE.configValueName, "お気に入り").stringValue!!
    internal val favoriteListEmptyStateTitle: String
        get() = config.getValueForKey(Key.FAVORITE_LIST_EMPTY_STATE_TITLE.configValueName, "お気に入りのコンテンツはありません").stringValue!!
    internal val detailScreenTitle: String
        get() = config.getValueForKey(Key.DETAIL_SCREEN_TITLE.configValueName, "コンテンツ詳細").stringValue!!
    internal val detailPublishDatetimeFormat: String
        get() = config.getValueForKey(Key.DETAIL_PUBLISH_DATETIME_FORMAT.configValueName, "yyyy/MM/dd").stringValue!!
    internal val detailErrorDialogTitle: String
        get() = config.getValueForKey(Key.DETAIL_ERROR_DIALOG_TITLE.configValueName, "エラー").stringValue!!
    internal val detailErrorDialogNoContentMessage: String
        get() = config.getValueForKey(Key.DETAIL_ERROR_DIALOG_NO_CONTENT_MESSAGE.configValueName, "該当するコンテンツは、現在、配信されていません").stringValue!!
    internal val detailErrorDialogLoadErrorMessage: String
        get() = config.getValueForKey(Key.DETAIL_ERROR_DIALOG_LOAD_ERROR_MESSAGE.configValueName, "コンテンツが取得できませんでした。電波環境をご確認ください。").stringValue!!
    internal val detailErrorDialogCloseButtonText: String
        get() = config.getValueForKey(Key.DETAIL_ERROR_DIALOG_CLOSE_BUTTON_TEXT.configValueName, "閉じる").stringValue!!
    /**
     * The default contains a \n, so it shows on two lines wherever the text view allows it.
     */
    internal val detailDeleteNotificationHistoryConfirmText: String
        get() = config.getValueForKey(Key.DETAIL_DELETE_NOTIFICATION_HISTORY_CONFIRM_TEXT.configValueName, "掲載期間が過ぎました。\n削除してもよろしいですか?").stringValue!!
    /**
     * Add and remove failures have their own title and message keys even though the default titles
     * match, so each can be changed alone.
     */
    internal val addFavoriteFailErrorDialogTitle: String
        get() = config.getValueForKey(Key.ADD_FAVORITE_FAIL_ERROR_DIALOG_TITLE.configValueName, "エラー").stringValue!!
    internal val addFavoriteFailErrorDialogMessage: String
        get() = config.getValueForKey(Key.ADD_FAVORITE_FAIL_ERROR_DIALOG_MESSAGE.configValueName, "お気に入りに追加できませんでした").stringValue!!
    internal val removeFavoriteFailErrorDialogTitle: String
        get() = config.getValueForKey(Key.REMOVE_FAVORITE_FAIL_ERROR_DIALOG_TITLE.configValueName, "エラー").stringValue!!
    internal val removeFavoriteFailErrorDialogMessage: String
        get() = config.getValueForKey(Key.REMOVE_FAVORITE_FAIL_ERROR_DIALOG_MESSAGE.configValueName, "お気に入りから削除できませんでした").stringValue!!

    /**
     * Only the getters above use these names, and NautilusConfig looks up the string rather than
     * the constant; renaming a constant changes nothing, while editing a string reads a different
     * setting and leaves values configured under the old name unread.
     */
    private enum class Key(val configValueName: String) {
        NETWORK_TIMEOUT_TIME("ma_contents_network_timeout_time"),
        USE_FAVORITE("ma_contents_use_favorite"),
        USE_CATEGORY_NAME("ma_contents_use_category_name"),
        LIST_SCREEN_TITLE("ma_contents_list_screen_title"),
        LIST_SHOW_FAVORITE_LIST_BUTTON("ma_contents_list_show_favorite_list_button"),
        LIST_SHOW_OVERALL_CONTENT_CATEGORY_TAB("ma_contents_list_show_overall_content_category_tab"),
        LIST_OVERALL_CONTENT_CATEGORY_NAME("ma_contents_list_overall_content_category_name"),
        LIST_NUMBER_OF_CONTENTS_PER_LOAD("ma_contents_list_number_of_contents_per_load"),
        LIST_CONTENT_SORT_KEY_NAME("ma_contents_list_content_sort_key_name"),
        LIST_CONTENT_SORT_ORDER("ma_contents_list_content_sort_order"),
        LIST_CELL_PUBLISH_DATETIME_FORMAT("ma_contents_list_cell_publish_datetime_format"),
        LIST_LOADING_TEXT("ma_contents_list_loading_text"),
        LIST_EMPTY_STATE_TITLE("ma_contents_list_empty_state_title"),
        LIST_EMPTY_STATE_MESSAGE("ma_contents_list_empty_state_message"),
        LIST_LOAD_ERROR_TITLE("ma_contents_list_load_error_title"),
        LIST_LOAD_ERROR_MESSAGE("ma_contents_list_load_error_message"),
        LIST_RELOAD_BUTTON_TEXT("ma_contents_list_reload_button_text"),
        FAVORITE_LIST_SCREEN_TITLE("ma_contents_favorite_list_screen_title"),
        FAVORITE_LIST_EMPTY_STATE_TITLE("ma_contents_favorite_list_empty_state_title"),
        DETAIL_SCREEN_TITLE("ma_contents_detail_screen_title"),
        DETAIL_PUBLISH_DATETIME_FORMAT("ma_contents_detail_publish_datetime_format"),
        DETAIL_ERROR_DIALOG_TITLE("ma_contents_detail_error_dialog_title"),
        DETAIL_ERROR_DIALOG_NO_CONTENT_MESSAGE("ma_contents_detail_error_dialog_no_content_message"),
        DETAIL_ERROR_DIALOG_LOAD_ERROR_MESSAGE("ma_contents_detail_error_dialog_load_error_message"),
        DETAIL_ERROR_DIALOG_CLOSE_BUTTON_TEXT("ma_contents_detail_error_dialog_close_button_text"),
        DETAIL_DELETE_NOTIFICATION_HISTORY_CONFIRM_TEXT("ma_contents_detail_delete_notification_history_confirm_text"),
        ADD_FAVORITE_FAIL_ERROR_DIALOG_TITLE("ma_contents_add_favorite_fail_error_dialog_title"),
        ADD_FAVORITE_FAIL_ERROR_DIALOG_MESSAGE("ma_contents_add_favorite_fail_error_dialog_message"),
        REMOVE_FAVORITE_FAIL_ERROR_DIALOG_TITLE("ma_contents_remove_favorite_fail_error_dialog_title"),
        REMOVE_FAVORITE_FAIL_ERROR_DIALOG_MESSAGE("ma_contents_remove_favorite_fail_error_dialog_message")
    }
}
