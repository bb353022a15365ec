package com.seldedex.ma2.coupon.view

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.ActivityResultRegistry
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/**
 * A screen that hosts coupon lists. The lists open coupon details through its observer, so the
 * host hears of the result.
 */
interface CouponListFragmentLifecycle {
    val couponListFragmentLifecycleObserver: CouponListFragmentLifecycleObserver
}

/**
 * Registers the coupon detail launcher when its owner is created and passes each detail result on.
 */
abstract class CouponListFragmentLifecycleObserver(private val registry: ActivityResultRegistry) :
    DefaultLifecycleObserver {
    private lateinit var couponDetailLauncher: ActivityResultLauncher<Intent>

    override fun onCreate(owner: LifecycleOwner) {
        couponDetailLauncher = registry.register(
            "couponDetail", owner, CouponDetailFragment.CouponDetailResultContract()
        ) { event ->
            event?.let { onCouponDetailResult(it.couponId, it.categoryList.orEmpty()) }
        }
    }

    fun startCouponDetailActivity(intent: Intent) {
        couponDetailLauncher.launch(intent)
    }

    /** Called with the coupon and its categories when the detail screen reports a change. */
    abstract fun onCouponDetailResult(couponId: Int, categoryIdList: List<Int>)
}
