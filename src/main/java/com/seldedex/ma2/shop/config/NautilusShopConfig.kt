/*
 * Exposes the shop screens' settings as delegated properties. Each Setting builds its config key
 * from the property name, asks NautilusConfig with the declared default, and returns that default
 * when the typed reader yields null. Two getters turn text settings into
 * ShopSearchListInitialState values. formatDistance passes this whole object to
 * NautilusShopTextUtil, so the distance format settings drive it.
 */
package com.seldedex.ma2.shop.config

import com.seldedex.ma2.config.NautilusConfig
import com.seldedex.ma2.config.NautilusConfigValue
import com.seldedex.ma2.shop.view.NautilusShopTextUtil
import kotlin.reflect.KProperty

/**
 * [NautilusConfig]から店舗用の設定値を取得するためのクラス。
 * Every value is read on each access. The key is "ma_shop_" plus the property name in snake case,
 * e.g. listLoadingText -> ma_shop_list_loading_text; the argument is the default.
 */
class NautilusShopConfig {

    /**
     * Keys come straight from property names: this one reads ma_shop_network_timeout_time, so
     * renaming a property changes which config value it reads.
     */
    val networkTimeoutTime by number(60)
    val useFavorite by flag(true)

    // 店舗一覧
    val listScreenTitle by text("店舗一覧")
    val listLoadingText by text("読み込み中")
    val listLoadErrorTitle by text("読み込みに失敗しました")
    val listLoadErrorMessage by text("通信環境の良いところで再度お試しください")
    val listReloadButtonText by text("再読み込み")
    val listEmptyStateTitle by text("近くに店舗がありません")
    val listEmptyStateMessage by text("")
    val listEmptyStateShowReloadButton by flag(true)
    val listSearchRadius by number(5000)
    val listNumberOfShopsPerLoad by number(50)
    /**
     * Element settings name shop fields by the JSON names used in the shop response model
     * (shop_name, address, distance).
     */
    val listItemTitleElement by text("shop_name")
    /**
     * Digits split names too: listItemBody1Element reads ma_shop_list_item_body_1_element.
     */
    val listItemBody1Element by text("address")
    val listItemBody2Element by text("distance")
    /**
     * Separates the Near settings (m, 0 fraction digits by default) from the Far ones (km, 1
     * digit). How a distance is compared with it is decided in NautilusShopTextUtil.
     */
    val listDistanceTextFormatThreshold by decimal(1000.0)
    val listDistanceTextFormatNearUnit by text("m")
    val listDistanceTextFormatNearGroupSeparator by text(",")
    val listDistanceTextFormatNearDecimalSeparator by text(".")
    val listDistanceTextFormatNearFractionalLength by number(0)
    val listDistanceTextFormatFarUnit by text("km")
    val listDistanceTextFormatFarGroupSeparator by text(",")
    val listDistanceTextFormatFarDecimalSeparator by text(".")
    val listDistanceTextFormatFarFractionalLength by number(1)

    // お気に入り店舗一覧
    val favoriteListScreenTitle by text("お気に入り店舗")
    val favoriteListLoadErrorTitle by text("読み込みに失敗しました")
    val favoriteListLoadErrorMessage by text("通信環境の良いところで再度お試しください")
    val favoriteListEmptyStateTitle by text("お気に入り店舗はありません")
    val favoriteListEmptyStateMessage by text("店舗詳細画面からお気に入りに登録できます")
    val favoriteListUnavailableErrorTitle by text("ご利用いただけません")
    val favoriteListUnavailableErrorMessage by text("お気に入り機能は現在ご利用いただけません")
    val favoriteListItemTitleElement by text("shop_name")
    val favoriteListItemBody1Element by text("address")
    val favoriteListItemBody2Element by text("distance")

