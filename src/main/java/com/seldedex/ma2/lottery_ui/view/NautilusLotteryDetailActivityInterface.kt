/*
 * Defines the intent keys for the lottery detail screen and a default routine that any
 * AppCompatActivity implementing this interface can call to read the lottery ID and push ID from
 * its launch intent and put the detail fragment into a container. The nested Builder gives Intent
 * extensions that write those same keys, so both sides of the handoff share one set of names.
 */
package com.seldedex.ma2.lottery_ui.view

import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import com.seldedex.ma2.lottery.Lottery

/**
 * 抽選詳細画面を表示するActivityを定義するインターフェース
 */
interface NautilusLotteryDetailActivityInterface {

    companion object {
        /**
         * 抽選IDを受け取るためのIntent keyの定数
         */
        const val ARG_LOTTERY_ID = "lotteryId"

        /**
         * 抽選通知用pushIdを受け取るためのIntent keyの定数
         */
        const val ARG_PUSH_ID = "pushId"
    }

    /**
     * 抽選IDが渡されているか否かを判定して抽選詳細Viewを表示するfragmentを描画する
     * @param containerViewId 抽選詳細Viewを表示するfragmentを描画するview id
     */
    fun transactNautilusLotteryDetailViewFragment(containerViewId: Int) {
        // A class that is not an AppCompatActivity has no intent or fragment manager to use, so
        // the call quietly does nothing.
        val self = this as? AppCompatActivity ?: return

        val lotteryId = self.intent.getIntExtra(ARG_LOTTERY_ID, -1)
        // -1 marks a missing extra, so a launch without a lottery ID, or with any negative one,
        // throws before a transaction begins.
        if (lotteryId < 0) {
            throw IllegalArgumentException("抽選情報が存在しない")
        }
        // A missing push ID reads as 0.
        val pushId = self.intent.getIntExtra(ARG_PUSH_ID, 0)
        val transaction = self.supportFragmentManager.beginTransaction()
        transaction.replace(containerViewId, NautilusLotteryDetailViewFragment.newInstance(LotteryDetailNavParams.createBundle(lotteryId, pushId)))
        transaction.commit()
    }

    /**
     * 抽選詳細画面を表示するActivityのIntentを生成するためのインターフェースを定義するインターフェース
     */
    interface Builder {

        fun Intent.putLotteryId(lotteryId: Int) {
            putExtra(ARG_LOTTERY_ID, lotteryId)
        }

        fun Intent.putPushId(pushId: Int?) {
            // A null pushId leaves the key without an int value, so getIntExtra above falls back
            // to 0.
            putExtra(ARG_PUSH_ID, pushId)
        }

        fun createIntent(context: Context, lotteryId: Int, pushId: Int? = null): Intent
        fun createIntent(context: Context, lottery: Lottery, pushId: Int? = null): Intent
    }
}
