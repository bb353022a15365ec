/*
 * Asks the user to confirm finishing AR measurement, using the partial-done title and message when
 * isMeasuring is true and the done texts otherwise. Yes runs the caller's positive listener, no
 * just closes the dialog, and each dismissal is passed on to the caller's dismiss listener. The
 * dialog dismisses itself on pause, so that listener also runs then.
 */
package com.seldedex.measarnote.ar.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle

import androidx.fragment.app.DialogFragment

import com.seldedex.measarnote.R

class ARMeasureDoneDialogFragment(private val isMeasuring: Boolean,
                                  private val onPositiveClickListener: DialogInterface.OnClickListener,
                                  private val onDismissListener: DialogInterface.OnDismissListener) : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder: AlertDialog.Builder = AlertDialog.Builder(activity)


        val title = if (isMeasuring) {
            getString(R.string.mn_03_confirm_dialog_title_partial_done_ar_measure)
        } else {
            getString(R.string.mn_03_confirm_dialog_title_done_ar_measure)
        }
        if (title.isNotBlank()) {
            builder.setTitle(title)
        }
        val message = if (isMeasuring) {
            getString(R.string.mn_03_confirm_dialog_message_partial_done_ar_measure)
        } else {
            getString(R.string.mn_03_confirm_dialog_message_done_ar_measure)
        }
        if (message.isNotBlank()) {
            builder.setMessage(message)
        }

        builder.setPositiveButton(R.string.mn_string_yes, onPositiveClickListener)

        // A null listener lets no close the dialog without any further action.
        builder.setNegativeButton(R.string.mn_string_no, null)
        return builder.create()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs after the base class's own onDismiss handling has completed.
        onDismissListener.onDismiss(dialog)
    }

    override fun onPause() {
        super.onPause()
        dismiss()
    }
}
