package com.seldedex.ma2.point

/**
 * ポイント操作種別を表す
 * @property typeValue　APIでの値に対応する値
 */
enum class NautilusPointHistoryOperationType(internal val typeValue: Int) {
    /**
     * ユーザーからのAPIリクエストにより反映されたAPI経由のポイント
     */
    API(1),

    /**
     * 管理画面にて手動で実施した付与または削除
     */
    ADMIN(2),

    /**
     * 外部共通送客APIにより加算されたポイント
     */
    EXTERNAL(3);


    /**
     * Null never matches, since every typeValue is non-null, so a missing or unknown API value
     * yields defaultValue, which is API unless overridden.
     */
    companion object {
        /**
         * APIから取得した値を[NautilusPointHistoryOperationType]にパースする。
         *
         * @param value パースしたい値
         * @param defaultValue デフォルト値。valueをパースできなかった場合に返す。
         * @return [NautilusPointHistoryOperationType]
         */
        fun fromTypeValue(value: Int?, defaultValue: NautilusPointHistoryOperationType = API) =
            values().find { it.typeValue == value } ?: defaultValue
    }
}
