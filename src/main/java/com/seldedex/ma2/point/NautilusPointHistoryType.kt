package com.seldedex.ma2.point

/**
 * ポイント獲得種別を表す
 * @property typeValue　APIでの値に対応する値
 */
enum class NautilusPointHistoryType(internal val typeValue: Int) {
    /**
     * ポイント獲得
     */
    GET(1),

    /**
     * ポイント消費
     */
    SPEND(2),

    /**
     * ポイント失効
     */
    EXPIRED(3);

    /**
     * If two entries ever shared a typeValue, find would return the one declared first; null or
     * unknown values give GET.
     */
    companion object {
        /**
         * APIから取得した値を[NautilusPointHistoryType]にパースする。
         *
         * @param value パースしたい値
         * @param defaultValue デフォルト値。valueをパースできなかった場合に返す。
         * @return [NautilusPointHistoryType]
         */
        fun fromTypeValue(value: Int?, defaultValue: NautilusPointHistoryType = GET) =
            values().find { it.typeValue == value } ?: defaultValue
    }
}
