/*
 * Hosts the notification list pager fragment in a single-container layout, and createIntent builds
 * a launch intent that carries no extras.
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

class NautilusNotificationListPagerActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Before the module is initialized, the application is asked to restart the activity and
        // the layout is skipped; an application that does not implement
        // NautilusApplicationInterface is left with an empty activity.
        if (NautilusConfig.moduleStatus == NautilusModuleStatus.UNINITIALIZED) {
            (application as? NautilusApplicationInterface)?.onActivityForceRestart(this)
            return
        }

        setContentView(R.layout.activity_nautilus_notification_list_view)
        // Only a fresh creation adds the fragment; on recreation the fragment manager restores it.
        if (savedInstanceState == null) supportFragmentManager.beginTransaction().apply {
            replace(
                R.id.fragment_container,
                NautilusNotificationListPagerFragment.newInstance())
            commit()
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return super.onSupportNavigateUp()
    }

    companion object {
        @JvmStatic
        fun createIntent(context: Context): Intent {
            return Intent(context, NautilusNotificationListPagerActivity::class.java)
        }
    }
}
