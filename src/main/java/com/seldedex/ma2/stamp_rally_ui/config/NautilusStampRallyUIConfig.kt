/*
 * Exposes each stamp rally UI setting as a typed property backed by one fixed key and a built-in
 * default in the shared config. Text settings read stringValue, flags read boolean, the map centre
 * reads doubleValue and the radius reads intValue. Each result is forced with !!, so a lookup
 * whose accessor yields null throws NullPointerException at the reading call, not when this object
 * is built. Keys are grouped by screen and dialog, and the list and detail screens have separate
 * keys even where their defaults match.
 */
package com.seldedex.ma2.stamp_rally_ui.config

import com.seldedex.ma2.config.NautilusConfig

/**
 * [NautilusConfig]からスタンプラリーUI用の設定値を取得するためのクラス。
 * Every getter reads the config on each access; the default applies when the key is absent.
 */
internal class NautilusStampRallyUIConfig(private val config: NautilusConfig) {
    /**
     * Compared against the check-in method enum's config values. The default qr_code picks
     * QR_CODE, location picks LOCATION, and any other text also ends up as QR_CODE.
     */
    internal val checkInMethod: String
        get() = config.getValueForKey("ma_stamprally_checkin_method", "qr_code").stringValue!!

    internal val listScreenTitle: String
        get() = config.getValueForKey("ma_stamprally_list_screen_title", "スタンプラリー").stringValue!!

    internal val listLoadingText: String
        get() = config.getValueForKey("ma_stamprally_list_loading_text", "").stringValue!!

    internal val listEmptyStateTitle: String
        get() = config.getValueForKey("ma_stamprally_list_empty_state_title", "現在参加できるスタンプラリーはありません").stringValue!!

    internal val listEmptyStateMessage: String
        get() = config.getValueForKey("ma_stamprally_list_empty_state_message", "").stringValue!!

    /**
     * Defaults to true. It is read through the boolean accessor rather than stringValue, so the
     * stored value must be one that accessor can read.
     */
    internal val listEmptyStateShowReloadButton: Boolean
        get() = config.getValueForKey("ma_stamprally_list_empty_state_show_reload_button", true).boolean!!

    /**
     * The load error title and message pair with the reload button text below; whether that button
     * shows on the empty state is governed by the separate flag above.
     */
    internal val listLoadErrorTitle: String
        get() = config.getValueForKey("ma_stamprally_list_load_error_title", "通信エラー").stringValue!!

    internal val listLoadErrorMessage: String
        get() = config.getValueForKey("ma_stamprally_list_load_error_message", "読み込み中にエラーが発生しました").stringValue!!

    internal val listReloadButtonText: String
        get() = config.getValueForKey("ma_stamprally_list_reload_button_text", "再読み込み").stringValue!!

    /**
     * Returned as raw text with the default +7d. Nothing in this class parses it, so a malformed
     * value is not caught here.
     */
    internal val listCellStamprallyNewThreshold: String
        get() = config.getValueForKey("ma_stamprally_list_cell_stamprally_new_threshold", "+7d").stringValue!!

    /**
     * The list date patterns are returned unchecked. Start and end are separate keys, so they can
     * differ, though both default to yyyy/MM/dd.
     */
    internal val listCellPublishStartDatetimeFormat: String
        get() = config.getValueForKey("ma_stamprally_list_cell_publish_start_datetime_format", "yyyy/MM/dd").stringValue!!

    internal val listCellPublishEndDatetimeFormat: String
        get() = config.getValueForKey("ma_stamprally_list_cell_publish_end_datetime_format", "yyyy/MM/dd").stringValue!!

    /**
     * Separate from the detail screen's prefix key, so changing one screen's text leaves the other
     * untouched.
     */
    internal val listCellPublishPeriodPrefix: String
        get() = config.getValueForKey("ma_stamprally_list_cell_publish_period_prefix", "開催期間：").stringValue!!

    internal val listCellPublishPeriodInfix: String
        get() = config.getValueForKey("ma_stamprally_list_cell_publish_period_infix", "〜").stringValue!!

