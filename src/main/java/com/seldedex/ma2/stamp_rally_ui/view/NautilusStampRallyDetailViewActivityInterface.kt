/*
 * Gives an activity a default way to show the stamp rally detail fragment, built from the
 * activity's own intent extras.
 */
package com.seldedex.ma2.stamp_rally_ui.view

import androidx.annotation.IdRes
import androidx.appcompat.app.AppCompatActivity

interface NautilusStampRallyDetailViewActivityInterface {
    /**
     * Puts the detail fragment, built from this activity's extras, into [containerId].
     */
    fun transactStampRallyDetailViewFragment(@IdRes containerId: Int) {
        // Implementers that are not AppCompat activities get a silent no-op. Extras must be
        // present, or the !! throws.
        if (this !is AppCompatActivity) return

        val activity: AppCompatActivity = this
        activity.supportFragmentManager.beginTransaction().replace(
            containerId,
            NautilusStampRallyDetailViewFragment.newInstance(activity.intent.extras!!),
        ).commit()
    }
}
