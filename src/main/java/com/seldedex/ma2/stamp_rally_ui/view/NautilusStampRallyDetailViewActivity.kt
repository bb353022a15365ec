/*
 * Hosts the stamp rally detail screen. onCreate checks module status first. If the module is
 * uninitialized, the activity hands itself to the application's restart hook and returns without
 * setting any content. Otherwise it sets the layout and adds the detail fragment only on first
 * creation.
 */
package com.seldedex.ma2.stamp_rally_ui.view

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.seldedex.ma2.config.NautilusConfig
import com.seldedex.ma2.core.NautilusApplicationInterface
import com.seldedex.ma2.core.NautilusModuleStatus
import com.seldedex.ma2.stamp_rally_ui.R

open class NautilusStampRallyDetailViewActivity : AppCompatActivity(), NautilusStampRallyDetailViewActivityInterface {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // If the application does not implement NautilusApplicationInterface, no restart is
        // requested and the activity just returns.
        if (NautilusConfig.moduleStatus == NautilusModuleStatus.UNINITIALIZED) {
            (application as? NautilusApplicationInterface)?.onActivityForceRestart(this)

            return
        }

        setContentView(R.layout.activity_stamp_rally_detail)
        // After recreation the fragment manager restores the existing fragment, so adding another
        // would stack a duplicate in the container.
        if (savedInstanceState == null) {
            transactStampRallyDetailViewFragment(R.id.stamp_rally_detail_container)
        }
    }
}
