package com.seldedex.ma2.banner

/**
 * バナーのタップ時のアクションタイプ
 */
enum class NautilusBannerLinkType(private val typeValue: String)  {
    FUNC("func"),
    INTERNAL("internal"),
    EXT("ext");

    companion object {

        /**
         * typeValue から NautilusBannerLinkType に変換する。
         * @param typeValue 変換するtypeValue
         * @param defaultValue [typeValue] に合致する項目が無い場合に返却する
         * @return [typeValue] と合致する NautilusBannerLinkType を返却する
         */
        internal fun fromTypeValue(
            typeValue: String,
            defaultValue: NautilusBannerLinkType = EXT
        ): NautilusBannerLinkType {
            // Matching is exact and case sensitive, so "Func" or "web" yields defaultValue, which
            // is EXT unless given.
            return values().firstOrNull {
                it.typeValue == typeValue
            } ?: defaultValue
        }
    }
}
