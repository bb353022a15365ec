/*
 * Carries the lottery ID and optional push notification ID to the lottery detail screen:
 * createBundle writes them under fixed keys, and parse reads them back into an anonymous params
 * instance.
 */
package com.seldedex.ma2.lottery_ui.view

import android.os.Bundle
import androidx.core.os.bundleOf

/**
 * 抽選詳細画面への遷移パラメータ
 */
abstract class LotteryDetailNavParams {

    /**
     * 抽選ID
     */
    abstract val lotteryId: Int

    /**
     * プッシュ通知ID
     */
    abstract val pushId: Int?

    companion object {
        private const val ARG_LOTTERY_ID = "lotteryId"
        private const val ARG_PUSH_ID = "pushId"

        @JvmStatic
        fun createBundle(
            lotteryId: Int,
            pushId: Int? = null
        ): Bundle {
            return bundleOf(
                ARG_LOTTERY_ID to lotteryId,
                ARG_PUSH_ID to pushId
            )
        }

        @JvmStatic
        fun parse(value: Bundle): LotteryDetailNavParams {
            return object : LotteryDetailNavParams() {
                override val lotteryId =
                    value.getInt(ARG_LOTTERY_ID, 0)
                /**
                 * A null push ID is stored as null, which getInt reads as the default 0; takeIf
                 * turns 0 or any negative value back into null.
                 */
                override val pushId =
                    value.getInt(ARG_PUSH_ID, 0).takeIf { it > 0 }
            }
        }
    }
}
