/*
 * Exposes the lottery screens' tunable values (scratch-card sizes, list and detail screen texts,
 * date formats and colour strings) as read-only properties backed by the injected NautilusConfig.
 * Every getter takes a private Key constant's configValueName and passes it, with a default of the
 * matching type, to getValueForKey. It then unwraps the matching typed accessor with !!. Nothing
 * is cached, so each property read queries config again and returns whatever it yields at that
 * moment. No call order is required between the properties.
 */
package com.seldedex.ma2.lottery_ui.config

import com.seldedex.ma2.config.NautilusConfig

/**
 * [NautilusConfig]から抽選UI用の設定値を取得するためのクラス。
 */
internal class NautilusLotteryUIConfig(private val config: NautilusConfig) {

    /**
     * Returns an Int, with 20 passed as the default. The !! turns a null intValue into a
     * NullPointerException at read time, so reading this property can throw rather than yield
     * null.
     */
    internal val scratchCardScratchingAreaRadius: Int
        get() = config.getValueForKey(Key.SCRATCH_CARD_SCRATCHING_AREA_RADIUS.configValueName, 20).intValue!!

    /**
     * Uses the same lookup pattern as the radius, with 70 as the default. The property only
     * forwards the number, so this class puts no range on it.
     */
    internal val scratchCardApplyThreshold: Int
        get() = config.getValueForKey(Key.SCRATCH_CARD_APPLY_THRESHOLD.configValueName, 70).intValue!!

    /**
     * Every String property unwraps stringValue with !!, so a lookup whose result carries no
     * string throws when the property is read.
     */
    internal val listScreenTitle: String
        get() = config.getValueForKey(Key.LIST_SCREEN_TITLE.configValueName, "抽選").stringValue!!

    /**
     * The default pattern yyyy/MM/dd gives a four-digit year and a two-digit month and day, joined
     * by slashes. The start and end formats are separate keys, so they can differ.
     */
    internal val listCellPublishStartDatetimeFormat: String
        get() = config.getValueForKey(Key.LIST_CELL_PUBLISH_START_DATETIME_FORMAT.configValueName, "yyyy/MM/dd").stringValue!!

    internal val listCellPublishEndDatetimeFormat: String
        get() = config.getValueForKey(Key.LIST_CELL_PUBLISH_END_DATETIME_FORMAT.configValueName, "yyyy/MM/dd").stringValue!!

    /**
     * The default is a wave dash. The list cell and the detail screen each have their own infix
     * key, so changing one leaves the other untouched.
     */
    internal val listCellPublishPeriodInfix: String
        get() = config.getValueForKey(Key.LIST_CELL_PUBLISH_PERIOD_INFIX.configValueName, "〜").stringValue!!

    /**
     * The default here is an empty string rather than a visible text, as it also is for the
     * empty-state message and the detail loading text.
     */
    internal val listLoadingText: String
        get() = config.getValueForKey(Key.LIST_LOADING_TEXT.configValueName, "").stringValue!!

    internal val listEmptyStateTitle: String
        get() = config.getValueForKey(Key.LIST_EMPTY_STATE_TITLE.configValueName, "現在掲載されている抽選はありません").stringValue!!

    internal val listEmptyStateMessage: String
        get() = config.getValueForKey(Key.LIST_EMPTY_STATE_MESSAGE.configValueName, "").stringValue!!

    /**
     * This is the only Boolean property. It reads the boolean accessor rather than intValue or
     * stringValue, with true as the default.
     */
    internal val listEmptyStateShowReloadButton: Boolean
        get() = config.getValueForKey(Key.LIST_EMPTY_STATE_SHOW_RELOAD_BUTTON.configValueName, true).boolean!!

    internal val listLoadErrorTitle: String
        get() = config.getValueForKey(Key.LIST_LOAD_ERROR_TITLE.configValueName, "通信エラー").stringValue!!

    internal val listLoadErrorMessage: String
        get() = config.getValueForKey(Key.LIST_LOAD_ERROR_MESSAGE.configValueName, "読み込み中にエラーが発生しました").stringValue!!

    internal val listReloadButtonText: String
        get() = config.getValueForKey(Key.LIST_RELOAD_BUTTON_TEXT.configValueName, "再読み込み").stringValue!!

    /**
     * The detail-screen texts mirror the list ones but use their own keys, so the two screens are
     * configured independently even where their defaults match.
     */
    internal val detailScreenTitle: String
        get() = config.getValueForKey(Key.DETAIL_SCREEN_TITLE.configValueName, "抽選").stringValue!!

    internal val detailPublishStartDatetimeFormat: String
        get() = config.getValueForKey(Key.DETAIL_PUBLISH_START_DATETIME_FORMAT.configValueName, "yyyy/MM/dd").stringValue!!

