package com.seldedex.ma2.coupon.view

import android.content.DialogInterface

import com.seldedex.ma2.tools.livedata.RequestResult
import com.seldedex.ma2.view.NautilusErrorDialogFragment

/**
 * One that the fragment manager re-creates (rotation, process restore) keeps its texts, which live
 * in the arguments, but not the request result or the screen, so closing it refetches nothing.
 */
internal class CouponDetailErrorMaybeOfflineDialogFragment(private val requestResult: RequestResult? = null, private val fragment: CouponDetailFragment? = null, private val navParams: CouponDetailNavParams? = null) : NautilusErrorDialogFragment() {

    private var cancelHandled = false

    /**
     * Dismissing and cancelling both run the same retry check.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        if (cancelHandled) cancelHandled = false else onDismissDialog()
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        onDismissDialog()
        cancelHandled = true
    }

    private fun onDismissDialog() {
        // オフライン判定
        requestResult?.message?.let {
            // A null or blank message skips the retry; only a non-blank message refetches the
            // coupon with the same nav params.
            if (it.isNotBlank() && fragment != null && navParams != null) {
                val viewModel = fragment.viewModel
                viewModel.fetchCoupon(navParams.couponId, navParams.couponType, navParams.exchangeId)
            }
        }
    }
}
