/*
 * Keeps a coupon-validity listener registered only while the screen is resumed. On resume it
 * registers a callback with NautilusCoupon for the coupon's original object and asks the view
 * model to check the login status. On pause it unregisters that callback.
 */
package custom.coupon

import android.view.View
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.seldedex.ma2.coupon.Coupon
import com.seldedex.ma2.coupon.NautilusCoupon
import com.seldedex.ma2.coupon.view.CouponForView

class CouponLifecycleObserver(
    private val coupon: CouponForView,
    private val fragment: CustomCouponDetailFragment
) : DefaultLifecycleObserver {
    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)

        NautilusCoupon.registerCouponUseValidObserver(coupon.original,
            object : NautilusCoupon.NautilusCouponUseValidObserver {
                override fun onCouponInvalid(coupon: Coupon) {
                    fragment._binding?.apply {
                        // Only a visible barcode is swapped for the expired notice, so a hidden
                        // barcode stays hidden; a null binding skips the update entirely.
                        if (containerBarcode.visibility == View.VISIBLE) {
                            containerBarcode.visibility = View.GONE
                            couponDetailExpired.visibility = View.VISIBLE
                        }
                    }
                }

            }
        )
        fragment.viewModel.checkLoginStatus()
    }

    override fun onPause(owner: LifecycleOwner) {
        NautilusCoupon.unregisterCouponUseValidObserver(coupon.original)
        super.onPause(owner)
    }
}
