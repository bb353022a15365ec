/*
 * Opens an email app with an optional recipient, subject and body. If no app can handle the
 * request, it shows an OK dialog with the given error texts, or with string resources when those
 * are null.
 */
package com.seldedex.fulton.fultonutil

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.seldedex.fulton.dialog.FultonOKDialogHelper
import com.seldedex.fultontest.R

object FultonMailUtil {
    /**
     * Creates Java overloads, so Java callers can leave off the trailing optional parameters.
     */
    @JvmOverloads
    fun sendMail(context: Context,
                 mailAddress: String? = null,
                 mailTitle: String? = null,
                 mailText: String? = null,
                 errTitle: String? = null,
                 errMessage: String? = null) {
        val intent = Intent(Intent.ACTION_SENDTO)
        // ACTION_SENDTO with a mailto: URI limits the handlers to email apps.
        intent.data = Uri.parse("mailto:")
        if (mailAddress != null) {
            intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(mailAddress))
        }
        if (mailTitle != null) {
            intent.putExtra(Intent.EXTRA_SUBJECT, mailTitle)
        }
        if (mailText != null) {
            intent.putExtra(Intent.EXTRA_TEXT, mailText)
        }
        // Needed so that a context that is not an Activity can start the intent.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        if (intent.resolveActivity(context.packageManager) != null) {
            context.startActivity(intent)
        } else {
            // No mail app available: show an error dialog instead
            var shownErrTitle = errTitle
            if (shownErrTitle == null) shownErrTitle = context.getString(R.string.fulton_sendmail_failed_title)
            var shownErrMessage = errMessage
            if(shownErrMessage==null) shownErrMessage = context.getString(R.string.fulton_sendmail_failed_message)
            FultonOKDialogHelper.create(context, shownErrTitle, shownErrMessage).show()
        }
    }
}
