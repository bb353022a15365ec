/*
 * Finishes the activity with RESULT_CANCELED once the send-error dialog is dismissed, so a failed
 * upload also leaves the screen.
 */
package custom.memberattribute

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent

class SendErrorDismissListener(
  private val activity: CustomUserAttributeActivity
) : DialogInterface.OnDismissListener {
  override fun onDismiss(dialog: DialogInterface?) {
    activity.setResult(Activity.RESULT_CANCELED, Intent())
    activity.finish()
  }
}
