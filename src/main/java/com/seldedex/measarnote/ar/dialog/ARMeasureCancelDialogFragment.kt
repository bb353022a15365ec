/*
 * Asks the user to confirm leaving AR measurement: yes dismisses the dialog and finishes the
 * hosting activity, while no only dismisses it. The title and message are set only when their
 * strings are not blank, and the dialog dismisses itself whenever the fragment pauses.
 */
package com.seldedex.measarnote.ar.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle

import androidx.fragment.app.DialogFragment

import com.seldedex.measarnote.R

class ARMeasureCancelDialogFragment : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder: AlertDialog.Builder = AlertDialog.Builder(activity)

        val title = getString(R.string.mn_03_confirm_dialog_title_cancel_ar_measure)
        if (title.isNotBlank()) {
            builder.setTitle(title)
        }
        val message = getString(R.string.mn_03_confirm_dialog_message_cancel_ar_measure)
        if (message.isNotBlank()) {
            builder.setMessage(message)
        }

        builder.setPositiveButton(R.string.mn_string_yes) { _, _ ->
            dismiss()
            // The safe call skips finish if the fragment has no activity at that moment.
            activity?.finish()
        }

        builder.setNegativeButton(R.string.mn_string_no) { _, _ ->
            dismiss()
        }
        return builder.create()
    }

    override fun onPause() {
        super.onPause()
        dismiss()
    }
}