    internal val listCellPrizeExchangeEnableText: String
        get() = config.getValueForKey("ma_stamprally_list_cell_prize_exchange_enable_text", "交換できる景品があります").stringValue!!

    /**
     * Unlike the publish period formats, this default puts label text in front of the date pattern
     * letters, all in one value.
     */
    internal val listCellPrizeExchangeLimitDatetimeFormat: String
        get() = config.getValueForKey("ma_stamprally_list_cell_prize_exchange_limit_datetime_format", "交換期限：yyyy/MM/dd").stringValue!!

    /**
     * The detail keys mirror the list keys but are read independently; the detail title default
     * matches the list title default.
     */
    internal val detailScreenTitle: String
        get() = config.getValueForKey("ma_stamprally_detail_screen_title", "スタンプラリー").stringValue!!

    internal val detailPublishStartDatetimeFormat: String
        get() = config.getValueForKey("ma_stamprally_detail_publish_start_datetime_format", "yyyy/MM/dd").stringValue!!

    internal val detailPublishEndDatetimeFormat: String
        get() = config.getValueForKey("ma_stamprally_detail_publish_end_datetime_format", "yyyy/MM/dd").stringValue!!

    internal val detailPublishPeriodPrefix: String
        get() = config.getValueForKey("ma_stamprally_detail_publish_period_prefix", "開催期間：").stringValue!!

    internal val detailPublishPeriodInfix: String
        get() = config.getValueForKey("ma_stamprally_detail_publish_period_infix", "〜").stringValue!!

    internal val detailCheckedStampsText: String
        get() = config.getValueForKey("ma_stamprally_detail_checked_stamps_text", "達成スタンプ").stringValue!!

    /**
     * Holds a %d placeholder; with String.format and a total of 12, the default gives / 12. The
     * spot list reads the same default from its own key.
     */
    internal val detailTotalStampsFormat: String
        get() = config.getValueForKey("ma_stamprally_detail_total_stamps_format", "/ %d").stringValue!!

    internal val detailSpotsButtonText: String
        get() = config.getValueForKey("ma_stamprally_detail_spots_button_text", "スポット一覧").stringValue!!

    internal val detailPrizeListHeaderText: String
        get() = config.getValueForKey("ma_stamprally_detail_prize_list_header_text", "景品").stringValue!!

    /**
     * Also a %d format; for example, a count of 3 fills the default's placeholder with 3. A stored
     * value without %d still reads fine here.
     */
    internal val detailPrizeRemainingCountFormat: String
        get() = config.getValueForKey("ma_stamprally_detail_prize_remaining_count_format", "あと%d個のスタンプで景品と交換できます").stringValue!!

    internal val detailPrizeExchangeEnableText: String
        get() = config.getValueForKey("ma_stamprally_detail_prize_exchange_enable_text", "交換できる景品があります").stringValue!!

    internal val detailPrizeExchangeLimitDatetimeFormat: String
        get() = config.getValueForKey("ma_stamprally_detail_prize_exchange_limit_datetime_format", "交換期限：yyyy/MM/dd").stringValue!!

    internal val detailExchangePrizeButtonText: String
        get() = config.getValueForKey("ma_stamprally_detail_exchange_prize_button_text", "交換する").stringValue!!

    internal val detailCheckInButtonText: String
        get() = config.getValueForKey("ma_stamprally_detail_checkin_button_text", "チェックイン").stringValue!!

    /**
     * Title for the dialog about prizes exchanged automatically at check-in; it has no message key
     * of its own here.
     */
    internal val detailPrizeStampAutoExchangedDialogTitle: String
        get() = config.getValueForKey("ma_stamprally_detail_prize_stamp_auto_exchanged_dialog_title", "景品を獲得しました").stringValue!!

    internal val detailDeleteNotificationHistoryConfirmText: String
        get() = config.getValueForKey("ma_stamprally_detail_delete_notification_history_confirm_text", "このスタンプラリーは終了しました。お知らせ履歴から削除しますか？").stringValue!!

    internal val detailErrorDialogTitle: String
        get() = config.getValueForKey("ma_stamprally_detail_error_dialog_title", "エラー").stringValue!!

