package com.seldedex.ma2.coupon.view

import android.content.DialogInterface

import com.seldedex.ma2.tools.livedata.RequestResult
import com.seldedex.ma2.view.NautilusErrorDialogFragment

internal class CouponDetailErrorMaybeOfflineDialogFragment(private val requestResult: RequestResult, private val fragment: CouponDetailFragment, private val navParams: CouponDetailNavParams) : NautilusErrorDialogFragment() {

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
        requestResult.message?.let {
            // A null or blank message skips the retry; only a non-blank message refetches the
            // coupon with the same nav params.
            if (it.isNotBlank()) {
                val viewModel = fragment.viewModel
                viewModel.fetchCoupon(navParams.couponId, navParams.couponType, navParams.exchangeId)
            }
        }
    }
}
