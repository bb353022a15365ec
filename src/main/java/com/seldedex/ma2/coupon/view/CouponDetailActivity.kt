/*
 * Hosts the coupon detail screen by placing CouponDetailFragment into its container, with the
 * launching intent's extras as arguments. onCreate first checks the module status. If it is
 * uninitialized, it hands control to the application's force-restart hook and skips the layout
 * entirely. The fragment is added only on first creation. The deprecated createIntent forwards to
 * the coupon router with a bundle from CouponDetailNavParams.
 */
package com.seldedex.ma2.coupon.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.seldedex.ma2.config.NautilusConfig
import com.seldedex.ma2.core.NautilusApplicationInterface
import com.seldedex.ma2.core.NautilusModuleStatus
import com.seldedex.ma2.coupon.CouponType
import com.seldedex.ma2.coupon.NautilusCoupon
import com.seldedex.ma2.coupon.R
import kotlin.jvm.JvmStatic

/**
 * クーポン詳細画面<br>
 * クーポン詳細画面の表示を担います。<br>
 *
 * @see CouponDetailFragment.newInstance
 * @see CouponDetailNavParams.createBundle
 *
 * @suppress

 */
class CouponDetailActivity : AppCompatActivity() {

    companion object {
        /**
         * create intent for the coupon detail screen
         *
         * @param context context
         * @param couponId クーポン情報のID
         * @param couponType クーポンの種類
         * @param exchangeId 交換所ID
         *
         * @return intent
         */
        @JvmStatic
        @Deprecated(
            message = "NautilusCouponRouter を使った実装に差し替えてください",
            replaceWith = ReplaceWith(
                "NautilusCoupon.router.routeCouponDetail(context, CouponDetailNavParams.createBundle(couponId, couponType))",
                "com.seldedex.ma2.coupon.NautilusCoupon",
                "com.seldedex.ma2.coupon.view.CouponDetailNavParams"
            )
        )
        /**
         * Packs the coupon id, exchange id (null by default) and type into the nav bundle, and
         * returns whatever intent the router produces for it.
         */
        fun createIntent(context: Context, couponId: Int, couponType: CouponType, exchangeId: Int? = null): Intent {
            return NautilusCoupon.router.routeCouponDetail(
                context = context,
                params = CouponDetailNavParams.createBundle(
                    couponId = couponId,
                    exchangeId = exchangeId,
                    couponType = couponType
                )
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Returning here leaves the activity without content, leaving recovery to the application
        // when it implements NautilusApplicationInterface.
        if (NautilusConfig.moduleStatus == NautilusModuleStatus.UNINITIALIZED) {
            (application as? NautilusApplicationInterface)?.onActivityForceRestart(this)
            return
        }
        setContentView(R.layout.activity_coupon_detail)

        // Only on first creation; after recreation the restored detail fragment is kept.
        if (savedInstanceState == null) supportFragmentManager.beginTransaction().apply {
            replace(
                R.id.container,
                CouponDetailFragment.newInstance(intent.extras!!)
            )
        }.commit()
    }
}
