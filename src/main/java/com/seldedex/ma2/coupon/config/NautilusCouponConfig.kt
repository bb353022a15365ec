/*
 * Exposes the coupon feature's settings as typed, read-only properties, each backed by a lookup in
 * the wrapped NautilusConfig under a stored name held in the private Key enum. Every getter calls
 * getValueForKey with that name and a hard-coded default, reads the result through the typed
 * accessor that matches the default's type, and force-unwraps it with !!. A few getters then pass
 * the string to a fromTypeValue factory to get an enum-like value. Nothing is cached, so each
 * property access performs a fresh lookup, and callers need not follow any call order.
 */
package com.seldedex.ma2.coupon.config

import com.seldedex.ma2.config.NautilusConfig
import com.seldedex.ma2.config.WebPresentationType

/**
 * The wrapped config is the only state held. No value is copied into a field, so two reads of the
 * same property can differ if the config returns something different between calls.
 */
class NautilusCouponConfig(private val config: NautilusConfig) {
    /**
     * The default 60 is an Int, so the value is read back with intValue. If that accessor yields
     * null, !! throws a NullPointerException in this getter; nothing here catches it or falls back
     * to the default.
     */
    internal val networkTimeoutTime: Int
        get() = config.getValueForKey(Key.NETWORK_TIMEOUT_TIME.configValueName, 60).intValue!!
    /**
     * Keep each default's type aligned with its accessor when adding a key, as every getter here
     * does: Boolean with .boolean, Int with .intValue, Double with .doubleValue, and String,
     * including the enum-backed ones, with .stringValue.
     */
    internal val useFavorite: Boolean
        get() = config.getValueForKey(Key.USE_FAVORITE.configValueName, true).boolean!!
    /**
     * The normal list and the favorite list read separate column-count keys, both defaulting to 1,
     * so one can be changed without affecting the other.
     */
    internal val listNumberOfColumns: Int
        get() = config.getValueForKey(Key.LIST_NUMBER_OF_COLUMNS.configValueName, 1).intValue!!
    internal val favoriteListNumberOfColumns: Int
        get() = config.getValueForKey(Key.FAVORITE_LIST_NUMBER_OF_COLUMNS.configValueName, 1).intValue!!
    /**
     * The raw string, default "fullscreen", goes through DetailStyle.fromTypeValue on every
     * access. How an unrecognised string maps is decided by that factory, not here; the favorite
     * list has its own key with the same default.
     */
    internal val listDetailScreenStyle: DetailStyle
        get() = DetailStyle.fromTypeValue(config.getValueForKey(Key.LIST_DETAIL_SCREEN_STYLE.configValueName, "fullscreen").stringValue!!)
    internal val favoriteListDetailScreenStyle: DetailStyle
        get() = DetailStyle.fromTypeValue(config.getValueForKey(Key.FAVORITE_LIST_DETAIL_SCREEN_STYLE.configValueName, "fullscreen").stringValue!!)
    /**
     * Neither this limit (default 24) nor defaultFixedPeriodUseLimit (default 1800) is
     * range-checked, so zero or negative configured values reach callers unchanged.
     */
    internal val defaultUseLimit: Int
        get() = config.getValueForKey(Key.DEFAULT_USE_LIMIT.configValueName, 24).intValue!!
    /**
     * The four confirm-dialog getters each read their own key, so the title, message and both
     * button labels can be overridden independently.
     */
    internal val useCouponConfirmDialogTitle: String
        get() = config.getValueForKey(Key.USE_COUPON_CONFIRM_DIALOG_TITLE.configValueName, "").stringValue!!
    /**
     * The default message contains an escaped newline, so the returned string spans two lines.
     */
    internal val useCouponConfirmDialogMessage: String
        get() = config.getValueForKey(Key.USE_COUPON_CONFIRM_DIALOG_MESSAGE.configValueName, "このクーポンを使用しますか？\nクーポンの使用を取り消すことはできませんので、利用条件をご確認の上、クーポンの使用をしてください。").stringValue!!
    internal val useCouponConfirmDialogUseButtonText: String
        get() = config.getValueForKey(Key.USE_COUPON_CONFIRM_DIALOG_USE_BUTTON_TEXT.configValueName, "使用する").stringValue!!
    internal val useCouponConfirmDialogCancelButtonText: String
        get() = config.getValueForKey(Key.USE_COUPON_CONFIRM_DIALOG_CANCEL_BUTTON_TEXT.configValueName, "キャンセル").stringValue!!
    /**
     * The default browser type is resolved by WebPresentationType from the shared config package
     * rather than by a coupon-package type, with "external" as the fallback string.
     */
    internal val defaultWebBrowserType: WebPresentationType
        get() = WebPresentationType.fromTypeValue(config.getValueForKey(Key.DEFAULT_WEB_BROWSER_TYPE.configValueName, "external").stringValue!!)
    /**
     * The fallback comes from UseLimitType.FIXED_HOUR.typeValue instead of a literal, so it stays
     * equal to a string that UseLimitType itself defines even if that type value is renamed.
     */
    internal val defaultUseLimitType: UseLimitType
        get() = UseLimitType.fromTypeValue(config.getValueForKey(Key.DEFAULT_USE_LIMIT_TYPE.configValueName, UseLimitType.FIXED_HOUR.typeValue).stringValue!!)
    internal val defaultFixedPeriodUseLimit: Int
        get() = config.getValueForKey(Key.DEFAULT_FIXED_PERIOD_USE_LIMIT.configValueName, 1800).intValue!!
    internal val listScreenTitle: String
        get() = config.getValueForKey(Key.LIST_SCREEN_TITLE.configValueName, "クーポン").stringValue!!
    /**
     * The sort key and order are returned as raw strings, defaulting to "publish_start_datetime"
     * and "descending". Nothing validates them here, so a misspelled configured value reaches the
     * caller as is.
     */
    internal val listCouponSortKeyName: String
        get() = config.getValueForKey(Key.LIST_COUPON_SORT_KEY_NAME.configValueName, "publish_start_datetime").stringValue!!
    internal val listCouponSortKeyOrder: String
        get() = config.getValueForKey(Key.LIST_COUPON_SORT_ORDER.configValueName, "descending").stringValue!!
    /**
     * The batch size for list loading defaults to 30 and is not range-checked. The favorite list
     * reads its own key with the same default.
     */
    internal val listNumberOfCouponsPerLoad: Int
        get() = config.getValueForKey(Key.LIST_NUMBER_OF_COUPONS_PER_LOAD.configValueName, 30).intValue!!
    internal val listShowOpenFavoriteButtonOnTopBar: Boolean
        get() = config.getValueForKey(Key.LIST_SHOW_OPEN_FAVORITE_BUTTON_ON_TOP_BAR.configValueName, true).boolean!!
    /**
     * This label and listShowOverallCouponCategoryTab are separate keys, so changing the label has
     * no effect on the tab flag.
     */
    internal val listOverallCouponCategoryName: String
        get() = config.getValueForKey(Key.LIST_OVERALL_COUPON_CATEGORY_NAME.configValueName, "すべて").stringValue!!
    internal val listShowOverallCouponCategoryTab: Boolean
        get() = config.getValueForKey(Key.LIST_SHOW_OVERALL_COUPON_CATEGORY_TAB.configValueName, true).boolean!!
    /**
     * The default mixes date-pattern letters with literal trailing text. The string is returned
     * verbatim, and this class applies no formatting or parsing to it.
     */
    internal val listCellAvailablePeriodTextFormat: String
        get() = config.getValueForKey(Key.LIST_CELL_AVAILABLE_PERIOD_TEXT_FORMAT.configValueName, "yyyy/MM/dd HH:mm まで有効").stringValue!!
    internal val listCellShowUseConditionButtonText: String
        get() = config.getValueForKey(Key.LIST_CELL_SHOW_USE_CONDITION_BUTTON_TEXT.configValueName, "利用条件").stringValue!!
    /**
     * List cells have two use-button labels, one for the unlimited-use case and one for the
     * ordinary case, each read from its own key.
     */
    internal val listCellUnlimitUseButtonText: String
        get() = config.getValueForKey(Key.LIST_CELL_UNLIMIT_USE_BUTTON_TEXT.configValueName, "使用する（期間中何度でも）").stringValue!!
    internal val listCellUseButtonText: String
        get() = config.getValueForKey(Key.LIST_CELL_USE_BUTTON_TEXT.configValueName, "使用する").stringValue!!
    internal val listCellCloseButtonText: String
        get() = config.getValueForKey(Key.LIST_CELL_CLOSE_BUTTON_TEXT.configValueName, "閉じる").stringValue!!
    internal val listCellShowCouponUsageText: String
        get() = config.getValueForKey(Key.LIST_CELL_SHOW_COUPON_USAGE_TEXT.configValueName, "お会計時にスタッフにご提示ください").stringValue!!
    /**
     * This use-limit format default differs from the available-period format only in its trailing
     * text. The list cell, detail and favorite cell screens each have their own copies of both
     * keys.
     */
    internal val listCellCouponUseLimitTextFormat: String
        get() = config.getValueForKey(Key.LIST_CELL_COUPON_USE_LIMIT_TEXT_FORMAT.configValueName, "yyyy/MM/dd HH:mmまで").stringValue!!
    internal val listCellCouponUsableText: String
        get() = config.getValueForKey(Key.LIST_CELL_COUPON_USABLE_TEXT.configValueName, "利用可能").stringValue!!
    internal val listCellCouponUseExpiredText: String
        get() = config.getValueForKey(Key.LIST_CELL_COUPON_USE_EXPIRED_TEXT.configValueName, "クーポンの利用期限が過ぎました").stringValue!!
    internal val listLoadingText: String
        get() = config.getValueForKey(Key.LIST_LOADING_TEXT.configValueName, "").stringValue!!
    internal val listEmptyStateTitle: String
        get() = config.getValueForKey(Key.LIST_EMPTY_STATE_TITLE.configValueName, "該当するクーポンはありません").stringValue!!
    internal val listEmptyStateMessage: String
        get() = config.getValueForKey(Key.LIST_EMPTY_STATE_MESSAGE.configValueName, "").stringValue!!
    /**
     * The reload-button visibility flag and listReloadButtonText are separate keys, so turning the
     * flag off leaves the label value untouched.
     */
    internal val listEmptyStateShowReloadButton: Boolean
        get() = config.getValueForKey(Key.LIST_EMPTY_STATE_SHOW_RELOAD_BUTTON.configValueName, true).boolean!!
    internal val listLoadErrorTitle: String
        get() = config.getValueForKey(Key.LIST_LOAD_ERROR_TITLE.configValueName, "通信エラー").stringValue!!
    internal val listLoadErrorMessage: String
        get() = config.getValueForKey(Key.LIST_LOAD_ERROR_MESSAGE.configValueName, "エラーが発生しました").stringValue!!
    /**
     * The invalid-category title and message have their own keys and defaults, separate from the
     * load-error pair above.
     */
    internal val listInvalidCategoryErrorTitle: String
        get() = config.getValueForKey(Key.LIST_INVALID_CATEGORY_ERROR_TITLE.configValueName, "").stringValue!!
    internal val listInvalidCategoryErrorMessage: String
        get() = config.getValueForKey(Key.LIST_INVALID_CATEGORY_ERROR_MESSAGE.configValueName, "該当するカテゴリーが存在しませんでした").stringValue!!
    internal val listReloadButtonText: String
        get() = config.getValueForKey(Key.LIST_RELOAD_BUTTON_TEXT.configValueName, "再読み込み").stringValue!!
    internal val detailScreenTitle: String
        get() = config.getValueForKey(Key.DETAIL_SCREEN_TITLE.configValueName, "クーポン詳細").stringValue!!
    /**
     * The brightness setting is parsed from a string by AutoBrightnessIncrease.fromTypeValue, with
     * "disabled" as the fallback.
     */
    internal val detailAutoBrightnessIncrease: AutoBrightnessIncrease
        get() = AutoBrightnessIncrease.fromTypeValue(config.getValueForKey(Key.DETAIL_AUTO_BRIGHTNESS_INCREASE.configValueName, "disabled").stringValue!!)
    /**
     * This is the only Boolean setting here whose default is false, so it reads false unless the
     * key is configured as true.
     */
    internal val detailShowCouponCodeActionButton:Boolean
        get() = config.getValueForKey(Key.DETAIL_SHOW_COUPON_CODE_ACTION_BUTTON.configValueName, false).boolean!!
    internal val detailCouponCodeActionButtonTitle:String
        get() = config.getValueForKey(Key.DETAIL_COUPON_CODE_ACTION_BUTTON_TITLE.configValueName, "特典コードはこちら").stringValue!!
    /**
     * The detail-screen texts mirror the list-cell texts key for key, with identical defaults.
     * Changing a default here does not change its list or favorite counterpart.
     */
    internal val detailAvailablePeriodTextFormat: String
        get() = config.getValueForKey(Key.DETAIL_AVAILABLE_PERIOD_TEXT_FORMAT.configValueName, "yyyy/MM/dd HH:mm まで有効").stringValue!!
    internal val detailUseConditionHeaderText: String
        get() = config.getValueForKey(Key.DETAIL_USE_CONDITION_HEADER_TEXT.configValueName, "利用条件").stringValue!!
    internal val detailUnlimitUseButtonText: String
        get() = config.getValueForKey(Key.DETAIL_UNLIMIT_USE_BUTTON_TEXT.configValueName, "使用する（期間中何度でも）").stringValue!!
    internal val detailUseButtonText: String
        get() = config.getValueForKey(Key.DETAIL_USE_BUTTON_TEXT.configValueName, "使用する").stringValue!!
    internal val detailCloseButtonText: String
        get() = config.getValueForKey(Key.DETAIL_CLOSE_BUTTON_TEXT.configValueName, "閉じる").stringValue!!
    internal val detailShowCouponUsageText: String
        get() = config.getValueForKey(Key.DETAIL_SHOW_COUPON_USAGE_TEXT.configValueName, "お会計時にスタッフにご提示ください").stringValue!!
    internal val detailCouponUseLimitTextFormat: String
        get() = config.getValueForKey(Key.DETAIL_COUPON_USE_LIMIT_TEXT_FORMAT.configValueName, "yyyy/MM/dd HH:mmまで").stringValue!!
    internal val detailCouponUsableText: String
        get() = config.getValueForKey(Key.DETAIL_COUPON_USABLE_TEXT.configValueName, "利用可能").stringValue!!
    internal val detailCouponUseExpiredText: String
        get() = config.getValueForKey(Key.DETAIL_COUPON_USE_EXPIRED_TEXT.configValueName, "クーポンの利用期限が過ぎました").stringValue!!
    /**
     * The favorite-list settings mirror the list ones under their own keys. This class gives the
     * favorite list no sort, category, invalid-category or top-bar-button settings of its own.
     */
    internal val favoriteListScreenTitle: String
        get() = config.getValueForKey(Key.FAVORITE_LIST_SCREEN_TITLE.configValueName, "お気に入り").stringValue!!
    internal val favoriteListNumberOfCouponsPerLoad: Int
        get() = config.getValueForKey(Key.FAVORITE_LIST_NUMBER_OF_COUPONS_PER_LOAD.configValueName, 30).intValue!!
    internal val favoriteListCellAvailablePeriodTextFormat: String
        get() = config.getValueForKey(Key.FAVORITE_LIST_CELL_AVAILABLE_PERIOD_TEXT_FORMAT.configValueName, "yyyy/MM/dd HH:mm まで有効").stringValue!!
    internal val favoriteListCellShowUseConditionButtonText: String
        get() = config.getValueForKey(Key.FAVORITE_LIST_CELL_SHOW_USE_CONDITION_BUTTON_TEXT.configValueName, "利用条件").stringValue!!
    internal val favoriteListCellUnlimitUseButtonText: String
        get() = config.getValueForKey(Key.FAVORITE_LIST_CELL_UNLIMIT_USE_BUTTON_TEXT.configValueName, "使用する（期間中何度でも）").stringValue!!
    internal val favoriteListCellUseButtonText: String
        get() = config.getValueForKey(Key.FAVORITE_LIST_CELL_USE_BUTTON_TEXT.configValueName, "使用する").stringValue!!
    internal val favoriteListCellCloseButtonText: String
        get() = config.getValueForKey(Key.FAVORITE_LIST_CELL_CLOSE_BUTTON_TEXT.configValueName, "閉じる").stringValue!!
    internal val favoriteListCellShowCouponUsageText: String
        get() = config.getValueForKey(Key.FAVORITE_LIST_CELL_SHOW_COUPON_USAGE_TEXT.configValueName, "お会計時にスタッフにご提示ください").stringValue!!
    internal val favoriteListCellCouponUseLimitTextFormat: String
        get() = config.getValueForKey(Key.FAVORITE_LIST_CELL_COUPON_USE_LIMIT_TEXT_FORMAT.configValueName, "yyyy/MM/dd HH:mmまで").stringValue!!
    internal val favoriteListCellCouponUsableText: String
        get() = config.getValueForKey(Key.FAVORITE_LIST_CELL_COUPON_USABLE_TEXT.configValueName, "利用可能").stringValue!!
    internal val favoriteListCellCouponUseExpiredText: String
        get() = config.getValueForKey(Key.FAVORITE_LIST_CELL_COUPON_USE_EXPIRED_TEXT.configValueName, "クーポンの利用期限が過ぎました").stringValue!!
    internal val favoriteListLoadingText: String
        get() = config.getValueForKey(Key.FAVORITE_LIST_LOADING_TEXT.configValueName, "").stringValue!!
    internal val favoriteListEmptyStateTitle: String
        get() = config.getValueForKey(Key.FAVORITE_LIST_EMPTY_STATE_TITLE.configValueName, "該当するクーポンはありません").stringValue!!
    internal val favoriteListEmptyStateMessage: String
        get() = config.getValueForKey(Key.FAVORITE_LIST_EMPTY_STATE_MESSAGE.configValueName, "").stringValue!!
    internal val favoriteListEmptyStateShowReloadButton: Boolean
        get() = config.getValueForKey(Key.FAVORITE_LIST_EMPTY_STATE_SHOW_RELOAD_BUTTON.configValueName, true).boolean!!
    internal val favoriteListLoadErrorTitle: String
        get() = config.getValueForKey(Key.FAVORITE_LIST_LOAD_ERROR_TITLE.configValueName, "通信エラー").stringValue!!
    internal val favoriteListLoadErrorMessage: String
        get() = config.getValueForKey(Key.FAVORITE_LIST_LOAD_ERROR_MESSAGE.configValueName, "エラーが発生しました").stringValue!!
    internal val favoriteListReloadButtonText: String
        get() = config.getValueForKey(Key.FAVORITE_LIST_RELOAD_BUTTON_TEXT.configValueName, "再読み込み").stringValue!!
    /**
     * The use-condition dialog title comes from a single key, not one per screen.
     */
    internal val useConditionDialogTitle: String
        get() = config.getValueForKey(Key.USE_CONDITION_DIALOG_TITLE.configValueName, "利用条件").stringValue!!
    /**
     * The detail error dialog has one title key and one close-label key, with separate message
     * keys for the no-content case and the load-failure case.
     */
    internal val detailErrorDialogTitle: String
        get() = config.getValueForKey(Key.DETAIL_ERROR_DIALOG_TITLE.configValueName, "エラー").stringValue!!
    internal val detailErrorDialogNoContentMessage: String
        get() = config.getValueForKey(Key.DETAIL_ERROR_DIALOG_NO_CONTENT_MESSAGE.configValueName, "該当するクーポンは、現在、配信されていません").stringValue!!
    internal val detailErrorDialogLoadErrorMessage: String
        get() = config.getValueForKey(Key.DETAIL_ERROR_DIALOG_LOAD_ERROR_MESSAGE.configValueName, "クーポンが取得できませんでした。お手数ですが、電波環境をご確認いただき、再表示をしてください。").stringValue!!
    internal val detailErrorDialogCloseButtonText : String
        get() = config.getValueForKey(Key.DETAIL_ERROR_DIALOG_CLOSE_BUTTON_TEXT.configValueName, "閉じる").stringValue!!
    /**
     * Like the confirm-dialog message, this default contains an escaped newline.
     */
    internal val detailDeleteNotificationHistoryConfirmText : String
        get() = config.getValueForKey(Key.DETAIL_DELETE_NOTIFICATION_HISTORY_CONFIRM_TEXT.configValueName, "クーポンの有効期限が切れています。\n削除してもよろしいですか?").stringValue!!
    /**
     * The texts for a failed coupon use have their own keys, separate from the detail error dialog
     * keys above, though the title and button defaults are the same.
     */
    internal val errorDialogUseCouponGeneralTitle: String
        get() = config.getValueForKey(Key.ERROR_DIALOG_USE_COUPON_GENERAL_TITLE.configValueName, "エラー").stringValue!!
    internal val errorDialogUseCouponGeneralMessage: String
        get() = config.getValueForKey(Key.ERROR_DIALOG_USE_COUPON_GENERAL_MESSAGE.configValueName, "クーポンの使用時にエラーが発生しました。お手数ですが、電波環境をご確認いただき、クーポンを使用してください。").stringValue!!
    /**
     * The property and enum entry say BUTTON_TEXT, but the stored name ends in close_button_text,
     * so configuration must supply the value under that stored name.
     */
    internal val errorDialogUseCouponGeneralButtonText: String
        get() = config.getValueForKey(Key.ERROR_DIALOG_USE_COUPON_GENERAL_BUTTON_TEXT.configValueName, "閉じる").stringValue!!
    /**
     * The favorite-list unavailable title and message are separate from the favorite load-error
     * pair and have different defaults.
     */
    internal val favoriteListUnavailableErrorTitle: String
        get() = config.getValueForKey(Key.FAVORITE_LIST_UNAVAILABLE_ERROR_TITLE.configValueName, "構成エラー").stringValue!!
    internal val favoriteListUnavailableErrorMessage: String
        get() = config.getValueForKey(Key.FAVORITE_LIST_UNAVAILABLE_ERROR_MESSAGE.configValueName, "表示対象となるコンテンツが登録されていません").stringValue!!
    /**
     * Barcode heights are Doubles with a default of 100.0, one key per screen. They are read via
     * doubleValue, so if that accessor yields null, !! throws.
     */
    internal val detailCouponBarcodeHeight: Double
        get() = config.getValueForKey(Key.DETAIL_COUPON_BARCODE_HEIGHT.configValueName, 100.0).doubleValue!!
    internal val listCellCouponBarcodeHeight: Double
        get() = config.getValueForKey(Key.LIST_CELL_COUPON_BARCODE_HEIGHT.configValueName, 100.0).doubleValue!!
    internal val favoriteListCellCouponBarcodeHeight: Double
        get() = config.getValueForKey(Key.FAVORITE_LIST_CELL_COUPON_BARCODE_HEIGHT.configValueName, 100.0).doubleValue!!
    /**
     * The colour is returned as a raw string and not parsed here, so a malformed value is not
     * detected by this getter.
     */
    internal val codeButtonColor: String
        get() = config.getValueForKey(Key.CODE_BUTTON_COLOR.configValueName, "#1A73E8").stringValue!!
    /**
     * There is one expired-text flag per screen, each defaulting to true and independent of the
     * matching expired-text string keys.
     */
    internal val listCellShowCouponUseExpiredText: Boolean
        get() = config.getValueForKey(Key.LIST_CELL_SHOW_COUPON_USE_EXPIRED_TEXT.configValueName, true).boolean!!
    internal val detailShowCouponUseExpiredText: Boolean
        get() = config.getValueForKey(Key.DETAIL_SHOW_COUPON_USE_EXPIRED_TEXT.configValueName, true).boolean!!
    internal val favoriteListCellShowCouponUseExpiredText: Boolean
        get() = config.getValueForKey(Key.FAVORITE_LIST_CELL_SHOW_COUPON_USE_EXPIRED_TEXT.configValueName, true).boolean!!

