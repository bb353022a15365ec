/*
 * Builds a dialog with a single OK button for network errors, falling back to string resources for
 * the title and message.
 */
package com.seldedex.fulton.dialog

import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import com.seldedex.fultontest.R

object FultonNetworkErrorDialogHelper {
    @JvmOverloads
    fun create(
        context: Context,
        title: String? = null,
        message: String? = null,

        onClickLister: DialogInterface.OnClickListener? = null
    ): AlertDialog {

        return AlertDialog.Builder(context)
            .setTitle(
                title ?: context.getString(R.string.fulton_network_error_dialog_title)
            )
            .setMessage(
                message ?: context.getString(R.string.fulton_network_error_dialog_message)
            )
            .setPositiveButton(android.R.string.ok, onClickLister)
            .create()
    }
}
