/*
 * Opens the stamp rally list. It first checks whether the module is uninitialized, then sets the
 * layout. On first creation only, it places the list container fragment and passes it the
 * launching intent's extras, or an empty bundle when there are none.
 */
package com.seldedex.ma2.stamp_rally_ui.view

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.seldedex.ma2.config.NautilusConfig
import com.seldedex.ma2.core.NautilusApplicationInterface
import com.seldedex.ma2.core.NautilusModuleStatus
import com.seldedex.ma2.stamp_rally_ui.R

/**
 * スタンプラリー一覧画面
 */
open class NautilusStampRallyListViewActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // An uninitialized module hands control to the application.
        if (NautilusConfig.moduleStatus == NautilusModuleStatus.UNINITIALIZED) {
            (application as? NautilusApplicationInterface)?.onActivityForceRestart(this)
            // Returning here skips setContentView, so nothing below may touch the layout.
            return
        }

        setContentView(R.layout.activity_stamp_rally_list)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(
                R.id.stamp_rally_list_container,
                NautilusStampRallyListContainerFragment.newInstance(intent.extras ?: NautilusStampRallyListNavParams.createBundle()),
            ).commit()
        }
    }

    /**
     * finish closes the activity before the default up handling runs.
     */
    override fun onSupportNavigateUp(): Boolean {
        finish()
        return super.onSupportNavigateUp()
    }
}
