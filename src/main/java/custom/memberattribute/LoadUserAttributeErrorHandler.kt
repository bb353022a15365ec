/*
 * Handles exceptions from the attribute load coroutine by logging them and showing an error dialog
 * that cannot be cancelled. Because back and outside taps cannot close it, the OK button is the
 * way out, and dismissing the dialog calls LoadErrorDismissListener, which finishes the activity
 * as cancelled.
 */
package custom.memberattribute

import androidx.appcompat.app.AlertDialog
import com.seldedex.ma2.tools.logging.Plank
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class LoadUserAttributeErrorHandler(
  private val activity: CustomUserAttributeActivity
) : AbstractCoroutineContextElement(CoroutineExceptionHandler),
  CoroutineExceptionHandler {
  override fun handleException(
    context: CoroutineContext,
    exception: Throwable
  ) {
    Plank.e(exception)
    AlertDialog.Builder(activity)
      .setMessage("アンケートの取得に失敗しました")
      .setPositiveButton("OK", LoadErrorOkListener)
      .setOnDismissListener(LoadErrorDismissListener(activity))
      .setCancelable(false)
      .create()
      .show()
  }
}
