/*
 * Packs and unpacks the confirm dialog's fragment result. The dialog writes the push id and the
 * yes/no answer with createBundle, and the REQUEST_KEY listener reads them back with parse. A null
 * bundle parses as pushId -1 and confirmResult false.
 */
package com.seldedex.ma2.view

import android.os.Bundle
import androidx.core.os.bundleOf

abstract class NautilusWithPushIdConfirmDialogResult {
    abstract val pushId: Int
    abstract val confirmResult: Boolean

    companion object {
        private const val ARG_PUSH_ID = "pushId"
        private const val ARG_CONFIRM_RESULT = "confirmResult"

        @JvmStatic
        fun createBundle(pushId: Int, result: Boolean): Bundle {
            return bundleOf(
                ARG_PUSH_ID to pushId,
                ARG_CONFIRM_RESULT to result)
        }

        @JvmStatic
        fun parse(value: Bundle?): NautilusWithPushIdConfirmDialogResult {
            return object: NautilusWithPushIdConfirmDialogResult() {
                override val pushId: Int = value?.getInt(ARG_PUSH_ID) ?: -1
                override val confirmResult: Boolean = value?.getBoolean(ARG_CONFIRM_RESULT) ?: false
            }
        }
    }


}
