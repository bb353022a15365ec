/*
 * Holds the text, optional icon and click listener for one FultonDialogHelper dialog button.
 */
package com.seldedex.fulton.dialog

import android.content.DialogInterface
import android.graphics.drawable.Drawable

class DialogButton (
    var buttonText: String,
    var buttonIcon: Drawable? = null,
    var onClickLister: DialogInterface.OnClickListener? = null
)
