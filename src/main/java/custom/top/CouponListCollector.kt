/*
 * Replaces the coupon list adapter with one built from each emitted list, so taps go to
 * CouponDetailClickHandler.
 */
package custom.top

import com.seldedex.ma2.coupon.Coupon
import kotlinx.coroutines.flow.FlowCollector

class CouponListCollector(private val fragment: CustomTopFragment) : FlowCollector<List<Coupon>> {

    override suspend fun emit(value: List<Coupon>) {
        fragment.binding.layoutBody.recyclerCoupon.adapter =
            TopCouponAdapter(fragment.requireContext(), value, CouponDetailClickHandler(fragment))

    }


}