    // 店舗詳細
    val detailScreenTitle by text("店舗詳細")
    val detailMapRadius by decimal(0.5)
    /**
     * One comma-separated string without spaces. The + pieces form a single default, and a
     * configured value replaces the whole list.
     */
    val detailVisibleItems by text(
        "shop_map,shop_name,shop_image,shop_link,business_hour,holiday,budget_for_daytime," +
            "budget_for_nighttime,average_budget,appeal,ads_message,shop_address,shop_tel," +
            "business_name,access,emergency_notification,distance,shop_tags"
    )
    val detailBusinessHourHeaderText by text("営業時間")
    val detailHolidayHeaderText by text("定休日")
    val detailAverageBudgetForDaytimeHeaderText by text("平均予算(昼)")
    val detailAverageBudgetForNighttimeHeaderText by text("平均予算(夜)")
    val detailAverageBudgetHeaderText by text("平均予算")
    val detailShopAppealHeaderText by text("お店のアピール")
    val detailShopAdsMessageHeaderText by text("お知らせ")
    val detailShopAddressHeaderText by text("住所")
    val detailShopTelephoneHeaderText by text("電話番号")
    val detailShopBusinessHeaderText by text("業態")
    val detailShopAccessHeaderText by text("アクセス")
    val detailShopEmergencyNotificationHeaderText by text("緊急のお知らせ")
    val detailShopDistanceHeaderText by text("現在地からの距離")
    val detailMapOpenMapAppButtonTitle by text("ここへ行く")
    val detailShowShopSearchTagName by flag(true)
    val detailErrorDialogTitle by text("エラー")
    val detailErrorDialogLoadErrorMessage by text("店舗情報の読み込みに失敗しました")
    val detailErrorDialogNoContentMessage by text("店舗情報がありません")
    val detailErrorDialogCloseButtonText by text("閉じる")
    val detailDeleteNotificationHistoryConfirmText by text("この店舗は掲載を終了しました。お知らせ履歴から削除しますか？")

    // 店舗検索 (キーワード入力)
    val searchSearchWindowBackgroundColor by text("#FFFFFF")
    val searchSearchWindowPlaceholderColor by text("#9E9E9E")
    val searchSearchWindowTextColor by text("#212121")
    val searchKeywordTextfieldPlaceholderText by text("店舗名・キーワードで検索")
    val searchKeywordCancelButtonTitle by text("キャンセル")
    val searchKeywordTableHeaderText by text("検索履歴")
    val searchKeywordHistoryMaxCount by number(10)

    // 店舗検索 (地図)
    val searchMapInitialLatitude by decimal(35.681236)
    val searchMapInitialLongitude by decimal(139.767125)
    /**
     * A decimal setting, unlike listSearchRadius, which is read as an Int.
     */
    val searchMapInitialRadius by decimal(2.0)
    val searchMapUseCurrentLocationForInitial by flag(true)
    val searchMapNumberOfShopsPerSearch by number(50)
    val searchMapSortName by text("map_dist")
    val searchMapKeywordTextfieldPlaceholderText by text("店舗名・キーワードで検索")
    val searchMapFilteringViewHeaderText by text("絞り込み条件")
    val searchMapFilteringClearButtonTitle by text("クリア")
    val searchMapAnnotationItemTitleElement by text("shop_name")
    val searchMapAnnotationItemBodyElement by text("address")

    // 店舗検索 (リスト)
    val searchListInitialState get() = ShopSearchListInitialState.fromConfigValue(searchListInitialStateName)
    val searchListInitialStateName by text("collapsed")
    val searchListShowResultListButtonTitle by text("リストで見る")
    val searchListNumberOfShopsPerLoad by number(20)
    val searchListKeywordTextfieldPlaceholderText by text("店舗名・キーワードで検索")
    val searchListFilteringViewHeaderText by text("絞り込み条件")
    val searchListFilteringClearButtonTitle by text("クリア")
    val searchListLoadingText by text("読み込み中")
    val searchListLoadErrorTitle by text("読み込みに失敗しました")
    val searchListLoadErrorMessage by text("通信環境の良いところで再度お試しください")
    val searchListReloadButtonText by text("再読み込み")
    val searchListEmptyStateTitle by text("該当する店舗がありません")
    val searchListEmptyStateText by text("該当する店舗がありません")
    val searchListEmptyStateMessage by text("条件を変えて検索してください")
    val searchListEmptyStateShowReloadButton by flag(false)
    val searchListResultItemTitleElement by text("shop_name")
    val searchListResultItemBody1Element by text("address")
    val searchListResultItemBody2Element by text("distance")

