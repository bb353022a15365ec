/*
 * Lets an activity place the stamp card detail screen in a container. The default method does
 * nothing unless the implementer is an AppCompatActivity, and it requires intent extras, which
 * become the fragment's arguments.
 */
package com.seldedex.ma2.stamp_ui.view

import androidx.annotation.IdRes
import androidx.appcompat.app.AppCompatActivity

interface NautilusStampCardDetailViewActivityInterface {
    /**
     * Puts the detail fragment, built from this activity's extras, into [containerId].
     */
    fun transactStampCardDetailViewFragment(@IdRes containerId: Int) {
        if (this !is AppCompatActivity) return

        val activity: AppCompatActivity = this
        activity.supportFragmentManager.beginTransaction().replace(
            containerId,
            NautilusStampCardDetailViewFragment.newInstance(activity.intent.extras!!),
        ).commit()
    }
}
