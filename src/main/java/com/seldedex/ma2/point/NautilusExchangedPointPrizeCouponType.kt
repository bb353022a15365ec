package com.seldedex.ma2.point

/**
 * ポイント賞品のクーポン種別
 *
 * @property COMMON 一般クーポン
 * @property PRIVATE 個別クーポン
 * @property FAVORITE_SHOP お気に入り店舗クーポン
 * @property PRIZE 景品クーポン
 */
enum class NautilusExchangedPointPrizeCouponType(internal val typeValue: Int) {
    COMMON(1),
    PRIVATE(2),
    FAVORITE_SHOP(3),
    PRIZE(4);

    companion object {
        fun fromTypeValue(value: Int?, defaultValue: NautilusExchangedPointPrizeCouponType = NautilusExchangedPointPrizeCouponType.COMMON): NautilusExchangedPointPrizeCouponType {
            // A null or unmatched value returns defaultValue, which is COMMON unless the caller
            // passes another.
            return values().firstOrNull { it.typeValue == value } ?: defaultValue
        }
    }
}
