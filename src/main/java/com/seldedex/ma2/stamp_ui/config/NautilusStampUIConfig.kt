/*
 * Reads the stamp card UI settings from NautilusConfig, each under its own ma_stampcard_ key with
 * a built-in default. The settings cover the check-in method and the texts, date patterns and
 * flags of the list, detail, check-in, code reader and prize exchange screens. The !! on each read
 * turns a null stringValue or boolean into a NullPointerException at the caller.
 */
package com.seldedex.ma2.stamp_ui.config

import com.seldedex.ma2.config.NautilusConfig

/**
 * [NautilusConfig]からスタンプカードUI用の設定値を取得するためのクラス。
 * Every getter reads the config on each access; the default applies when the key is absent.
 */
internal class NautilusStampUIConfig(private val config: NautilusConfig) {
    /**
     * The default qr_code equals the configValue of NautilusStampCheckInMethod.QR_CODE. location
     * is the only other value that enum matches.
     */
    internal val checkInMethod: String
        get() = config.getValueForKey("ma_stampcard_checkin_method", "qr_code").stringValue!!

    /**
     * The list and detail screen titles have the same default under different keys, so either can
     * change alone.
     */
    internal val listScreenTitle: String
        get() = config.getValueForKey("ma_stampcard_list_screen_title", "スタンプカード").stringValue!!

    /**
     * Defaults to an empty string, as do the list empty state message and the detail loading text.
     */
    internal val listLoadingText: String
        get() = config.getValueForKey("ma_stampcard_list_loading_text", "").stringValue!!

    internal val listEmptyStateTitle: String
        get() = config.getValueForKey("ma_stampcard_list_empty_state_title", "現在参加できるスタンプカードはありません").stringValue!!

    internal val listEmptyStateMessage: String
        get() = config.getValueForKey("ma_stampcard_list_empty_state_message", "").stringValue!!

    /**
     * The only Boolean setting here, so it is read through boolean rather than stringValue.
     */
    internal val listEmptyStateShowReloadButton: Boolean
        get() = config.getValueForKey("ma_stampcard_list_empty_state_show_reload_button", true).boolean!!

    internal val listLoadErrorTitle: String
        get() = config.getValueForKey("ma_stampcard_list_load_error_title", "通信エラー").stringValue!!

    /**
     * Same default text as detailErrorDialogLoadErrorMessage, but read from its own key.
     */
    internal val listLoadErrorMessage: String
        get() = config.getValueForKey("ma_stampcard_list_load_error_message", "読み込み中にエラーが発生しました").stringValue!!

    internal val listReloadButtonText: String
        get() = config.getValueForKey("ma_stampcard_list_reload_button_text", "再読み込み").stringValue!!

    /**
     * Returned as the raw string; nothing in this class parses the threshold.
     */
    internal val listCellStampcardNewThreshold: String
        get() = config.getValueForKey("ma_stampcard_list_cell_stampcard_new_threshold", "+7d").stringValue!!

    /**
     * Date patterns such as yyyy/MM/dd are returned as text, and formatting happens wherever they
     * are used.
     */
    internal val listCellPublishStartDatetimeFormat: String
        get() = config.getValueForKey("ma_stampcard_list_cell_publish_start_datetime_format", "yyyy/MM/dd").stringValue!!

    internal val listCellPublishEndDatetimeFormat: String
        get() = config.getValueForKey("ma_stampcard_list_cell_publish_end_datetime_format", "yyyy/MM/dd").stringValue!!

    /**
     * Prefix and infix are separate keys, so each can change without the other.
     */
    internal val listCellPublishPeriodPrefix: String
        get() = config.getValueForKey("ma_stampcard_list_cell_publish_period_prefix", "期間：").stringValue!!

    internal val listCellPublishPeriodInfix: String
        get() = config.getValueForKey("ma_stampcard_list_cell_publish_period_infix", "〜").stringValue!!

