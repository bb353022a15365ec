package custom.coupon

import android.content.DialogInterface
import com.seldedex.ma2.coupon.view.CouponDetailNavParams
import com.seldedex.ma2.tools.livedata.RequestResult
import com.seldedex.ma2.view.NautilusErrorDialogFragment

/**
 * Error dialog that may refetch the coupon when it is dismissed or cancelled. One that the fragment
 * manager re-creates (rotation, process restore) keeps its texts, which live in the arguments, but
 * not the request result or the screen, so closing it refetches nothing.
 */
class CouponDetailErrorMaybeOfflineDialogFragment(
    private val requestResult: RequestResult? = null,
    private val fragment: CustomCouponDetailFragment? = null,
    private val navParams: CouponDetailNavParams? = null,
) : NautilusErrorDialogFragment() {

    private var cancelHandled = false

    override fun onDismiss(dialogInterface: DialogInterface) {
        super.onDismiss(dialogInterface)
        if (cancelHandled) cancelHandled = false else onDismissDialog()
    }

    override fun onCancel(dialogInterface: DialogInterface) {
        super.onCancel(dialogInterface)
        cancelHandled = true
        onDismissDialog()
    }

    /**
     * Refetches only when the result carries a non-blank message. A null or blank message closes
     * the dialog without retrying.
     */
    private fun onDismissDialog() {
        requestResult?.message?.let {
            if (it.isNotBlank() && fragment != null && navParams != null) {
                fragment.viewModel.fetchCoupon(
                    navParams.couponId,
                    navParams.couponType,
                    navParams.exchangeId
                )
            }
        }
    }
}
