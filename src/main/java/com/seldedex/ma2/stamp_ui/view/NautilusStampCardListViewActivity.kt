/*
 * Activity that shows the stamp card list. If the module is still uninitialized, it asks the
 * application to force a restart and stops setup. Otherwise it sets the layout and, on a fresh
 * start only, places the container fragment through the interface's default method.
 */
package com.seldedex.ma2.stamp_ui.view

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.seldedex.ma2.config.NautilusConfig
import com.seldedex.ma2.core.NautilusApplicationInterface
import com.seldedex.ma2.core.NautilusModuleStatus
import com.seldedex.ma2.stamp_ui.R

open class NautilusStampCardListViewActivity :
        AppCompatActivity(),
        NautilusStampCardListViewActivityInterface {
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (NautilusConfig.moduleStatus == NautilusModuleStatus.UNINITIALIZED) {
            (getApplication() as? NautilusApplicationInterface)?.onActivityForceRestart(this)
            // Returning before setContentView means no layout or fragment is created in this
            // state.
            return
        }
        
        // Note: contentViewを設定
        setContentView(R.layout.activity_stamp_card_list)
        
        // Note: スタンプカード 一覧画面表示用Fragment(NautilusStampCardListContainerFragment)を構築
        // Note: ContainerFragment内に ListViewFragment を展開
        if (savedInstanceState == null) {
            // Skipped on recreation because the fragment manager restores the existing container
            // fragment itself.
            transactStampCardListViewFragment(containerId = R.id.stamp_card_list_container)
        }
    }
    
    override fun onSupportNavigateUp(): Boolean {
        finish()
        return super.onSupportNavigateUp()
    }
    
}
