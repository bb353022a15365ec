package custom.coupon

import com.seldedex.ma2.coupon.config.NautilusCouponConfig

/** The coupon module's settings, as the coupon detail screen reads them. */
typealias CustomCouponConfig = NautilusCouponConfig
