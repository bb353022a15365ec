/*
 * Derives a coupon's view state from server time, builds the type-specific use info, and maps
 * coupon types to display labels. The state checks run in a fixed order: not yet started, used,
 * expired, sold out, and otherwise available.
 */
package custom.extention

import com.seldedex.ma2.core.datetime.DatetimeUtil
import com.seldedex.ma2.coupon.Coupon
import com.seldedex.ma2.coupon.CouponType
import com.seldedex.ma2.coupon.CouponUseInfo
import com.seldedex.ma2.coupon.NautilusCoupon
import com.seldedex.ma2.coupon.view.CouponStateForView
import com.seldedex.ma2.server_time.NautilusServerTime

val Coupon.couponState: CouponStateForView
    get() {
        // A missing start time counts as not yet usable, not as unlimited.
        if (useStartDateTime?.dateTimeString == null) return CouponStateForView.BEFORE
        // Server time is preferred; the local clock is used only when server time gives no
        // timestamp.
        val now = NautilusServerTime.now()?.dateTimeString ?: DatetimeUtil.now()

        if (DatetimeUtil.isBefore(now, useStartDateTime!!.dateTimeString!!)) return CouponStateForView.BEFORE

        if (couponUseDateTime?.dateTimeString != null) {
            // A used coupon stays USED until its post-use validity ends; if that end cannot be
            // computed, it is USED_LIMITED at once.
            val usedValidEndDate =
                NautilusCoupon.calculateUsedCouponValidEndDate(couponUseDateTime?.dateTimeString)
            return if (usedValidEndDate?.dateTimeString != null) {
                if (DatetimeUtil.isBefore(now, usedValidEndDate.dateTimeString!!))
                    CouponStateForView.USED
                else CouponStateForView.USED_LIMITED
            } else CouponStateForView.USED_LIMITED
        }
        // Expiry is checked only after the used branch, so a used coupon never reports LIMITED.
        if (useEndDateTime?.dateTimeString != null) {
            if (DatetimeUtil.isAfter(now, useEndDateTime!!.dateTimeString!!)) return CouponStateForView.LIMITED
        }
        // A maxSheet of zero or less means no cap; for example, maxSheet 10 with useCount 10 gives
        // SOLD_OUT.
        return if (maxSheet != null && useCount != null && maxSheet!! > 0 && maxSheet!! <= useCount!!) CouponStateForView.SOLD_OUT else CouponStateForView.AVAILABLE
    }

/**
 * クーポンの使用情報を返却
 *
 * 景品クーポンは引き換えIDがある場合のみPrizeShopCouponUseInfoを返却し、
 * それ以外の不明な種別はCommonCouponUseInfoとして扱う
 */
fun Coupon.toCouponUseInfo(): CouponUseInfo = when (couponType) {
    CouponType.COMMON -> CouponUseInfo.CommonCouponUseInfo(coupon = this)
    CouponType.PRIVATE -> CouponUseInfo.PrivateCouponUseInfo(coupon = this)
    CouponType.FAVORITE_SHOP -> CouponUseInfo.FavoriteShopCouponUseInfo(coupon = this)
    CouponType.PRIZE -> exchangeId
        ?.let { CouponUseInfo.PrizeShopCouponUseInfo(coupon = this, exchangeId = it) }
        ?: CouponUseInfo.CommonCouponUseInfo(coupon = this)
    else -> CouponUseInfo.CommonCouponUseInfo(coupon = this)
}

val Coupon.couponTypeName: String
    get() = when (this.couponType) {
        CouponType.COMMON -> "全体"
        CouponType.PRIVATE -> "個人別"
        CouponType.FAVORITE_SHOP -> "店舗別"
        CouponType.PRIZE -> "景品"
        else -> ""
    }
