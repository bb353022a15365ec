/*
 * Reads the notification UI's texts and settings from NautilusConfig by key, passing a built-in
 * default argument with each key. Every property is a computed getter, so each read queries the
 * wrapped config again instead of caching a value. The private Key enum holds the key names. Each
 * getter pairs one key with its default and unwraps the typed value with !!, which throws
 * NullPointerException if that value is null.
 */
package com.seldedex.ma2.notification_ui.config

import com.seldedex.ma2.config.NautilusConfig

/**
 * A wrapper of [NautilusConfig] to get config values of the notification UI module
 */
class NautilusNotificationUiConfig(private val config: NautilusConfig) {

    /**
     * The screen title's default argument is a Japanese string, like most of the text defaults in
     * this class.
     */
    internal val historyListScreenTitle: String
        get() = config.getValueForKey(Key.HISTORY_LIST_SCREEN_TITLE.configValueName, "プッシュ通知履歴").stringValue!!

    /**
     * Read through intValue rather than stringValue, with 30 messages per load as the default
     * argument.
     */
    internal val historyListNumberOfMessagesPerLoad: Int
        get() = config.getValueForKey(Key.HISTORY_LIST_NUMBER_OF_MESSAGES_PER_LOAD.configValueName, 30).intValue!!

    /**
     * The default yyyy/MM/dd is a year/month/day pattern in the letter syntax that java.text date
     * formatters use.
     */
    internal val historyListCellSendDatetimeFormat: String
        get() = config.getValueForKey(Key.HISTORY_LIST_CELL_SEND_DATETIME_FORMAT.configValueName, "yyyy/MM/dd").stringValue!!

    internal val historyListLoadingText: String
        get() = config.getValueForKey(Key.HISTORY_LIST_LOADING_TEXT.configValueName, "").stringValue!!

    internal val historyListEmptyStateTitle: String
        get() = config.getValueForKey(Key.HISTORY_LIST_EMPTY_STATE_TITLE.configValueName, "コンテンツがありませんでした").stringValue!!

    internal val historyListEmptyStateMessage: String
        get() = config.getValueForKey(Key.HISTORY_LIST_EMPTY_STATE_MESSAGE.configValueName, "").stringValue!!

    /**
     * Read through .boolean; the reload button on the empty state defaults to true, while
     * historyListShowDisaster defaults to false.
     */
    internal val historyListEmptyStateShowReloadButton: Boolean
        get() = config.getValueForKey(Key.HISTORY_LIST_EMPTY_STATE_SHOW_RELOAD_BUTTON.configValueName, true).boolean!!

    internal val historyListLoadErrorTitle: String
        get() = config.getValueForKey(Key.HISTORY_LIST_LOAD_ERROR_TITLE.configValueName, "通信エラー").stringValue!!

    internal val historyListLoadErrorMessage: String
        get() = config.getValueForKey(Key.HISTORY_LIST_LOAD_ERROR_MESSAGE.configValueName, "読み込み中にエラーが発生しました").stringValue!!

    internal val historyListReloadButtonText: String
        get() = config.getValueForKey(Key.HISTORY_LIST_RELOAD_BUTTON_TEXT.configValueName, "再読み込み").stringValue!!

    /**
     * The default text contains a \n, so it breaks onto a second line wherever it is shown
     * unchanged.
     */
    internal val historyListDeleteErrorMessage: String
        get() = config.getValueForKey(Key.HISTORY_LIST_DELETE_ERROR_MESSAGE.configValueName, "削除に失敗しました。\nしばらくしてから再度お試しください。").stringValue!!

    /**
     * The only other Boolean setting here, and its default argument is false.
     */
    internal val historyListShowDisaster: Boolean
        get() = config.getValueForKey(Key.HISTORY_LIST_SHOW_DISASTER.configValueName, false).boolean!!

    internal val historyListPushNotificationTabText: String
        get() = config.getValueForKey(Key.HISTORY_LIST_PUSH_NOTIFICATION_TAB_TEXT.configValueName, "プッシュ通知").stringValue!!

    internal val historyListDisasterTabText: String
        get() = config.getValueForKey(Key.HISTORY_LIST_DISASTER_TAB_TEXT.configValueName, "防災情報").stringValue!!

    /**
     * Uses the same default text as historyListDisasterTabText but reads its own key, so the
     * screen title and the tab label can be configured separately.
     */
    internal val disasterDetailScreenTitle: String
        get() = config.getValueForKey(Key.DISASTER_DETAIL_SCREEN_TITLE.configValueName, "防災情報").stringValue!!

