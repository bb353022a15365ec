package com.seldedex.ma2.point

/**
 * クーポン交換方式種別を表す
 * @property typeValue　APIでの値に対応する値
 */
enum class NautilusExchangedPointPrizeCouponUseType(internal val typeValue : Int) {
    NOT_EXCHANGE(0), //クーポン交換なし
    EXCHANGE(1), //交換
    USE_EXCHANGE_CODE(2); //交換用のコード（バーコード）を使うもの

    /**
     * A null or unmatched value returns defaultValue, which is NOT_EXCHANGE unless given, so each
     * typeValue must keep matching the API's numbers.
     */
    companion object {
        /**
         * APIから取得した値を[NautilusExchangedPointPrizeCouponUseType]にパースする。
         *
         * @param value パースしたい値
         * @param defaultValue デフォルト値。valueをパースできなかった場合に返す。
         * @return [NautilusExchangedPointPrizeCouponUseType]
         */
        fun fromTypeValue(value : Int?, defaultValue : NautilusExchangedPointPrizeCouponUseType = NOT_EXCHANGE) =
            values().find { it.typeValue == value } ?: defaultValue
    }
}
