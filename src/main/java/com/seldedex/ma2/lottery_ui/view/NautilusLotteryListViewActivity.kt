/*
 * Shows the lottery list by placing the list fragment in its container through
 * transactNautilusLotteryListViewFragment. It builds intents for the detail screen by delegating
 * to NautilusLotteryDetailViewActivity. Its companion builds launch intents, one of them carrying
 * an alias list to exclude under ARG_EXCLUDE_ALIAS_LIST. Like the detail screen, it returns before
 * drawing anything while the module is uninitialized.
 */
package com.seldedex.ma2.lottery_ui.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.seldedex.ma2.config.NautilusConfig
import com.seldedex.ma2.core.NautilusApplicationInterface
import com.seldedex.ma2.core.NautilusModuleStatus
import com.seldedex.ma2.lottery_ui.R
import kotlin.DeprecationLevel
import kotlin.jvm.JvmStatic

class NautilusLotteryListViewActivity: AppCompatActivity(),
    NautilusLotteryListViewActivityInterface,
    NautilusLotteryDetailActivityIntentCreator {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The return comes before setContentView; if the application does not implement
        // NautilusApplicationInterface, nothing further happens.
        if (NautilusConfig.moduleStatus == NautilusModuleStatus.UNINITIALIZED) {
            (application as? NautilusApplicationInterface)?.onActivityForceRestart(this)
            return
        }

        setContentView(R.layout.activity_lottery_list)
        // The layout must be set first so that the container view exists for the fragment. A
        // recreated screen keeps its restored fragment.
        if (savedInstanceState == null) transactNautilusLotteryListViewFragment(R.id.container)
    }

    override fun onSupportNavigateUp(): Boolean {
        // Up closes this screen rather than opening a parent screen.
        finish()
        return super.onSupportNavigateUp()
    }

    /**
     * No push ID is given, so the detail builder's default of null applies.
     */
    override fun createLotteryDetailActivityIntent(
        context: Context,
        lotteryId: Int
    ) = NautilusLotteryDetailViewActivity.createIntent(context, lotteryId)

    companion object: NautilusLotteryListViewActivityInterface.Builder {
        /**
         * 除外するエイリアスのリストを受け取るためのIntent keyの定数
         */
        const val ARG_EXCLUDE_ALIAS_LIST = "ARG_EXCLUDE_ALIAS_LIST"

        @JvmStatic
        override fun createIntent(context: Context) =
            Intent(context, NautilusLotteryListViewActivity::class.java)

        // WARNING level lets callers still compile, with a warning at each use.
        @JvmStatic
        @Deprecated("50387:特定案件用のメソッドです。他案件での使用は避けてください。", level = DeprecationLevel.WARNING)
        fun createIntent(
            context: Context,
            excludeAliasList: List<String>?
        ) =
            Intent(context, NautilusLotteryListViewActivity::class.java)
                .apply {
                    // The list is stored as a string array, and a null list stores a null extra,
                    // so readers must use the array getter and handle null.
                    putExtra(ARG_EXCLUDE_ALIAS_LIST, excludeAliasList?.toTypedArray())
                }

    }
}
