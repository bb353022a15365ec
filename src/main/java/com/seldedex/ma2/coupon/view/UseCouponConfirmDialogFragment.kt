/*
 * A confirmation dialog whose texts come from arguments and whose button presses go to a listener
 * set after creation; UseCouponConfirmListener ties the positive answer to the detail ViewModel's
 * useCoupon.
 */
package com.seldedex.ma2.coupon.view

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment

/**
 * Asks before a coupon is used; the answer goes to the listener.
 */
class UseCouponConfirmDialogFragment : DialogFragment() {
    interface Listener {
        fun onConfirm()
        /**
         * Only the negative button calls this; other ways of closing the dialog call neither
         * method.
         */
        fun onCancel() {}
    }

    /**
     * Kept only in this field, not in the arguments, so a dialog recreated by the system has no
     * listener until one is set again.
     */
    private var listener: Listener? = null

    fun setOnConfirmListener(listener: Listener?) {
        this.listener = listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        // An empty title becomes null, so the dialog shows no title.
        return AlertDialog.Builder(requireContext())
            .setTitle(args.getString(ARG_TITLE)?.takeIf { it.isNotEmpty() })
            .setMessage(args.getString(ARG_MESSAGE))
            .setPositiveButton(args.getString(ARG_APPROVE)) { _, _ -> listener?.onConfirm() }
            .setNegativeButton(args.getString(ARG_REJECT)) { _, _ -> listener?.onCancel() }
            .create()
    }

    companion object {
        private const val ARG_TITLE = "title"
        private const val ARG_MESSAGE = "message"
        private const val ARG_APPROVE = "approve"
        private const val ARG_REJECT = "reject"

        @JvmStatic
        fun newInstance(title: String, message: String, approveButtonLabel: String, rejectButtonLabel: String) =
            UseCouponConfirmDialogFragment().apply {
                arguments = bundleOf(
                    ARG_TITLE to title, ARG_MESSAGE to message,
                    ARG_APPROVE to approveButtonLabel, ARG_REJECT to rejectButtonLabel
                )
            }
    }
}

/**
 * Uses the shown coupon once the member confirms.
 */
internal class UseCouponConfirmListener(
    private val fragment: CouponDetailFragment,
    private val coupon: CouponForView
) : UseCouponConfirmDialogFragment.Listener {
    override fun onConfirm() {
        // Declining leaves the coupon unused, as onCancel keeps its empty default.
        fragment.viewModel.useCoupon(coupon)
    }
}