    /**
     * Two message keys share one dialog title and one close button: one for a rally with no
     * content, and one for a load error.
     */
    internal val detailErrorDialogNoContentMessage: String
        get() = config.getValueForKey("ma_stamprally_detail_error_dialog_no_content_message", "このスタンプラリーは終了しました").stringValue!!

    internal val detailErrorDialogLoadErrorMessage: String
        get() = config.getValueForKey("ma_stamprally_detail_error_dialog_load_error_message", "読み込み中にエラーが発生しました").stringValue!!

    internal val detailErrorDialogCloseButtonText: String
        get() = config.getValueForKey("ma_stamprally_detail_error_dialog_close_button_text", "閉じる").stringValue!!

    /**
     * Check-in error and check-in failure are separate key sets with the same default title. Their
     * default messages differ: the failure one says the spot is already checked in.
     */
    internal val checkInErrorDialogTitle: String
        get() = config.getValueForKey("ma_stamprally_checkin_error_dialog_title", "チェックインできませんでした").stringValue!!

    internal val checkInErrorDialogMessage: String
        get() = config.getValueForKey("ma_stamprally_checkin_error_dialog_message", "時間をおいて再度お試しください").stringValue!!

    internal val checkInErrorDialogCloseButtonText: String
        get() = config.getValueForKey("ma_stamprally_checkin_error_dialog_close_button_text", "閉じる").stringValue!!

    internal val checkInFailureErrorDialogTitle: String
        get() = config.getValueForKey("ma_stamprally_checkin_failure_error_dialog_title", "チェックインできませんでした").stringValue!!

    internal val checkInFailureErrorDialogMessage: String
        get() = config.getValueForKey("ma_stamprally_checkin_failure_error_dialog_message", "このスポットはチェックイン済みです").stringValue!!

    internal val checkInFailureErrorDialogCloseButtonText: String
        get() = config.getValueForKey("ma_stamprally_checkin_failure_error_dialog_close_button_text", "閉じる").stringValue!!

    internal val qrCodeReaderScreenTitle: String
        get() = config.getValueForKey("ma_stamprally_qr_code_reader_screen_title", "QRコード読み取り").stringValue!!

    internal val qrCodeReaderUsageText: String
        get() = config.getValueForKey("ma_stamprally_qr_code_reader_usage_text", "スポットのQRコードを読み取ってください").stringValue!!

    /**
     * Defaults to false, unlike the list reload flag, which defaults to true.
     */
    internal val qrCodeReaderEnableContinuousReadIfReadError: Boolean
        get() = config.getValueForKey("ma_stamprally_qr_code_reader_enable_continuous_read_if_read_error", false).boolean!!

    internal val qrCodeReaderReadErrorDialogTitle: String
        get() = config.getValueForKey("ma_stamprally_qr_code_reader_read_error_dialog_title", "読み取りエラー").stringValue!!

    internal val qrCodeReaderReadErrorDialogMessage: String
        get() = config.getValueForKey("ma_stamprally_qr_code_reader_read_error_dialog_message", "QRコードを読み取れませんでした").stringValue!!

    internal val qrCodeReaderReadErrorDialogCloseButtonText: String
        get() = config.getValueForKey("ma_stamprally_qr_code_reader_read_error_dialog_close_button_text", "閉じる").stringValue!!

    /**
     * The four exchange confirm texts feed the dialog that ExchangeButtonClickListener builds: the
     * title, the message, then the exchange and cancel buttons.
     */
    internal val exchangePrizeConfirmDialogTitle: String
        get() = config.getValueForKey("ma_stamprally_exchange_prize_confirm_dialog_title", "景品と交換しますか？").stringValue!!

    internal val exchangePrizeConfirmDialogMessage: String
        get() = config.getValueForKey("ma_stamprally_exchange_prize_confirm_dialog_message", "交換したスタンプは元に戻せません").stringValue!!

    internal val exchangePrizeConfirmDialogExchangeButtonText: String
        get() = config.getValueForKey("ma_stamprally_exchange_prize_confirm_dialog_exchange_button_text", "交換する").stringValue!!

