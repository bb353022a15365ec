/*
 * Builds a dialog with system OK and Cancel labels and a separate optional listener for each
 * button.
 */
package com.seldedex.fulton.dialog

import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog

object FultonOKCancelDialogHelper {
    @JvmOverloads
    fun create(
        context: Context,
        title: String? = null,
        message: String? = null,
        onClickListerPositive: DialogInterface.OnClickListener? = null,
        onClickListerNegative: DialogInterface.OnClickListener? = null,
        isCancelable: Boolean = true
    ): AlertDialog {

        return AlertDialog.Builder(context)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(android.R.string.ok, onClickListerPositive)
            .setNegativeButton(android.R.string.cancel, onClickListerNegative)
            .setCancelable(isCancelable)
            .create()
    }
}