    internal val detailPublishEndDatetimeFormat: String
        get() = config.getValueForKey(Key.DETAIL_PUBLISH_END_DATETIME_FORMAT.configValueName, "yyyy/MM/dd").stringValue!!

    internal val detailPublishPeriodInfix: String
        get() = config.getValueForKey(Key.DETAIL_PUBLISH_PERIOD_INFIX.configValueName, "〜").stringValue!!

    internal val detailWinningResultCouponText: String
        get() = config.getValueForKey(Key.DETAIL_WINNING_RESULT_COUPON_TEXT.configValueName, "クーポン獲得！").stringValue!!

    internal val detailWinningResultPointText: String
        get() = config.getValueForKey(Key.DETAIL_WINNING_RESULT_POINT_TEXT.configValueName, "ポイント獲得！").stringValue!!

    internal val detailWinningResultCheckCouponButtonText: String
        get() = config.getValueForKey(Key.DETAIL_WINNING_RESULT_CHECK_COUPON_BUTTON_TEXT.configValueName, "クーポンを確認する").stringValue!!

    internal val detailWinningResultCheckPointButtonText: String
        get() = config.getValueForKey(Key.DETAIL_WINNING_RESULT_CHECK_POINT_BUTTON_TEXT.configValueName, "ポイントを確認する").stringValue!!

    internal val detailLosingResultText: String
        get() = config.getValueForKey(Key.DETAIL_LOSING_RESULT_TEXT.configValueName, "またチャレンジしてね！").stringValue!!

    internal val detailLosingResultCloseButtonText: String
        get() = config.getValueForKey(Key.DETAIL_LOSING_RESULT_CLOSE_BUTTON_TEXT.configValueName, "閉じる").stringValue!!

    internal val detailLoadingText: String
        get() = config.getValueForKey(Key.DETAIL_LOADING_TEXT.configValueName, "").stringValue!!

    internal val detailLoadErrorText: String
        get() = config.getValueForKey(Key.DETAIL_LOAD_ERROR_TEXT.configValueName, "読み込み中にエラーが発生しました").stringValue!!

    internal val detailReloadButtonText: String
        get() = config.getValueForKey(Key.DETAIL_RELOAD_BUTTON_TEXT.configValueName, "再読み込み").stringValue!!

    /**
     * The default contains a newline, so unless the configured value differs, this confirmation
     * text spans two lines.
     */
    internal val detailDeleteNotificationHistoryConfirmText: String
        get() = config.getValueForKey(Key.DETAIL_DELETE_NOTIFICATION_HISTORY_CONFIRM_TEXT.configValueName, "掲載期間が過ぎました。\n削除してもよろしいですか?").stringValue!!

    /**
     * Colours are returned as raw strings and are not parsed here. The detail defaults use eight
     * hex digits while the result defaults below use six, so both forms reach the callers.
     */
    internal val detailScreenBackgroundColor: String
        get() = config.getValueForKey(Key.DETAIL_SCREEN_BACKGROUND_COLOR.configValueName, "#FF57B3E6").stringValue!!

    internal val detailLotteryTitleTextColor: String
        get() = config.getValueForKey(Key.DETAIL_LOTTERY_TITLE_TEXT_COLOR.configValueName, "#FFFFFFFF").stringValue!!

    internal val detailAvailablePeriodTextColor: String
        get() = config.getValueForKey(Key.DETAIL_AVAILABLE_PERIOD_TEXT_COLOR.configValueName, "#FFFFFFFF").stringValue!!

    /**
     * The winning and losing result colour keys carry no detail prefix, and all of their defaults
     * use six hex digits.
     */
    internal val winningResultTextColor: String
        get() = config.getValueForKey(Key.WINNING_RESULT_TEXT_COLOR.configValueName, "#FFFFFF").stringValue!!

    internal val winningResultButtonColor: String
        get() = config.getValueForKey(Key.WINNING_RESULT_BUTTON_COLOR.configValueName, "#FF4C5C").stringValue!!

    internal val winningResultButtonTextColor: String
        get() = config.getValueForKey(Key.WINNING_RESULT_BUTTON_TEXT_COLOR.configValueName, "#FFFFFF").stringValue!!

    internal val losingResultTextColor: String
        get() = config.getValueForKey(Key.LOSING_RESULT_TEXT_COLOR.configValueName, "#FFFFFF").stringValue!!

    /**
     * This is the last property. Each property above pairs with exactly one Key constant below,
     * and no constant is shared between two properties.
     */
    internal val losingResultButtonTextColor: String
        get() = config.getValueForKey(Key.LOSING_RESULT_BUTTON_TEXT_COLOR.configValueName, "#FFFFFF").stringValue!!