    /**
     * This private enum maps each setting to its stored name. Every name starts with "ma_coupon_",
     * and because the enum is private, code outside this class reads these settings only through
     * the properties above.
     */
    private enum class Key(val configValueName: String) {
        /**
         * The getters refer to entries by name, so the entry order does not affect lookups.
         * Changing an entry's string changes which stored value its getter reads.
         */
        NETWORK_TIMEOUT_TIME("ma_coupon_network_timeout_time"),
        USE_FAVORITE("ma_coupon_use_favorite"),
        LIST_NUMBER_OF_COLUMNS("ma_coupon_list_number_of_columns"),
        FAVORITE_LIST_NUMBER_OF_COLUMNS("ma_coupon_favorite_list_number_of_columns"),
        LIST_DETAIL_SCREEN_STYLE("ma_coupon_list_detail_screen_style"),
        FAVORITE_LIST_DETAIL_SCREEN_STYLE("ma_coupon_favorite_list_detail_screen_style"),
        DEFAULT_USE_LIMIT("ma_coupon_default_use_limit"),
        /**
         * This entry sits before the confirm-dialog entries, unlike the property order above. The
         * order is harmless here because no getter depends on the ordinal.
         */
        DEFAULT_WEB_BROWSER_TYPE("ma_coupon_default_web_browser_type"),
        DEFAULT_USE_LIMIT_TYPE("ma_coupon_default_use_limit_type"),
        DEFAULT_FIXED_PERIOD_USE_LIMIT("ma_coupon_default_fixed_period_use_limit"),
        USE_COUPON_CONFIRM_DIALOG_TITLE("ma_coupon_use_coupon_confirm_dialog_title"),
        USE_COUPON_CONFIRM_DIALOG_MESSAGE("ma_coupon_use_coupon_confirm_dialog_message"),
        USE_COUPON_CONFIRM_DIALOG_USE_BUTTON_TEXT("ma_coupon_use_coupon_confirm_dialog_use_button_text"),
        USE_COUPON_CONFIRM_DIALOG_CANCEL_BUTTON_TEXT("ma_coupon_use_coupon_confirm_dialog_cancel_button_text"),
        LIST_SCREEN_TITLE("ma_coupon_list_screen_title"),
        LIST_COUPON_SORT_KEY_NAME("ma_coupon_list_coupon_sort_key_name"),
        LIST_COUPON_SORT_ORDER("ma_coupon_list_coupon_sort_order"),
        LIST_NUMBER_OF_COUPONS_PER_LOAD("ma_coupon_list_number_of_coupons_per_load"),
        LIST_SHOW_OPEN_FAVORITE_BUTTON_ON_TOP_BAR("ma_coupon_list_show_open_favorite_button_on_top_bar"),
        LIST_OVERALL_COUPON_CATEGORY_NAME("ma_coupon_list_overall_coupon_category_name"),
        LIST_SHOW_OVERALL_COUPON_CATEGORY_TAB("ma_coupon_list_show_overall_coupon_category_tab"),
        LIST_CELL_AVAILABLE_PERIOD_TEXT_FORMAT("ma_coupon_list_cell_available_period_text_format"),
        LIST_CELL_SHOW_USE_CONDITION_BUTTON_TEXT("ma_coupon_list_cell_show_use_condition_button_text"),
        LIST_CELL_UNLIMIT_USE_BUTTON_TEXT("ma_coupon_list_cell_unlimit_use_button_text"),
        LIST_CELL_USE_BUTTON_TEXT("ma_coupon_list_cell_use_button_text"),
        LIST_CELL_CLOSE_BUTTON_TEXT("ma_coupon_list_cell_close_button_text"),
        LIST_CELL_SHOW_COUPON_USAGE_TEXT("ma_coupon_list_cell_show_coupon_usage_text"),
        LIST_CELL_COUPON_USE_LIMIT_TEXT_FORMAT("ma_coupon_list_cell_coupon_use_limit_text_format"),
        LIST_CELL_COUPON_USABLE_TEXT("ma_coupon_list_cell_coupon_usable_text"),
        LIST_CELL_COUPON_USE_EXPIRED_TEXT("ma_coupon_list_cell_coupon_use_expired_text"),
        LIST_LOADING_TEXT("ma_coupon_list_loading_text"),
        LIST_EMPTY_STATE_TITLE("ma_coupon_list_empty_state_title"),
        LIST_EMPTY_STATE_MESSAGE("ma_coupon_list_empty_state_message"),
        LIST_EMPTY_STATE_SHOW_RELOAD_BUTTON("ma_coupon_list_empty_state_show_reload_button"),
        LIST_LOAD_ERROR_TITLE("ma_coupon_list_load_error_title"),
        LIST_LOAD_ERROR_MESSAGE("ma_coupon_list_load_error_message"),
        LIST_INVALID_CATEGORY_ERROR_TITLE("ma_coupon_list_invalid_category_error_title"),
        LIST_INVALID_CATEGORY_ERROR_MESSAGE("ma_coupon_list_invalid_category_error_message"),
        LIST_RELOAD_BUTTON_TEXT("ma_coupon_list_reload_button_text"),
        DETAIL_SCREEN_TITLE("ma_coupon_detail_screen_title"),
        /**
         * The string read under this name must be one that AutoBrightnessIncrease.fromTypeValue
         * accepts, like the other entries whose getters go through a factory.
         */
        DETAIL_AUTO_BRIGHTNESS_INCREASE("ma_coupon_detail_auto_brightness_increase"),
        DETAIL_SHOW_COUPON_CODE_ACTION_BUTTON("ma_coupon_detail_show_coupon_code_action_button"),
        DETAIL_COUPON_CODE_ACTION_BUTTON_TITLE("ma_coupon_detail_coupon_code_action_button_title"),
        DETAIL_AVAILABLE_PERIOD_TEXT_FORMAT("ma_coupon_detail_available_period_text_format"),
        DETAIL_USE_CONDITION_HEADER_TEXT("ma_coupon_detail_use_condition_header_text"),
        DETAIL_UNLIMIT_USE_BUTTON_TEXT("ma_coupon_detail_unlimit_use_button_text"),
        DETAIL_USE_BUTTON_TEXT("ma_coupon_detail_use_button_text"),
        DETAIL_CLOSE_BUTTON_TEXT("ma_coupon_detail_close_button_text"),
        DETAIL_SHOW_COUPON_USAGE_TEXT("ma_coupon_detail_show_coupon_usage_text"),
        DETAIL_COUPON_USE_LIMIT_TEXT_FORMAT("ma_coupon_detail_coupon_use_limit_text_format"),
        DETAIL_COUPON_USABLE_TEXT("ma_coupon_detail_coupon_usable_text"),
        DETAIL_COUPON_USE_EXPIRED_TEXT("ma_coupon_detail_coupon_use_expired_text"),
        FAVORITE_LIST_SCREEN_TITLE("ma_coupon_favorite_list_screen_title"),
        FAVORITE_LIST_NUMBER_OF_COUPONS_PER_LOAD("ma_coupon_favorite_list_number_of_coupons_per_load"),
        FAVORITE_LIST_CELL_AVAILABLE_PERIOD_TEXT_FORMAT("ma_coupon_favorite_list_cell_available_period_text_format"),
        FAVORITE_LIST_CELL_SHOW_USE_CONDITION_BUTTON_TEXT("ma_coupon_favorite_list_cell_show_use_condition_button_text"),
        FAVORITE_LIST_CELL_UNLIMIT_USE_BUTTON_TEXT("ma_coupon_favorite_list_cell_unlimit_use_button_text"),
        FAVORITE_LIST_CELL_USE_BUTTON_TEXT("ma_coupon_favorite_list_cell_use_button_text"),
        FAVORITE_LIST_CELL_CLOSE_BUTTON_TEXT("ma_coupon_favorite_list_cell_close_button_text"),
        FAVORITE_LIST_CELL_SHOW_COUPON_USAGE_TEXT("ma_coupon_favorite_list_cell_show_coupon_usage_text"),
        FAVORITE_LIST_CELL_COUPON_USE_LIMIT_TEXT_FORMAT("ma_coupon_favorite_list_cell_coupon_use_limit_text_format"),
        FAVORITE_LIST_CELL_COUPON_USABLE_TEXT("ma_coupon_favorite_list_cell_coupon_usable_text"),
        FAVORITE_LIST_CELL_COUPON_USE_EXPIRED_TEXT("ma_coupon_favorite_list_cell_coupon_use_expired_text"),
        FAVORITE_LIST_LOADING_TEXT("ma_coupon_favorite_list_loading_text"),
        FAVORITE_LIST_EMPTY_STATE_TITLE("ma_coupon_favorite_list_empty_state_title"),
        FAVORITE_LIST_EMPTY_STATE_MESSAGE("ma_coupon_favorite_list_empty_state_message"),
        FAVORITE_LIST_EMPTY_STATE_SHOW_RELOAD_BUTTON("ma_coupon_favorite_list_empty_state_show_reload_button"),
        FAVORITE_LIST_LOAD_ERROR_TITLE("ma_coupon_favorite_list_load_error_title"),
        FAVORITE_LIST_LOAD_ERROR_MESSAGE("ma_coupon_favorite_list_load_error_message"),
        FAVORITE_LIST_RELOAD_BUTTON_TEXT("ma_coupon_favorite_list_reload_button_text"),
        /**
         * This is the single shared entry behind useConditionDialogTitle. There are no per-screen
         * variants.
         */
        USE_CONDITION_DIALOG_TITLE("ma_coupon_use_condition_dialog_title"),
        DETAIL_ERROR_DIALOG_TITLE("ma_coupon_detail_error_dialog_title"),
        DETAIL_ERROR_DIALOG_NO_CONTENT_MESSAGE("ma_coupon_detail_error_dialog_no_content_message"),
        DETAIL_ERROR_DIALOG_LOAD_ERROR_MESSAGE("ma_coupon_detail_error_dialog_load_error_message"),
        DETAIL_ERROR_DIALOG_CLOSE_BUTTON_TEXT("ma_coupon_detail_error_dialog_close_button_text"),
        DETAIL_DELETE_NOTIFICATION_HISTORY_CONFIRM_TEXT("ma_coupon_detail_delete_notification_history_confirm_text"),
        ERROR_DIALOG_USE_COUPON_GENERAL_TITLE("ma_coupon_error_dialog_use_coupon_general_title"),
        ERROR_DIALOG_USE_COUPON_GENERAL_MESSAGE("ma_coupon_error_dialog_use_coupon_general_message"),
        /**
         * The stored name deliberately differs from the entry name here. Renaming either one
         * independently keeps the getter working only if the string stays as stored.
         */
        ERROR_DIALOG_USE_COUPON_GENERAL_BUTTON_TEXT("ma_coupon_error_dialog_use_coupon_general_close_button_text"),
        FAVORITE_LIST_UNAVAILABLE_ERROR_TITLE("ma_coupon_favorite_list_unavailable_error_title"),
        FAVORITE_LIST_UNAVAILABLE_ERROR_MESSAGE("ma_coupon_favorite_list_unavailable_error_message"),
        /**
         * The three barcode-height entries follow the same per-screen pattern as the text keys:
         * detail, list cell and favorite list cell.
         */
        DETAIL_COUPON_BARCODE_HEIGHT("ma_coupon_detail_coupon_barcode_height"),
        LIST_CELL_COUPON_BARCODE_HEIGHT("ma_coupon_list_cell_coupon_barcode_height"),
        FAVORITE_LIST_CELL_COUPON_BARCODE_HEIGHT("ma_coupon_favorite_list_cell_coupon_barcode_height"),
        /**
         * This is the only colour entry. It is a single key shared by all screens, not one per
         * screen.
         */
        CODE_BUTTON_COLOR("ma_coupon_code_button_color"),
        LIST_CELL_SHOW_COUPON_USE_EXPIRED_TEXT("ma_coupon_list_cell_show_coupon_use_expired_text"),
        DETAIL_SHOW_COUPON_USE_EXPIRED_TEXT("ma_coupon_detail_show_coupon_use_expired_text"),
        /**
         * This is the last per-screen flag. New keys appended after it need a trailing comma on
         * this line.
         */
        FAVORITE_LIST_CELL_SHOW_COUPON_USE_EXPIRED_TEXT("ma_coupon_favorite_list_cell_show_coupon_use_expired_text")
    }
}
