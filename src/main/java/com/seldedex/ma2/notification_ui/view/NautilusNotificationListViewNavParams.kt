/*
 * Writes the push type and toolbar flag into a Bundle and reads them back into an anonymous
 * NautilusNotificationListViewNavParams, with defaults for absent or unknown values.
 */
package com.seldedex.ma2.notification_ui.view

import android.os.Bundle
import androidx.core.os.bundleOf
import com.seldedex.ma2.notification.NautilusPushType

internal abstract class NautilusNotificationListViewNavParams {
    abstract val pushType: NautilusPushType
    abstract val useToolBar: Boolean

    companion object {
        private const val ARGS_PUSH_TYPE = "ARGS_PUSH_TYPE"
        private const val ARGS_USE_TOOL_BAR = "ARGS_USE_TOOL_BAR"

        @JvmStatic
        fun createBundle(pushType: NautilusPushType, useToolBar: Boolean): Bundle {
            // The push type is stored as its typeValue Int rather than the enum, so parse must map
            // it back.
            return bundleOf(
                ARGS_PUSH_TYPE to pushType.typeValue,
                ARGS_USE_TOOL_BAR to useToolBar
            )
        }

        @JvmStatic
        fun parse(value: Bundle): NautilusNotificationListViewNavParams {
            return object : NautilusNotificationListViewNavParams() {
                /**
                 * A missing key yields -1; when fromTypeValue returns null for that or any other
                 * unmatched Int, NORMAL is used.
                 */
                override val pushType: NautilusPushType =
                    NautilusPushType.fromTypeValue(
                        value.getInt(ARGS_PUSH_TYPE, -1)
                    ) ?: NautilusPushType.NORMAL

                /**
                 * Without the key the toolbar is shown.
                 */
                override val useToolBar: Boolean =
                    value.getBoolean(ARGS_USE_TOOL_BAR, true)
            }
        }
    }
}
