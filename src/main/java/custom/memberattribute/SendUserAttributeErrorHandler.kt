/*
 * Handles exceptions from the upload coroutine by re-enabling submit, logging the error and
 * showing a dialog that cannot be cancelled. Dismissing that dialog finishes the activity as
 * cancelled through SendErrorDismissListener.
 */
package custom.memberattribute

import androidx.appcompat.app.AlertDialog
import com.seldedex.ma2.tools.logging.Plank
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class SendUserAttributeErrorHandler(
  private val activity: CustomUserAttributeActivity
) : AbstractCoroutineContextElement(CoroutineExceptionHandler),
  CoroutineExceptionHandler {
  override fun handleException(
    context: CoroutineContext,
    exception: Throwable
  ) {
    // Undoes the disable done before the upload in sendUserAttribute.
    activity.binding.buttonSubmit.isEnabled = true

    Plank.e(exception)
    AlertDialog.Builder(activity)
      .setMessage("アンケートの送信に失敗しました")
      .setPositiveButton("OK", SendErrorOkListener)
      .setOnDismissListener(SendErrorDismissListener(activity))
      .setCancelable(false)
      .create()
      .show()
  }
}
