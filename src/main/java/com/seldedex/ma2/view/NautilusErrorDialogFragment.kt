package com.seldedex.ma2.view

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment

/**
 * An error dialog: title, message and one button that dismisses it. Subclasses react to the
 * dismissal (close the screen, finish the app...).
 */
open class NautilusErrorDialogFragment : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = arguments ?: Bundle()
        return AlertDialog.Builder(requireContext())
            .setTitle(args.getString(ARG_TITLE))
            .setMessage(args.getString(ARG_MESSAGE))
            .setPositiveButton(args.getString(ARG_BUTTON_TEXT) ?: NautilusView.generalClose) { _, _ -> dismiss() }
            .create()
    }

    companion object {
        internal const val ARG_TITLE = "title"
        internal const val ARG_MESSAGE = "message"
        internal const val ARG_BUTTON_TEXT = "buttonText"

        @JvmStatic
        fun newInstance(title: String?, message: String?, closeButton: String?): NautilusErrorDialogFragment =
            NautilusErrorDialogFragment().buildNautilusErrorDialogFragment(title, message, closeButton)
    }
}

/** Gives this dialog its title, message and button text; returns it. */
fun <T : NautilusErrorDialogFragment> T.buildNautilusErrorDialogFragment(
    title: String?,
    message: String?,
    buttonText: String?
): T = apply {
    arguments = bundleOf(
        NautilusErrorDialogFragment.ARG_TITLE to title,
        NautilusErrorDialogFragment.ARG_MESSAGE to message,
        NautilusErrorDialogFragment.ARG_BUTTON_TEXT to buttonText
    )
}
