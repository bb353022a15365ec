/*
 * Builds a dialog with one system OK button and an optional listener, and returns it without
 * showing it.
 */
package com.seldedex.fulton.dialog

import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog

object FultonOKDialogHelper {

    /**
     * Generates Java overloads that drop the trailing defaulted parameters.
     */
    @JvmOverloads
    fun create(
        context: Context,
        title: String? = null,
        message: String? = null,
        onClickLister: DialogInterface.OnClickListener? = null,
        isCancelable: Boolean = true) : AlertDialog {

        return AlertDialog.Builder(context)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(android.R.string.ok, onClickLister)
            .setCancelable(isCancelable)
            .create()
    }
}