    /**
     * The enum is private, so the lookup names are reachable only through the properties above.
     * Each constant's configValueName is the exact string passed to getValueForKey.
     */
    private enum class Key(val configValueName: String) {
        /**
         * Every name shares the ma_lottery_ prefix. Renaming a string makes the getter look up
         * only the new name, so values stored under the old one no longer match.
         */
        SCRATCH_CARD_SCRATCHING_AREA_RADIUS("ma_lottery_scratch_card_scratching_area_radius"),
        SCRATCH_CARD_APPLY_THRESHOLD("ma_lottery_scratch_card_apply_threshold"),
        LIST_SCREEN_TITLE("ma_lottery_list_screen_title"),
        LIST_CELL_PUBLISH_START_DATETIME_FORMAT("ma_lottery_list_cell_publish_start_datetime_format"),
        LIST_CELL_PUBLISH_END_DATETIME_FORMAT("ma_lottery_list_cell_publish_end_datetime_format"),
        LIST_CELL_PUBLISH_PERIOD_INFIX("ma_lottery_list_cell_publish_period_infix"),
        LIST_LOADING_TEXT("ma_lottery_list_loading_text"),
        LIST_EMPTY_STATE_TITLE("ma_lottery_list_empty_state_title"),
        LIST_EMPTY_STATE_MESSAGE("ma_lottery_list_empty_state_message"),
        LIST_EMPTY_STATE_SHOW_RELOAD_BUTTON("ma_lottery_list_empty_state_show_reload_button"),
        LIST_LOAD_ERROR_TITLE("ma_lottery_list_load_error_title"),
        LIST_LOAD_ERROR_MESSAGE("ma_lottery_list_load_error_message"),
        LIST_RELOAD_BUTTON_TEXT("ma_lottery_list_reload_button_text"),
        DETAIL_SCREEN_TITLE("ma_lottery_detail_screen_title"),
        DETAIL_PUBLISH_START_DATETIME_FORMAT("ma_lottery_detail_publish_start_datetime_format"),
        DETAIL_PUBLISH_END_DATETIME_FORMAT("ma_lottery_detail_publish_end_datetime_format"),
        DETAIL_PUBLISH_PERIOD_INFIX("ma_lottery_detail_publish_period_infix"),
        DETAIL_WINNING_RESULT_COUPON_TEXT("ma_lottery_detail_winning_result_coupon_text"),
        DETAIL_WINNING_RESULT_POINT_TEXT("ma_lottery_detail_winning_result_point_text"),
        DETAIL_WINNING_RESULT_CHECK_COUPON_BUTTON_TEXT("ma_lottery_detail_winning_result_check_coupon_button_text"),
        DETAIL_WINNING_RESULT_CHECK_POINT_BUTTON_TEXT("ma_lottery_detail_winning_result_check_point_button_text"),
        /**
         * This constant is declared in a different order than its property. That is harmless,
         * because only configValueName is read here, never ordinal or name.
         */
        DETAIL_LOADING_TEXT("ma_lottery_detail_loading_text"),
        DETAIL_LOSING_RESULT_TEXT("ma_lottery_detail_losing_result_text"),
        DETAIL_LOSING_RESULT_CLOSE_BUTTON_TEXT("ma_lottery_detail_losing_result_close_button_text"),
        DETAIL_LOAD_ERROR_TEXT("ma_lottery_detail_load_error_text"),
        DETAIL_RELOAD_BUTTON_TEXT("ma_lottery_detail_reload_button_text"),
        DETAIL_DELETE_NOTIFICATION_HISTORY_CONFIRM_TEXT("ma_lottery_detail_delete_notification_history_confirm_text"),
        DETAIL_SCREEN_BACKGROUND_COLOR("ma_lottery_detail_screen_background_color"),
        DETAIL_LOTTERY_TITLE_TEXT_COLOR("ma_lottery_detail_lottery_title_text_color"),
        DETAIL_AVAILABLE_PERIOD_TEXT_COLOR("ma_lottery_detail_available_period_text_color"),
        WINNING_RESULT_TEXT_COLOR("ma_lottery_winning_result_text_color"),
        WINNING_RESULT_BUTTON_COLOR("ma_lottery_winning_result_button_color"),
        WINNING_RESULT_BUTTON_TEXT_COLOR("ma_lottery_winning_result_button_text_color"),
        LOSING_RESULT_TEXT_COLOR("ma_lottery_losing_result_text_color"),
        /**
         * Adding a setting means adding a new constant here plus a property above that passes its
         * configValueName and a default of the accessor's type.
         */
        LOSING_RESULT_BUTTON_TEXT_COLOR("ma_lottery_losing_result_button_text_color")
    }
}