    internal val listCellPrizeExchangeEnableText: String
        get() = config.getValueForKey("ma_stampcard_list_cell_prize_exchange_enable_text", "交換できる特典があります").stringValue!!

    /**
     * Unlike the publish formats, this default puts text ahead of the date fields.
     */
    internal val listCellPrizeExchangeLimitDatetimeFormat: String
        get() = config.getValueForKey("ma_stampcard_list_cell_prize_exchange_limit_datetime_format", "交換期限：yyyy/MM/dd").stringValue!!

    /**
     * The detail settings use their own keys, so changing a list value leaves its detail
     * counterpart unchanged.
     */
    internal val detailScreenTitle: String
        get() = config.getValueForKey("ma_stampcard_detail_screen_title", "スタンプカード").stringValue!!

    internal val detailLoadingText: String
        get() = config.getValueForKey("ma_stampcard_detail_loading_text", "").stringValue!!

    internal val detailPublishStartDatetimeFormat: String
        get() = config.getValueForKey("ma_stampcard_detail_publish_start_datetime_format", "yyyy/MM/dd").stringValue!!

    internal val detailPublishEndDatetimeFormat: String
        get() = config.getValueForKey("ma_stampcard_detail_publish_end_datetime_format", "yyyy/MM/dd").stringValue!!

    internal val detailPublishPeriodPrefix: String
        get() = config.getValueForKey("ma_stampcard_detail_publish_period_prefix", "期間：").stringValue!!

    internal val detailPublishPeriodInfix: String
        get() = config.getValueForKey("ma_stampcard_detail_publish_period_infix", "〜").stringValue!!

    internal val detailPrizeExchangeEnableText: String
        get() = config.getValueForKey("ma_stampcard_detail_prize_exchange_enable_text", "交換できる特典があります").stringValue!!

    internal val detailPrizeListHeaderText: String
        get() = config.getValueForKey("ma_stampcard_detail_prize_list_header_text", "特典").stringValue!!

    /**
     * The default holds one %d placeholder for a whole number.
     */
    internal val detailPrizeStampNumFormat: String
        get() = config.getValueForKey("ma_stampcard_detail_prize_stamp_num_format", "スタンプ%d個で交換").stringValue!!

    /**
     * Like the stamp count format, the default holds one %d placeholder.
     */
    internal val detailPrizeRemainingExchangeCountFormat: String
        get() = config.getValueForKey("ma_stampcard_detail_prize_remaining_exchange_count_format", "あと%d回交換できます").stringValue!!

    internal val detailPrizeExchangeLimitDatetimeFormat: String
        get() = config.getValueForKey("ma_stampcard_detail_prize_exchange_limit_datetime_format", "交換期限：yyyy/MM/dd").stringValue!!

    /**
     * Same default as exchangePrizeConfirmDialogExchangeButtonText, but each can be changed alone.
     */
    internal val detailExchangePrizeButtonText: String
        get() = config.getValueForKey("ma_stampcard_detail_exchange_prize_button_text", "交換する").stringValue!!

    internal val detailCheckinButtonText: String
        get() = config.getValueForKey("ma_stampcard_detail_checkin_button_text", "チェックイン").stringValue!!

    internal val detailDescriptionDialogTitle: String
        get() = config.getValueForKey("ma_stampcard_detail_description_dialog_title", "スタンプカードについて").stringValue!!

    internal val detailStampPrizeAutoExchangedDialogTitle: String
        get() = config.getValueForKey("ma_stampcard_detail_stamp_prize_auto_exchanged_dialog_title", "特典を獲得しました").stringValue!!

    /**
     * The detail error dialog's title, message and close button come as a set of three keys.
     */
    internal val detailErrorDialogTitle: String
        get() = config.getValueForKey("ma_stampcard_detail_error_dialog_title", "エラー").stringValue!!

    internal val detailErrorDialogLoadErrorMessage: String
        get() = config.getValueForKey("ma_stampcard_detail_error_dialog_load_error_message", "読み込み中にエラーが発生しました").stringValue!!

