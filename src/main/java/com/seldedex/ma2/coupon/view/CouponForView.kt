/*
 * Turns a Coupon into the fields the screens show, each defaulted from the original, and derives a
 * display state from its dates and counts. Defaults run in parameter order, so validEndDatetime is
 * computed from the useDatetime passed or defaulted just before it, and couponState from that
 * result.
 */
package com.seldedex.ma2.coupon.view

import com.seldedex.ma2.core.datetime.DatetimeUtil
import com.seldedex.ma2.coupon.Coupon
import com.seldedex.ma2.coupon.CouponType
import com.seldedex.ma2.coupon.NautilusCoupon

/**
 * 画面表示用のクーポン
 */
data class CouponForView(
    val original: Coupon,
    val couponId: Int = original.couponId,
    val couponImageText: String? = original.couponTitle,
    val couponText: String? = original.couponText,
    val noticeText: String? = original.noticeText,
    val categoryIds: List<Int>? = original.categoryIds,
    val couponType: CouponType? = original.couponType,
    val useEndDatetimeText: String? = original.useEndDateTime?.dateTimeString,
    val useDatetime: String? = original.couponUseDateTime?.dateTimeString,
    val validEndDatetime: String? = NautilusCoupon.calculateUsedCouponValidEndDate(useDatetime)?.dateTimeString,
    val useLimit: Int? = original.useLimit,
    val useType: Int? = original.useType?.typeValue,
    val barcode: String? = original.barcode,
    val barcodeImagePath: String? = original.barcodeImagePath,
    val couponCode: String? = original.couponCode,
    val couponImageList: List<CouponImageForView>? = original.couponImages?.map {
        /**
         * A missing ratio becomes 1f and a missing sort number 0.
         */
        CouponImageForView(it.imageUrl, it.aspectRatio?.toFloat() ?: 1f, it.sortNo ?: 0)
    },
    val couponState: CouponStateForView = stateOf(original, validEndDatetime),
    var flagFavorite: Boolean? = original.flagFavorite
) {
    companion object {
        /**
         * Not started yet, used (and still valid after use, or not), past its end, sold out or
         * available, judged against the device time.
         */
        private fun stateOf(coupon: Coupon, validEndDatetime: String?): CouponStateForView {
            val now = DatetimeUtil.now()
            // A coupon without a start time counts as BEFORE.
            val start = coupon.useStartDateTime?.dateTimeString ?: return CouponStateForView.BEFORE
            if (DatetimeUtil.isBefore(now, start)) return CouponStateForView.BEFORE
            // Use is checked before the end date: a used coupon is USED only while now is before
            // its valid end, and USED_LIMITED when there is no valid end or it has passed, even if
            // the coupon's own period is still open.
            if (coupon.couponUseDateTime?.dateTimeString != null) {
                return if (validEndDatetime != null && DatetimeUtil.isBefore(now, validEndDatetime)) {
                    CouponStateForView.USED
                } else {
                    CouponStateForView.USED_LIMITED
                }
            }
            coupon.useEndDateTime?.dateTimeString?.let {
                if (DatetimeUtil.isAfter(now, it)) return CouponStateForView.LIMITED
            }
            // A null or 0 maxSheet means no limit; e.g. maxSheet 100 with useCount 100 gives
            // SOLD_OUT, with 99 AVAILABLE.
            val maxSheet = coupon.maxSheet ?: 0
            return if (maxSheet > 0 && maxSheet <= (coupon.useCount ?: 0)) CouponStateForView.SOLD_OUT else CouponStateForView.AVAILABLE
        }
    }
}

/** 画面表示用のクーポン画像 */
data class CouponImageForView(
    val imagePath: String?,
    val aspectRatio: Float,
    val sortNo: Int
)

/** クーポンの表示状態 */
enum class CouponStateForView {
    /**
     * stateOf never returns HEADER.
     */
    HEADER,
    BEFORE,
    AVAILABLE,
    USED,
    USED_LIMITED,
    LIMITED,
    SOLD_OUT
}

/** 閲覧ログの契機 */
enum class CouponBrowseType {
    /**
     * logCouponView sends DETAIL as VIEW_COUPON and TAP_URL as TAP_COUPON_URL.
     */
    DETAIL,
    TAP_URL
}

/**
 * 画面表示用のカテゴリ. A null categoryId stands for all coupons.
 */
data class CategoryForView(
    val hierarchy: Int,
    val parentCategoryId: Int?,
    val categoryId: Int?,
    val categoryName: String,
    val sortNo: Int?,
    val alias: String?
)
