/*
 * Pairs a coupon with the kind of use; only the prize shop variant carries an exchange id, and the
 * other three set it to null.
 */
package com.seldedex.ma2.coupon

sealed class CouponUseInfo() {
    abstract val coupon: Coupon
    abstract val exchangeId: Int?
    data class CommonCouponUseInfo(override val coupon: Coupon) : CouponUseInfo() {
        override val exchangeId: Int? = null
    }
    data class FavoriteShopCouponUseInfo(override val coupon: Coupon) : CouponUseInfo() {
        override val exchangeId: Int? = null
    }
    data class PrivateCouponUseInfo(override val coupon: Coupon) : CouponUseInfo() {
        override val exchangeId: Int? = null
    }
    /**
     * Here exchangeId is non-nullable, so every prize shop use has one.
     */
    data class PrizeShopCouponUseInfo(
        override val coupon: Coupon,
        override val exchangeId: Int
    ) : CouponUseInfo()
}
