/*
 * Maps integer use codes to coupon use types; the code and its lookup are visible only within the
 * module.
 */
package com.seldedex.ma2.coupon

enum class CouponUseType(internal val typeValue: Int) {
    NOT_EXCHANGE(0),
    EXCHANGE(1),
    USE_EXCHANGE_CODE(2);

    companion object {
        /**
         * Any unmatched code gives null.
         */
        internal fun fromTypeValue(typeValue: Int): CouponUseType? {
            return values().find {
                it.typeValue == typeValue
            }
        }
    }
}
