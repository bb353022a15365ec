/*
 * Shows a help dialog with the given title and message and a single OK button that dismisses it.
 * An empty title or message is left out, and the dialog dismisses itself whenever the fragment
 * pauses.
 */
package com.seldedex.measarnote.ar.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.text.TextUtils

import androidx.fragment.app.DialogFragment

import com.seldedex.measarnote.R

/**
 * AR測定のヘルプを表示するDialogFragment
 *
 * @param [title] ダイアログタイトル
 * @param [message] ダイアログメッセージ
 */
class ARMeasureHelpDialogFragment(private val title: String,
                                  private val message: String) : DialogFragment() {

    /**
     * True when the title or the message is non-empty, meaning the dialog would show more than
     * just the OK button.
     */
    @Suppress("unused")
    val canShow: Boolean
        get() = !TextUtils.isEmpty(title) || !TextUtils.isEmpty(message)

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder: AlertDialog.Builder = AlertDialog.Builder(activity)

        if (TextUtils.isEmpty(title).not()) {
            builder.setTitle(title)
        }

        if (TextUtils.isEmpty(message).not()) {
            builder.setMessage(message)
        }

        builder.setPositiveButton(R.string.mn_string_ok) { _, _ ->
            dismiss()
        }

        return builder.create()
    }

    override fun onPause() {
        super.onPause()
        dismiss()
    }
}
