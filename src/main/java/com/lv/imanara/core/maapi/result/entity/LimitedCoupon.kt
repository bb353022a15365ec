/*
 * Contract for a time-limited coupon. Four settable fields track download, cipher code, start and
 * update state, and the rest are read-only.
 */
package com.lv.imanara.core.maapi.result.entity

interface LimitedCoupon {
    var alreadyDownloaded: Boolean
    var cipherCode: String?
    var couponStarted: Boolean
    var lastUpdate: String?
    val intDiscountDiv: Int
    val couponId: String?
    val couponFrom: String?
    val couponTo: String?
    val discountValue: String?
    val discountWord: String?
    val limitTimeText: String?
    fun generateLastSheetName(): String?
}
