package com.seldedex.ma2.coupon.config

/** 詳細画面の画面輝度の自動調整 */
enum class AutoBrightnessIncrease(val typeValue: String) {
    DISABLED("disabled"),
    ALWAYS("always"),
    TAP_BARCODE("tap_barcode");

    companion object {
        /** Unknown values give DISABLED. */
        fun fromTypeValue(typeValue: String) = values().firstOrNull { it.typeValue == typeValue } ?: DISABLED
    }
}

/** 使用後の有効期限の決め方 */
enum class UseLimitType(val typeValue: String) {
    /** The coupon stays valid for a number of hours after use. */
    FIXED_HOUR("fixed_hour"),
    /** The coupon stays valid for a number of seconds after use. */
    FIXED_PERIOD("fixed_period");

    companion object {
        /** Unknown values give FIXED_HOUR, the default. */
        fun fromTypeValue(typeValue: String) = values().firstOrNull { it.typeValue == typeValue } ?: FIXED_HOUR
    }
}

/** 一覧から開く詳細画面の表示形式 */
enum class DetailStyle(val typeValue: String) {
    FULLSCREEN("fullscreen");

    companion object {
        fun fromTypeValue(typeValue: String) = values().firstOrNull { it.typeValue == typeValue } ?: FULLSCREEN
    }
}
