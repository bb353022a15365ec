package custom.utils

import android.app.Activity
import androidx.core.net.MailTo
import com.seldedex.fulton.fultonutil.FultonMailUtil

/** Opens the mail app for a mailto: link of the web view. */
object MailUtils {
    fun sendMail(activity: Activity, mailTo: MailTo) {
        FultonMailUtil.sendMail(activity, mailTo.to, mailTo.subject, mailTo.body)
    }
}
