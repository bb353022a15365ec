/*
 * Packs a rally's id, title and check point list into a Bundle and reads them back. createBundle
 * and parse share the private keys, so a key changed here changes both writing and reading.
 */
package com.seldedex.ma2.stamp_rally_ui.view

import android.os.Build
import android.os.Bundle
import androidx.core.os.bundleOf
import com.seldedex.ma2.stamp.CheckPoint

/**
 * スポット一覧画面のパラメータ
 */
abstract class NautilusStampRallySpotListNavParams {
    abstract val stampRallyId: Int
    abstract val stampRallyTitle: String
    abstract val checkPointList: List<CheckPoint>

    companion object {
        private const val ARGS_STAMP_RALLY_ID = "ARGS_STAMP_RALLY_ID"
        private const val ARGS_STAMP_RALLY_TITLE = "ARGS_STAMP_RALLY_TITLE"
        private const val ARGS_CHECK_POINT_LIST = "ARGS_CHECK_POINT_LIST"

        // The list is copied into a new ArrayList before it goes into the Bundle.
        @JvmStatic
        fun createBundle(stampRallyId: Int, stampRallyTitle: String, checkPointList: List<CheckPoint>): Bundle = bundleOf(
            ARGS_STAMP_RALLY_ID to stampRallyId,
            ARGS_STAMP_RALLY_TITLE to stampRallyTitle,
            ARGS_CHECK_POINT_LIST to ArrayList(checkPointList)
        )

        @JvmStatic
        fun parse(value: Bundle): NautilusStampRallySpotListNavParams = object : NautilusStampRallySpotListNavParams() {
            // A missing id reads as 0, and a missing title reads as an empty string.
            override val stampRallyId: Int = value.getInt(ARGS_STAMP_RALLY_ID)
            override val stampRallyTitle: String = value.getString(ARGS_STAMP_RALLY_TITLE).orEmpty()
            // API 33 and later use the typed overload, and older versions use the deprecated one.
            // A missing list gives an empty list.
            override val checkPointList: List<CheckPoint> = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                value.getParcelableArrayList(ARGS_CHECK_POINT_LIST, CheckPoint::class.java)
            } else {
                @Suppress("DEPRECATION")
                value.getParcelableArrayList(ARGS_CHECK_POINT_LIST)
            }).orEmpty()
        }
    }
}
