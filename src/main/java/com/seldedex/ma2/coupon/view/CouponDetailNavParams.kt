/*
 * Carries the coupon detail screen's navigation arguments: createBundle writes them into a Bundle
 * under fixed keys, and parse reads one back through CouponDetailNavParamsImpl. Both directions
 * run validateExchangeId, so a PRIZE coupon without an exchange ID is rejected both when the
 * Bundle is built and when it is read.
 */
package com.seldedex.ma2.coupon.view

import android.os.Bundle

import androidx.core.os.bundleOf

import com.seldedex.ma2.coupon.CouponType

abstract class CouponDetailNavParams {
    abstract val couponId: Int
    abstract val couponType: CouponType
    abstract val exchangeId: Int?
    abstract val pushId: Int?

    companion object {
        // These key strings must match the literals CouponDetailNavParamsImpl reads.
        private const val ARG_COUPON_ID = "couponId"
        private const val ARG_COUPON_TYPE = "couponType"
        private const val ARG_EXCHANGE_ID = "exchangeId"
        private const val ARG_PUSH_ID = "pushId"

        /**
         * CouponDetail用のナビゲーションBundleを生成
         * @param[couponId] クーポンID
         * @param[exchangeId] 景品クーポンの場合に指定する 交換ID
         * @param[couponType] クーポン種別
         * @param[pushId] pushID。指定しない場合はnull
         */
        @JvmStatic
        fun createBundle(couponId: Int, exchangeId: Int?, couponType: CouponType, pushId: Int? = null): Bundle {
            // Throws IllegalArgumentException here rather than producing a Bundle that the reader
            // would refuse.
            return if (validateExchangeId(couponType, exchangeId)) {
                bundleOf(
                        ARG_COUPON_ID to couponId,
                        ARG_COUPON_TYPE to couponType.typeValue,
                        ARG_EXCHANGE_ID to exchangeId,
                        ARG_PUSH_ID to pushId)
            } else throw IllegalArgumentException("景品クーポンの場合は交換ID も指定してください")
        }

        // The result is true unless the type is PRIZE and exchangeId is null. For example, PRIZE
        // with 7 passes, PRIZE with null fails, and any other type passes with null.
        fun validateExchangeId(couponType: CouponType, exchangeId: Int?): Boolean {
            return (couponType != CouponType.PRIZE || exchangeId != null)
        }

        @JvmStatic
        fun parse(value: Bundle): CouponDetailNavParams = CouponDetailNavParamsImpl(value)
    }
}
