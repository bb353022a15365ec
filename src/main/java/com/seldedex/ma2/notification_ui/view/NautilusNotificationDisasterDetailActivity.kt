/*
 * Hosts the disaster detail fragment in a single-container layout and passes it the extras of the
 * launching intent, which createIntent builds from a push id.
 */
package com.seldedex.ma2.notification_ui.view

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.seldedex.ma2.config.NautilusConfig
import com.seldedex.ma2.core.NautilusApplicationInterface
import com.seldedex.ma2.core.NautilusModuleStatus
import com.seldedex.ma2.notification_ui.R

import kotlin.jvm.JvmStatic

class NautilusNotificationDisasterDetailActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Before the module is initialized, the application is asked to restart the activity and
        // no layout is set up.
        if (NautilusConfig.moduleStatus == NautilusModuleStatus.UNINITIALIZED) {
            (application as? NautilusApplicationInterface)?.onActivityForceRestart(this)
            return
        }

        setContentView(R.layout.activity_nautilus_notification_list_view)
        // The fragment is added only on first creation; after recreation the fragment manager
        // restores it.
        if (savedInstanceState == null) supportFragmentManager.beginTransaction().apply {
            replace(
                R.id.fragment_container,
                NautilusNotificationDisasterDetailFragment.newInstance(intent.extras!!))
            commit()
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        // finish() ends the activity before the default up handling runs.
        finish()
        return super.onSupportNavigateUp()
    }

    companion object {
        @JvmStatic
        fun createIntent(context: Context, pushId: Int): Intent {
            return Intent(context, NautilusNotificationDisasterDetailActivity::class.java).also {
                it.putExtras(NautilusNotificationDisasterDetailNavParams.createBundle(pushId))
            }
        }
    }
}
