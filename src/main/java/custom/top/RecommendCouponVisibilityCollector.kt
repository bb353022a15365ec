/*
 * Shows the recommended coupon section when true is emitted and removes it from the layout with
 * GONE when false is emitted.
 */
package custom.top

import android.view.View
import kotlinx.coroutines.flow.FlowCollector

class RecommendCouponVisibilityCollector(private val fragment: CustomTopFragment) : FlowCollector<Boolean> {

    override suspend fun emit(value: Boolean) {
        fragment.binding.layoutBody.layoutRecommendCoupon.visibility =
            if (value) View.VISIBLE else View.GONE
    }


}
