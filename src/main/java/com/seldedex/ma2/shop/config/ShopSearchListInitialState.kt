package com.seldedex.ma2.shop.config

/**
 * 店舗検索結果リスト(ボトムシート)の初期表示状態. configValue is the value in the config file.
 */
enum class ShopSearchListInitialState(val configValue: String) {
    COLLAPSED("collapsed"),
    HALF_EXPANDED("half_expanded"),
    EXPANDED("expanded");

    companion object {
        fun fromConfigValue(value: String?, defaultValue: ShopSearchListInitialState = COLLAPSED) =
            values().firstOrNull { it.configValue == value } ?: defaultValue
    }
}
