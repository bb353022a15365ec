/*
 * Maps integer coupon type codes to enum constants.
 */
package com.seldedex.ma2.coupon

enum class CouponType(val typeValue: Int) {
    COMMON(1),
    PRIVATE(2),
    FAVORITE_SHOP(3),
    PRIZE(4);

    companion object {
        /**
         * Searches the constants in order; an unknown code such as 5 gives null.
         */
        fun fromTypeValue(typeValue: Int): CouponType? {
            return values().find {
                it.typeValue == typeValue
            }
        }
    }
}
