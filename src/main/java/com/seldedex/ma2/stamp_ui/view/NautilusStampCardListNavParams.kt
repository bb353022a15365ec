/*
 * Carries no values: createBundle returns an empty bundle, and parse ignores its input and returns
 * a fresh anonymous instance.
 */
package com.seldedex.ma2.stamp_ui.view

import android.os.Bundle

/**
 * スタンプカード一覧画面のパラメータ (現在は項目なし)
 */
abstract class NautilusStampCardListNavParams {
    companion object {
        @JvmStatic
        fun createBundle(): Bundle = Bundle()

        @JvmStatic
        fun parse(value: Bundle): NautilusStampCardListNavParams = object : NautilusStampCardListNavParams() {}
    }
}
