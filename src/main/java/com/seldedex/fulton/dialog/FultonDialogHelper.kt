/*
 * Builds an AlertDialog from optional parts and applies only the parts that are supplied. Each
 * DialogButton fills the positive, negative or neutral slot with its text, listener and icon.
 * @JvmOverloads lets Java callers pass only the leading arguments.
 */
package com.seldedex.fulton.dialog

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.appcompat.app.AlertDialog

object FultonDialogHelper {
    @JvmOverloads
    fun create(
        context: Context,
        title: String? = null,
        message: String? = null,
        positiveButton: DialogButton? = null,
        negativeButton: DialogButton? = null,
        neutralButton: DialogButton? = null,
        icon: Drawable? = null,
        isCancelable: Boolean = true
    ): AlertDialog {

        val builder = AlertDialog.Builder(context).apply {
            // A null or blank title is skipped, so "  " gives a dialog with no title.
            if (title != null && !title.isBlank())
                setTitle(title)
            if (message != null && !message.isBlank())
                setMessage(message)
            if (positiveButton != null) {
                setPositiveButton(
                    positiveButton.buttonText,
                    positiveButton.onClickLister
                )
                // The icon is passed on even when it is null.
                setPositiveButtonIcon(positiveButton.buttonIcon)
            }
            if (negativeButton != null) {
                setNegativeButton(
                    negativeButton.buttonText,
                    negativeButton.onClickLister
                )
                setNegativeButtonIcon(negativeButton.buttonIcon)
            }
            if (neutralButton != null) {
                setNeutralButton(
                    neutralButton.buttonText,
                    neutralButton.onClickLister
                )
                setNeutralButtonIcon(neutralButton.buttonIcon)
            }
            if (icon != null)
                setIcon(icon)
            // Always applied, and true unless the caller says otherwise.
            setCancelable(isCancelable)
        }
        // The dialog is returned without being shown, so the caller must show it.
        return builder.create()
    }
}
