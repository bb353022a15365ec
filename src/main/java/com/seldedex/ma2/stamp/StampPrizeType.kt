/*
 * Maps integer codes to prize kinds, coupon or point.
 */
package com.seldedex.ma2.stamp

enum class StampPrizeType(internal val typeValue: Int) {
    // クーポン
    COUPON(1),
    // ポイント
    POINT(2);

    companion object {
        fun fromTypeValue(typeValue: Int, defaultValue: StampPrizeType = COUPON): StampPrizeType {
            // A code matching neither 1 nor 2 returns defaultValue, which is COUPON by default.
            return values().firstOrNull{ it.typeValue == typeValue } ?: defaultValue
        }
    }
}
