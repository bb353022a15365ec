/*
 * Writes a push id into a Bundle and reads it back as a
 * NautilusNotificationDisasterDetailNavParams through one shared key.
 */
package com.seldedex.ma2.notification_ui.view

import android.os.Bundle

import androidx.core.os.bundleOf

import kotlin.jvm.JvmStatic

abstract class NautilusNotificationDisasterDetailNavParams() {
    abstract val pushId: Int

    companion object {
        private const val ARG_PUSH_ID = "pushId"

        @JvmStatic
        fun createBundle(pushId: Int): Bundle {
            return bundleOf(ARG_PUSH_ID to pushId)
        }

        @JvmStatic
        fun parse(value: Bundle): NautilusNotificationDisasterDetailNavParams {
            return object : NautilusNotificationDisasterDetailNavParams() {
                /**
                 * Bundle.getInt yields 0 when the key is absent.
                 */
                override val pushId: Int = value.getInt(ARG_PUSH_ID)
            }
        }
    }
}
