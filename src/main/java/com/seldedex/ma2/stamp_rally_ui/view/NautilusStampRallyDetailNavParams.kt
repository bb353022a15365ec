/*
 * Moves the detail screen's navigation parameters in and out of a Bundle. createBundle writes the
 * rally id, the single flag and an optional push id under fixed private keys, and parse reads them
 * back into an anonymous implementation. Because the keys are private, parse can only find values
 * written by createBundle.
 */
package com.seldedex.ma2.stamp_rally_ui.view

import android.os.Bundle

import androidx.core.os.bundleOf

import com.seldedex.ma2.stamp.StampRally

abstract class NautilusStampRallyDetailNavParams {
    abstract val stampRallyId: Int
    abstract val isSingle: Boolean
    abstract val pushId: Int?

    companion object {
        private const val ARGS_STAMP_RALLY_ID = "ARGS_STAMP_RALLY_ID"
        private const val ARGS_FLAG_SINGLE = "ARGS_FLAG_SINGLE"
        private const val ARG_PUSH_ID = "pushId"

        @JvmStatic
        fun createBundle(stampRallyId: Int, isSingle: Boolean = false, pushId: Int? = null): Bundle {
            return bundleOf(
                ARGS_STAMP_RALLY_ID to stampRallyId,
                ARGS_FLAG_SINGLE to isSingle,
                ARG_PUSH_ID to pushId
            )
        }

        @JvmStatic
        fun createBundle(stampRally: StampRally, isSingle: Boolean = false, pushId: Int? = null): Bundle {
            return createBundle(
                stampRally.stampRallyId,
                isSingle,
                pushId
            )
        }

        @JvmStatic
        fun parse(value: Bundle): NautilusStampRallyDetailNavParams {
            return object : NautilusStampRallyDetailNavParams() {
                /**
                 * Missing keys fall back to Bundle defaults: 0 for the id and false for the flag.
                 */
                override val stampRallyId: Int = value.getInt(ARGS_STAMP_RALLY_ID)

                override val isSingle: Boolean = value.getBoolean(ARGS_FLAG_SINGLE)

                // A push id of 0 or less means no push id was given
                override val pushId: Int? = value.getInt(ARG_PUSH_ID, 0).let {
                    // For example, a pushId of null stored by createBundle reads back as the
                    // default 0 and becomes null, 7 stays 7, and -3 becomes null.
                    if (it <= 0) {
                        null
                    } else {
                        it
                    }
                }
            }
        }
    }
}
