/*
 * Rebuilds navigation arguments from a Bundle, where a -1 default marks a value as absent. A
 * negative exchange ID becomes null. It throws IllegalArgumentException when the coupon ID or type
 * is missing, or when a PRIZE coupon lacks an exchange ID.
 */
package com.seldedex.ma2.coupon.view

import android.os.Bundle

import com.seldedex.ma2.coupon.CouponType

internal class CouponDetailNavParamsImpl(bundle: Bundle) : CouponDetailNavParams() {
    override val couponId: Int
    override val couponType: CouponType
    override val exchangeId: Int?
    override val pushId: Int?

    init {
        val couponId = bundle.getInt("couponId", -1)
        val couponType = bundle.getInt("couponType", -1).let { CouponType.fromTypeValue(it) }
        val exchangeId = bundle.getInt("exchangeId", -1).let { if (it < 0) null else it }

        if (couponId < 0 || couponType == null || !validateExchangeId(couponType, exchangeId)) throw IllegalArgumentException("クーポン情報が存在しない")
        this.couponId = couponId
        this.couponType = couponType
        this.exchangeId = exchangeId
        // A push ID that is zero, negative or missing becomes null, so only positive IDs are kept.
        val pushId = bundle.getInt("pushId", 0)
        this.pushId = when {
            pushId > 0 -> pushId
            else -> null
        }
    }
}
