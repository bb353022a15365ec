/*
 * Shows a yes/no confirmation dialog that cannot be cancelled and reports the user's answer
 * together with a push id. newInstance writes the message and push id into the fragment arguments
 * with createBundle, and onCreateDialog reads them back with parse. Each button posts a fragment
 * result under REQUEST_KEY, built with NautilusWithPushIdConfirmDialogResult, and then dismisses
 * the dialog. The host should create the fragment through newInstance; without arguments the
 * dialog shows no message and reports pushId -1.
 */
package com.seldedex.ma2.view

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.setFragmentResult

class NautilusWithPushIdConfirmDialogFragment: DialogFragment() {

    companion object {
        const val REQUEST_KEY = "confirmResult"

        fun newInstance(message: String, pushId: Int): NautilusWithPushIdConfirmDialogFragment {
            return NautilusWithPushIdConfirmDialogFragment().apply {
                arguments = WithPushIdConfirmDialogFragmentParams.createBundle(message, pushId)
            }
        }
    }

    /**
     * Typed view of the arguments bundle. Its keys are private, so createBundle and parse are the
     * only way to write and read them.
     */
    abstract class WithPushIdConfirmDialogFragmentParams {
        internal abstract val pushId: Int
        internal abstract val message: String?

        companion object {
            private const val ARG_MESSAGE_TEXT = "message"
            private const val ARG_PUSH_ID = "pushId"

            internal fun createBundle(message: String, pushId: Int): Bundle {
                return bundleOf(
                    ARG_MESSAGE_TEXT to message,
                    ARG_PUSH_ID to pushId)
            }

            internal fun parse(value: Bundle?): WithPushIdConfirmDialogFragmentParams {
                return object: WithPushIdConfirmDialogFragmentParams() {
                    /**
                     * A null bundle gives -1 here; a bundle without this key gives 0 instead,
                     * which is Bundle.getInt's default.
                     */
                    override val pushId: Int = value?.getInt(ARG_PUSH_ID) ?: -1
                    override val message: String? = value?.getString(ARG_MESSAGE_TEXT)
                }
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The dialog is not cancellable, so back presses and outside touches don't close it and a
        // result comes only from a button.
        isCancelable = false

        // When the fragment has no activity, the lambda is skipped and the plain base dialog,
        // without buttons, is returned.
        val dialog = activity?.let {
            val builder = AlertDialog.Builder(it)
            val params = WithPushIdConfirmDialogFragmentParams.parse(arguments)
            builder.setMessage(params.message)
            builder.setPositiveButton(NautilusView.config.generalYes) { _, _ ->
                setFragmentResult(REQUEST_KEY, NautilusWithPushIdConfirmDialogResult.createBundle(pushId = params.pushId, result = true))
                dismiss()
            }
            builder.setNegativeButton(NautilusView.config.generalNo) { _, _ ->
                setFragmentResult(REQUEST_KEY, NautilusWithPushIdConfirmDialogResult.createBundle(pushId = params.pushId, result = false))
                dismiss()
            }
            builder.create()
        }
        return dialog ?: super.onCreateDialog(savedInstanceState)
    }
}
