package custom.analytics

import com.seldedex.ma2.coupon.Coupon

/** TOPのおすすめクーポンのタップ */
class TapRecommendedCouponDetail(coupon: Coupon) :
    CustomAnalyticsEvent("Coupon ID" to coupon.couponId, "Coupon Name" to coupon.couponTitle)
