/*
 * Handles a tap on a recommended coupon: it logs an analytics event, then asks the coupon router
 * for a detail intent and starts it from the fragment.
 */
package custom.top

import com.seldedex.ma2.analytics.NautilusAnalytics
import com.seldedex.ma2.coupon.Coupon
import com.seldedex.ma2.coupon.NautilusCoupon
import com.seldedex.ma2.coupon.view.CouponDetailNavParams
import custom.analytics.TapRecommendedCouponDetail

class CouponDetailClickHandler(private val fragment: CustomTopFragment) : (Coupon) -> Unit {

    override operator fun invoke(coupon: Coupon) {
        NautilusAnalytics.sendEvent(TapRecommendedCouponDetail(coupon = coupon))
        // A coupon with no type is only logged, and no screen opens.
        val couponType = coupon.couponType ?: return
        val intent = NautilusCoupon.router.routeCouponDetail(
            fragment.binding.root.context,
            CouponDetailNavParams.createBundle(coupon.couponId, coupon.exchangeId, couponType)
        )
        fragment.startActivity(intent)
    }
}
