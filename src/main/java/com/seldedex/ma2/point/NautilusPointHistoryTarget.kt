package com.seldedex.ma2.point

/**
 * ポイント履歴対象種別
 * @property typeValue　APIでの値に対応する値
 */
enum class NautilusPointHistoryTarget(internal val typeValue: String) {
    /**
     * OCRにより加算されたポイント
     */
    OCR("ocr"),

    /**
     * クーポンの交換によって減算されたポイント
     */
    COUPON("coupon"),

    /**
     * 有効期限切れのポイント
     */
    EXPIRED("");

    /**
     * Matching is exact and case-sensitive on the string, so a null or unlisted value such as
     * "OCR" returns defaultValue, which is OCR by default.
     */
    companion object {
        /**
         * APIから取得した値を[NautilusPointHistoryTarget]にパースする。
         *
         * @param value パースしたい文字列
         * @param defaultValue デフォルト値。valueをパースできなかった場合に返す。
         * @return [NautilusPointHistoryTarget]
         */
        fun fromTypeValue(value: String?, defaultValue: NautilusPointHistoryTarget = OCR) =
            values().find { it.typeValue == value } ?: defaultValue
    }
}
