/*
 * Default method that lets an activity place the list container into a given view id, passing on
 * its intent extras.
 */
package com.seldedex.ma2.stamp_ui.view

import androidx.annotation.IdRes
import androidx.appcompat.app.AppCompatActivity

interface NautilusStampCardListViewActivityInterface {
    fun transactStampCardListViewFragment(@IdRes containerId: Int) {
        // Note: Containerを構築
        if(this !is AppCompatActivity) return
        
        val activity: AppCompatActivity = this
        // Implementers that are not activities return early; the !! on extras throws if the intent
        // carries none.
        activity.supportFragmentManager.beginTransaction().replace(
            containerId,
            NautilusStampCardListContainerFragment.newInstance(activity.intent.extras!!),
        ).commit()
    }
}
