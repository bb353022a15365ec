/*
 * Shows the detail of one lottery by hosting the detail fragment and handing it the launch
 * intent's extras unchanged. The companion's createIntent overloads build those extras with
 * LotteryDetailNavParams.createBundle, so the fragment receives what the builder wrote. onCreate
 * stops early while the module is uninitialized and leaves any restart to the application.
 */
package com.seldedex.ma2.lottery_ui.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.seldedex.ma2.config.NautilusConfig
import com.seldedex.ma2.core.NautilusApplicationInterface
import com.seldedex.ma2.core.NautilusModuleStatus
import com.seldedex.ma2.lottery.Lottery
import com.seldedex.ma2.lottery_ui.R
import kotlin.jvm.JvmStatic

/**
 * 抽選の詳細画面
 */
class NautilusLotteryDetailViewActivity: AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The return comes before setContentView, so nothing is drawn in this state; if the
        // application does not implement NautilusApplicationInterface, no restart is requested
        // either.
        if (NautilusConfig.moduleStatus == NautilusModuleStatus.UNINITIALIZED) {
            (application as? NautilusApplicationInterface)?.onActivityForceRestart(this)
            return
        }

        setContentView(R.layout.activity_lottery_detail)
        // Only a first creation adds the fragment; after recreation the fragment manager restores
        // the existing one, and replacing it would discard its state.
        if (savedInstanceState == null) {
            // extras must be present or the !! throws; intents from createIntent always carry a
            // bundle.
            supportFragmentManager.beginTransaction()
                .replace(R.id.container, NautilusLotteryDetailViewFragment.newInstance(intent.extras!!))
                .commit()
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        // Up closes this screen rather than opening a parent screen.
        finish()
        return super.onSupportNavigateUp()
    }

    companion object {
        /**
         * 抽選IDを指定してIntentを生成する
         * @param context context
         * @param lotteryId 抽選ID
         * @param pushId 抽選通知用push ID
         * @return Intent
         */
        @JvmStatic
        fun createIntent(context: Context, lotteryId: Int, pushId: Int? = null) =
            Intent(context, NautilusLotteryDetailViewActivity::class.java)
                .apply {
                    putExtras(LotteryDetailNavParams.createBundle(lotteryId, pushId))
                }

        /**
         * 抽選情報を指定してIntentを生成する
         * @param context context
         * @param lottery 抽選情報
         * @param pushId 抽選通知用push ID
         * @return Intent
         */
        @JvmStatic
        fun createIntent(context: Context, lottery: Lottery, pushId: Int? = null) =
            Intent(context, NautilusLotteryDetailViewActivity::class.java)
                .apply {
                    // Only lottery.lotteryId is used, so this gives the same extras as the ID
                    // overload.
                    putExtras(LotteryDetailNavParams.createBundle(lottery.lotteryId, pushId))
                }
    }

}
