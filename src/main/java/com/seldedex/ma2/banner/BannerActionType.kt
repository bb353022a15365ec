package com.seldedex.ma2.banner

/**
 * アプリ内バナーのアクションタイプ
 */
enum class BannerActionType(val typeValue: Int) {
    DISPLAY(1),
    TAP(2);

    companion object {
        /**
         * typeValue から BannerActionType に変換する。
         * @param typeValue 変換するtypeValue
         * @param defaultValue [typeValue] に合致する項目が無い場合に返却する
         * @return [typeValue] と合致する BannerActionType を返却する
         */
        fun fromTypeValue(
            typeValue: Int,
            defaultValue: BannerActionType = DISPLAY
        ): BannerActionType {
            // Any value without a match, such as 3, falls back to defaultValue, which is DISPLAY
            // unless the caller passes another.
            return values().firstOrNull {
                it.typeValue == typeValue
            } ?: defaultValue
        }
    }
}
