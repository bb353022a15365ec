/*
 * Shows a fixed message as a long-duration Android toast in the given context.
 */
package com.seldedex.fulton.fultontest

import android.content.Context
import android.widget.Toast

object FultonToast {
    fun showFultonToast(context: Context) {
        Toast.makeText(context, "このメッセージはFultonライブラリが表示しています。", Toast.LENGTH_LONG).show()
    }
}
