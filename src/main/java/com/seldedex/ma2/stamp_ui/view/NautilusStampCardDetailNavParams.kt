/*
 * Packs a stamp card id, a single flag and an optional push id into a Bundle for navigation, and
 * parse reads them back as a params object. Both createBundle overloads and parse share the same
 * keys, so any key change must be made in all of them.
 */
package com.seldedex.ma2.stamp_ui.view

import android.os.Bundle
import androidx.core.os.bundleOf
import com.seldedex.ma2.stamp.StampCard

@Suppress("RedundantVisibilityModifier", "MemberVisibilityCanBePrivate")
abstract class NautilusStampCardDetailNavParams {
    abstract val stampCardId: Int
    abstract val isSingle: Boolean
    abstract val pushId: Int?

    companion object {
        private const val ARGS_STAMP_CARD_ID = "ARGS_STAMP_CARD_ID"
        private const val ARGS_FLAG_SINGLE = "ARGS_FLAG_SINGLE"
        private const val ARG_PUSH_ID = "pushId"

        // Because there is no @JvmOverloads, Java callers see only the version that takes all
        // three arguments.
        @JvmStatic
        public fun createBundle(stampCardId: Int, isSingle: Boolean = false, pushId: Int? = null): Bundle {
            return bundleOf(
                ARGS_STAMP_CARD_ID to stampCardId,
                ARGS_FLAG_SINGLE to isSingle,
                ARG_PUSH_ID to pushId
            )
        }

        @JvmStatic
        public fun createBundle(stampCard: StampCard, isSingle: Boolean = false, pushId: Int? = null): Bundle {
            return createBundle(stampCard.stampCardId, isSingle, pushId)
        }

        @JvmStatic
        public fun parse(value: Bundle): NautilusStampCardDetailNavParams {
            return object : NautilusStampCardDetailNavParams() {
                /**
                 * A missing key reads as 0 here and as false for isSingle.
                 */
                override val stampCardId: Int = value.getInt(ARGS_STAMP_CARD_ID)
                override val isSingle: Boolean = value.getBoolean(ARGS_FLAG_SINGLE)
                /**
                 * A null pushId is stored as a null value, which getInt turns into the default 0,
                 * which then becomes null again; any id of 0 or below, for example -3, also comes
                 * back as null.
                 */
                override val pushId: Int? = value.getInt(ARG_PUSH_ID, 0).takeIf { it > 0 }
            }
        }
    }
}
