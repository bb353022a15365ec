/*
 * Does nothing on click; SendErrorDismissListener closes the screen.
 */
package custom.memberattribute

import android.content.DialogInterface

object SendErrorOkListener : DialogInterface.OnClickListener {
  override fun onClick(dialog: DialogInterface?, which: Int) {
    // not implemented
  }
}
