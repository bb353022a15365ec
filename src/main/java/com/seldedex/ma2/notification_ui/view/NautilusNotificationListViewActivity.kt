/*
 * Shows NautilusNotificationListViewFragment in R.id.fragment_container once the Nautilus module
 * has finished initializing; the companion builds the Intent that starts this activity.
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

class NautilusNotificationListViewActivity : AppCompatActivity(),
    NautilusNotificationListViewActivityInterface {

    /** Activity Override */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // NautilusApplicationクラスの初期化完了前であれば再起動
        if (NautilusConfig.moduleStatus == NautilusModuleStatus.UNINITIALIZED) {
            (application as? NautilusApplicationInterface)?.onActivityForceRestart(this)
            // Returning here skips setContentView and the fragment transaction, leaving the
            // restart to the application; if the application is not a
            // NautilusApplicationInterface, nothing else happens.
            return
        }
        setContentView(R.layout.activity_nautilus_notification_list_view)
        // After recreation the FragmentManager restores the fragment itself, so replacing again
        // would discard that restored state.
        if (savedInstanceState == null) {
            transactNotificationListViewFragment(R.id.fragment_container)
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        // Up navigation closes this activity rather than opening a parent.
        finish()
        return super.onSupportNavigateUp()
    }

    companion object: NautilusNotificationListViewActivityInterface.Builder {
        @JvmStatic
        override fun createIntent(context: Context): Intent
                = Intent(context, NautilusNotificationListViewActivity::class.java)
    }
}
