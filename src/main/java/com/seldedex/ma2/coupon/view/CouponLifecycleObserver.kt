/*
 * Registers a validity observer for the coupon on each resume and removes it on pause, so only a
 * detail screen in front is notified through CouponInvalidObserver.
 */
package com.seldedex.ma2.coupon.view

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.seldedex.ma2.coupon.NautilusCoupon

/**
 * Watches the shown coupon's validity while the detail screen is in front.
 */
internal class CouponLifecycleObserver(
    private val coupon: CouponForView,
    private val fragment: CouponDetailFragment
) : DefaultLifecycleObserver {
    override fun onResume(owner: LifecycleOwner) {
        NautilusCoupon.registerCouponUseValidObserver(coupon.original, CouponInvalidObserver(fragment))
    }

    override fun onPause(owner: LifecycleOwner) {
        NautilusCoupon.unregisterCouponUseValidObserver(coupon.original)
    }
}
