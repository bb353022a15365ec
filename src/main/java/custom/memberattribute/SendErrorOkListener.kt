package custom.memberattribute

import android.content.DialogInterface

/**
 * Left empty because the button click dismisses the dialog, and the dismiss listener does the
 * actual work.
 */
object SendErrorOkListener : DialogInterface.OnClickListener {
  override fun onClick(di: DialogInterface?, i: Int) {
    // not implemented
  }
}
