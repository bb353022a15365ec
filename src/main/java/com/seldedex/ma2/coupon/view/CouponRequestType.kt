/*
 * Maps each coupon request kind to a fixed integer code from 1 to 15, and fromTypeValue turns a
 * code back into its constant.
 */
package com.seldedex.ma2.coupon.view

enum class CouponRequestType(public val typeValue: Int) {
    GET_COMMON_COUPON_LIST(1),
    GET_COMMON_COUPON_COUNT(2),
    GET_PRIVATE_COUPON_LIST(3),
    GET_PRIVATE_COUPON_COUNT(4),
    GET_FAVORITE_SHOP_COUPON_LIST(5),
    GET_FAVORITE_SHOP_COUPON_COUNT(6),
    GET_PRIZE_COUPON_LIST(7),
    GET_PRIZE_COUPON_COUNT(8),
    USE_COUPON(9),
    SET_FAVORITE_COUPON(10),
    DELETE_FAVORITE_COUPON(11),
    GET_FAVORITE_COUPON_LIST(12),
    GET_CATEGORY_LIST(13),
    PUBLISH_PRIZE_COUPON(14),
    SET_COUPON_VIEW_LOG(15);

    companion object {
        /**
         * A linear scan over values() returns the first constant whose code matches, so 9 gives
         * USE_COUPON and an unknown code such as 16 gives null.
         */
        fun fromTypeValue(value: Int): CouponRequestType? {
            for (c in CouponRequestType.values()) {
                if (c.typeValue == value) {
                    return c
                }
            }
            return null;
        }
    }
}