    internal val detailErrorDialogCloseButtonText: String
        get() = config.getValueForKey("ma_stampcard_detail_error_dialog_close_button_text", "閉じる").stringValue!!

    /**
     * The two check-in messages are kept under separate keys, and the caller decides which failure
     * shows which.
     */
    internal val checkInErrorDialogTitle: String
        get() = config.getValueForKey("ma_stampcard_checkin_error_dialog_title", "チェックインできませんでした").stringValue!!

    internal val checkInErrorDialogMessage: String
        get() = config.getValueForKey("ma_stampcard_checkin_error_dialog_message", "時間をおいて再度お試しください").stringValue!!

    internal val checkInFailureErrorDialogMessage: String
        get() = config.getValueForKey("ma_stampcard_checkin_failure_error_dialog_message", "すでにチェックイン済みです").stringValue!!

    internal val checkInErrorDialogCloseButtonText: String
        get() = config.getValueForKey("ma_stampcard_checkin_error_dialog_close_button_text", "閉じる").stringValue!!

    /**
     * These two settings use the qr_code_reader part of the key, matching the QR_CODE_READER
     * screen type.
     */
    internal val qrCodeReaderScreenTitle: String
        get() = config.getValueForKey("ma_stampcard_qr_code_reader_screen_title", "QRコード読み取り").stringValue!!

    internal val qrCodeReaderUsageText: String
        get() = config.getValueForKey("ma_stampcard_qr_code_reader_usage_text", "店舗のQRコードを読み取ってください").stringValue!!

    /**
     * The confirm, success and error dialogs for a prize exchange each have their own title,
     * message and button keys.
     */
    internal val exchangePrizeConfirmDialogTitle: String
        get() = config.getValueForKey("ma_stampcard_exchange_prize_confirm_dialog_title", "特典と交換しますか？").stringValue!!

    internal val exchangePrizeConfirmDialogMessage: String
        get() = config.getValueForKey("ma_stampcard_exchange_prize_confirm_dialog_message", "交換したスタンプは元に戻せません").stringValue!!

    internal val exchangePrizeConfirmDialogExchangeButtonText: String
        get() = config.getValueForKey("ma_stampcard_exchange_prize_confirm_dialog_exchange_button_text", "交換する").stringValue!!

    internal val exchangePrizeConfirmDialogCancelButtonText: String
        get() = config.getValueForKey("ma_stampcard_exchange_prize_confirm_dialog_cancel_button_text", "キャンセル").stringValue!!

    internal val exchangePrizeSuccessDialogTitle: String
        get() = config.getValueForKey("ma_stampcard_exchange_prize_success_dialog_title", "交換しました").stringValue!!

    internal val exchangePrizeSuccessDialogMessage: String
        get() = config.getValueForKey("ma_stampcard_exchange_prize_success_dialog_message", "特典と交換しました").stringValue!!

    internal val exchangePrizeSuccessDialogCloseButtonText: String
        get() = config.getValueForKey("ma_stampcard_exchange_prize_success_dialog_close_button_text", "閉じる").stringValue!!

    internal val exchangePrizeErrorDialogTitle: String
        get() = config.getValueForKey("ma_stampcard_exchange_prize_error_dialog_title", "交換できませんでした").stringValue!!

    /**
     * Same default as checkInErrorDialogMessage, read from a different key.
     */
    internal val exchangePrizeErrorDialogMessage: String
        get() = config.getValueForKey("ma_stampcard_exchange_prize_error_dialog_message", "時間をおいて再度お試しください").stringValue!!

    /**
     * Same default as the other close buttons, but read from its own key.
     */
    internal val exchangePrizeErrorDialogCloseButtonText: String
        get() = config.getValueForKey("ma_stampcard_exchange_prize_error_dialog_close_button_text", "閉じる").stringValue!!
}