    // 店舗検索 (広域地図)
    val searchWidemapMapUseCurrentLocationForInitial by flag(true)
    val searchWidemapMapKeywordTextfieldPlaceholderText by text("店舗名・キーワードで検索")
    val searchWidemapMapFilteringViewHeaderText by text("絞り込み条件")
    val searchWidemapMapFilteringClearButtonTitle by text("クリア")
    val searchWidemapAnnotationItemTitleElement by text("shop_name")
    val searchWidemapAnnotationItemBodyElement by text("address")
    val searchWidemapAnnotationShowShopSearchTags by flag(true)
    /**
     * Passes HALF_EXPANDED explicitly as the fallback for text that fromConfigValue does not
     * recognise; searchListInitialState passes no fallback.
     */
    val searchWidemapListInitialState get() = ShopSearchListInitialState.fromConfigValue(searchWidemapListInitialStateName, ShopSearchListInitialState.HALF_EXPANDED)
    val searchWidemapListInitialStateName by text("half_expanded")
    val searchWidemapListShowResultListButtonTitle by text("リストで見る")
    val searchWidemapListLoadingText by text("読み込み中")
    val searchWidemapListLoadErrorTitle by text("読み込みに失敗しました")
    val searchWidemapListLoadErrorMessage by text("通信環境の良いところで再度お試しください")
    val searchWidemapListEmptyStateTitle by text("該当する店舗がありません")
    val searchWidemapListEmptyStateMessage by text("地図を動かすか条件を変えて検索してください")
    val searchWidemapListResultItemTitleElement by text("shop_name")
    val searchWidemapListResultItemBody1Element by text("address")
    val searchWidemapListResultItemBody2Element by text("distance")

    // 絞り込み (タグ・都道府県)
    val tagFilteringScreenTitle by text("絞り込み")
    val tagFilteringClearButtonTitle by text("クリア")
    val tagFilteringSearchButtonTitle by text("この条件で検索")
    /**
     * Comma-separated section names; the default lists prefecture before tags.
     */
    val tagFilteringSections by text("prefecture,tags")
    val tagFilteringNumberOfTagColumns by number(3)
    /**
     * A format string with one %s placeholder by default.
     */
    val tagFilteringTagSectionHeaderFormat by text("%s")
    val tagFilteringPrefectureSectionHeaderText by text("エリア")
    val tagFilteringPrefectureSectionNoSelectionText by text("指定なし")
    val tagFilteringShowShopSearchTagName by flag(true)
    /**
     * Read as plain text. NautilusTagFilteringSearchOperation.fromConfigValue accepts exactly
     * "and" or "or" and returns the caller's default for anything else, including a different
     * case.
     */
    val tagFilteringSameCategorySearchOperation by text("or")
    val tagFilteringDifferentCategorySearchOperation by text("and")
    val tagFilteringErrorDialogTitle by text("エラー")
    val tagFilteringErrorDialogLoadErrorMessage by text("絞り込み条件の読み込みに失敗しました")
    val tagFilteringErrorDialogCloseButtonText by text("閉じる")
    val prefectureSelectionScreenTitle by text("エリアを選択")
    val prefectureSelectionNoSelectionItemText by text("指定なし")
    val prefectureSelectionUseSelectablePrefectureList by flag(false)
    val prefectureSelectionSelectablePrefectureList by text("")

    /** Distance in metres as the wide map list shows it: near or far format by the threshold. */
    fun formatDistance(distance: Double): String = NautilusShopTextUtil.formatDistance(distance, this)

    /**
     * Holds only the default and a typed reader, so every get rebuilds the key string, runs the
     * regex and repeats the config lookup.
     */
    private class Setting<T>(private val default: T, private val read: (NautilusConfigValue) -> T?) {
        operator fun getValue(thisRef: Any?, property: KProperty<*>): T {
            // Each run of capitals or digits gets one underscore and is lowercased, so a run stays
            // whole. For example, fooURLBar would give foo_urlbar, and
            // searchWidemapMapUseCurrentLocationForInitial gives
            // search_widemap_map_use_current_location_for_initial.
            val key = "ma_shop_" + property.name.replace(Regex("([A-Z]+|[0-9]+)")) { "_" + it.value.lowercase() }
            // The cast default as Any holds because every factory passes a non-null default.
            // Whenever the typed reader returns null, the declared default is returned.
            return read(NautilusConfig.getValueForKey(key, default as Any)) ?: default
        }
    }

    /**
     * Each factory fixes the type and its reader: text uses stringValue, number intValue, decimal
     * doubleValue and flag boolean.
     */
    private companion object {
        fun text(default: String) = Setting(default) { it.stringValue }
        fun number(default: Int) = Setting(default) { it.intValue }
        fun decimal(default: Double) = Setting(default) { it.doubleValue }
        fun flag(default: Boolean) = Setting(default) { it.boolean }
    }
}