    internal val exchangePrizeConfirmDialogCancelButtonText: String
        get() = config.getValueForKey("ma_stamprally_exchange_prize_confirm_dialog_cancel_button_text", "キャンセル").stringValue!!

    /**
     * The success and error exchange dialogs each have title, message and close button keys, in
     * the same shape as the check-in dialogs.
     */
    internal val exchangePrizeSuccessDialogTitle: String
        get() = config.getValueForKey("ma_stamprally_exchange_prize_success_dialog_title", "交換しました").stringValue!!

    internal val exchangePrizeSuccessDialogMessage: String
        get() = config.getValueForKey("ma_stamprally_exchange_prize_success_dialog_message", "景品と交換しました").stringValue!!

    internal val exchangePrizeSuccessDialogCloseButtonText: String
        get() = config.getValueForKey("ma_stamprally_exchange_prize_success_dialog_close_button_text", "閉じる").stringValue!!

    internal val exchangePrizeErrorDialogTitle: String
        get() = config.getValueForKey("ma_stamprally_exchange_prize_error_dialog_title", "交換できませんでした").stringValue!!

    internal val exchangePrizeErrorDialogMessage: String
        get() = config.getValueForKey("ma_stamprally_exchange_prize_error_dialog_message", "時間をおいて再度お試しください").stringValue!!

    internal val exchangePrizeErrorDialogCloseButtonText: String
        get() = config.getValueForKey("ma_stamprally_exchange_prize_error_dialog_close_button_text", "閉じる").stringValue!!

    internal val spotListScreenTitle: String
        get() = config.getValueForKey("ma_stamprally_spot_list_screen_title", "スポット一覧").stringValue!!

    /**
     * Returned as text with the default list_plus_map; no accepted values are checked here.
     */
    internal val spotListStyle: String
        get() = config.getValueForKey("ma_stamprally_spot_list_style", "list_plus_map").stringValue!!

    internal val spotListShowResultListButtonText: String
        get() = config.getValueForKey("ma_stamprally_spot_list_show_result_list_button_text", "リストで見る").stringValue!!

    internal val spotListCheckedStampsText: String
        get() = config.getValueForKey("ma_stamprally_spot_list_checked_stamps_text", "達成スタンプ").stringValue!!

    internal val spotListTotalStampsFormat: String
        get() = config.getValueForKey("ma_stamprally_spot_list_total_stamps_format", "/ %d").stringValue!!

    /**
     * The default is passed as a Double literal and read back with doubleValue. Latitude and
     * longitude are separate keys, and both are forced non-null.
     */
    internal val spotListMapInitialLatitude: Double
        get() = config.getValueForKey("ma_stamprally_spot_list_map_initial_latitude", 35.681236).doubleValue!!

    internal val spotListMapInitialLongitude: Double
        get() = config.getValueForKey("ma_stamprally_spot_list_map_initial_longitude", 139.767125).doubleValue!!

    /**
     * Read with intValue, default 1000; this class does not state the unit.
     */
    internal val spotListMapInitialRadius: Int
        get() = config.getValueForKey("ma_stamprally_spot_list_map_initial_radius", 1000).intValue!!

    /**
     * Texts for the dialog that offers to open a map app for a route; move and cancel are its two
     * button labels.
     */
    internal val spotRouteDialogTitle: String
        get() = config.getValueForKey("ma_stamprally_spot_route_dialog_title", "経路を表示").stringValue!!

    internal val spotRouteDialogMessage: String
        get() = config.getValueForKey("ma_stamprally_spot_route_dialog_message", "地図アプリで経路を表示しますか？").stringValue!!

    internal val spotRouteDialogMoveButtonText: String
        get() = config.getValueForKey("ma_stamprally_spot_route_dialog_move_button_text", "地図アプリを開く").stringValue!!

    internal val spotRouteDialogCancelButtonText: String
        get() = config.getValueForKey("ma_stamprally_spot_route_dialog_cancel_button_text", "キャンセル").stringValue!!
}
