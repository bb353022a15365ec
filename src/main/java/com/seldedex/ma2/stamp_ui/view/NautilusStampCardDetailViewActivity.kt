/*
 * Hosts the stamp card detail fragment. Once the module is initialized, it sets the container
 * layout and adds the fragment on first creation only; otherwise it hands itself to the
 * application for a forced restart.
 */
package com.seldedex.ma2.stamp_ui.view

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.seldedex.ma2.config.NautilusConfig
import com.seldedex.ma2.core.NautilusApplicationInterface
import com.seldedex.ma2.core.NautilusModuleStatus
import com.seldedex.ma2.stamp_ui.R

/**
 * Base activity class of the stamp card detailed activity
 */
open class NautilusStampCardDetailViewActivity: AppCompatActivity(), NautilusStampCardDetailViewActivityInterface {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (NautilusConfig.moduleStatus != NautilusModuleStatus.UNINITIALIZED) {
            setContentView(R.layout.activity_stamp_card_detail)
            // After recreation the fragment manager restores the existing fragment, so adding it
            // again would stack a duplicate.
            if (savedInstanceState == null) {
                transactStampCardDetailViewFragment(R.id.stamp_card_detail_container)
            }
        } else {
            (application as? NautilusApplicationInterface)?.onActivityForceRestart(this)
        }
    }
}
