/*
 * Carries no rally list values: createBundle gives an empty Bundle, and parse ignores its input
 * and returns an empty instance.
 */
package com.seldedex.ma2.stamp_rally_ui.view

import android.os.Bundle

/**
 * スタンプラリー一覧画面のパラメータ (現在は項目なし)
 */
abstract class NautilusStampRallyListNavParams {
    companion object {
        @JvmStatic
        fun createBundle(): Bundle = Bundle()

        @JvmStatic
        fun parse(value: Bundle): NautilusStampRallyListNavParams = object : NautilusStampRallyListNavParams() {}
    }
}