    internal val disasterDetailLoadingText: String
        get() = config.getValueForKey(Key.DISASTER_DETAIL_LOADING_TEXT.configValueName, "").stringValue!!

    internal val disasterDetailErrorDialogTitle: String
        get() = config.getValueForKey(Key.DISASTER_DETAIL_ERROR_DIALOG_TITLE.configValueName, "エラー").stringValue!!

    /**
     * The two disaster detail error messages share the title and close button text above and
     * below, but each one reads its own key.
     */
    internal val disasterDetailErrorDialogNoContentMessage: String
        get() = config.getValueForKey(Key.DISASTER_DETAIL_ERROR_DIALOG_NO_CONTENT_MESSAGE.configValueName, "該当する災害情報は、現在、配信されていません").stringValue!!

    internal val disasterDetailErrorDialogLoadErrorMessage: String
        get() = config.getValueForKey(Key.DISASTER_DETAIL_ERROR_DIALOG_LOAD_ERROR_MESSAGE.configValueName, "災害情報が取得できませんでした。お手数ですが、電波環境をご確認いただき、再表示をしてください。").stringValue!!

    internal val disasterDetailErrorDialogCloseButtonText: String
        get() = config.getValueForKey(Key.DISASTER_DETAIL_ERROR_DIALOG_CLOSE_BUTTON_TEXT.configValueName, "閉じる").stringValue!!

    /**
     * Private, so only this class's getters resolve keys. Each configValueName is ma_notification_
     * followed by the constant name in lower case; for example, HISTORY_LIST_SHOW_DISASTER maps to
     * ma_notification_history_list_show_disaster.
     */
    private enum class Key(val configValueName: String) {
        /**
         * Only configValueName is read at runtime, so changing one of these strings changes which
         * config entry its getter reads, while renaming a constant does not.
         */
        HISTORY_LIST_SCREEN_TITLE("ma_notification_history_list_screen_title"),
        HISTORY_LIST_NUMBER_OF_MESSAGES_PER_LOAD("ma_notification_history_list_number_of_messages_per_load"),
        HISTORY_LIST_CELL_SEND_DATETIME_FORMAT("ma_notification_history_list_cell_send_datetime_format"),
        HISTORY_LIST_LOADING_TEXT("ma_notification_history_list_loading_text"),
        HISTORY_LIST_EMPTY_STATE_TITLE("ma_notification_history_list_empty_state_title"),
        HISTORY_LIST_EMPTY_STATE_MESSAGE("ma_notification_history_list_empty_state_message"),
        HISTORY_LIST_EMPTY_STATE_SHOW_RELOAD_BUTTON("ma_notification_history_list_empty_state_show_reload_button"),
        HISTORY_LIST_LOAD_ERROR_TITLE("ma_notification_history_list_load_error_title"),
        HISTORY_LIST_LOAD_ERROR_MESSAGE("ma_notification_history_list_load_error_message"),
        HISTORY_LIST_RELOAD_BUTTON_TEXT("ma_notification_history_list_reload_button_text"),
        HISTORY_LIST_DELETE_ERROR_MESSAGE("ma_notification_history_list_delete_error_message"),
        HISTORY_LIST_SHOW_DISASTER("ma_notification_history_list_show_disaster"),
        HISTORY_LIST_PUSH_NOTIFICATION_TAB_TEXT("ma_notification_history_list_push_notification_tab_text"),
        HISTORY_LIST_DISASTER_TAB_TEXT("ma_notification_history_list_disaster_tab_text"),
        /**
         * The entries from here down back the disaster detail screen getters and use the
         * ma_notification_disaster_detail_ prefix.
         */
        DISASTER_DETAIL_SCREEN_TITLE("ma_notification_disaster_detail_screen_title"),
        DISASTER_DETAIL_LOADING_TEXT("ma_notification_disaster_detail_loading_text"),
        DISASTER_DETAIL_ERROR_DIALOG_TITLE("ma_notification_disaster_detail_error_dialog_title"),
        DISASTER_DETAIL_ERROR_DIALOG_NO_CONTENT_MESSAGE("ma_notification_disaster_detail_error_dialog_no_content_message"),
        DISASTER_DETAIL_ERROR_DIALOG_LOAD_ERROR_MESSAGE("ma_notification_disaster_detail_error_dialog_load_error_message"),
        DISASTER_DETAIL_ERROR_DIALOG_CLOSE_BUTTON_TEXT("ma_notification_disaster_detail_error_dialog_close_button_text"),
    }
}
