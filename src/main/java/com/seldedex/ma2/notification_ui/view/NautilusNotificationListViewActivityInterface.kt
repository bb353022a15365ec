/*
 * Lets an activity expose an Intent factory through Builder and place
 * NautilusNotificationListViewFragment into a container through a default method.
 */
package com.seldedex.ma2.notification_ui.view

import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity

interface NautilusNotificationListViewActivityInterface {

    interface Builder {
        fun createIntent(context: Context): Intent
    }

    /**
     * Does nothing unless the implementer is an AppCompatActivity; the replace is committed
     * without a back stack entry.
     */
    fun transactNotificationListViewFragment(containerId: Int) {
        (this as? AppCompatActivity)?.supportFragmentManager?.beginTransaction()?.run {
            replace(containerId, NautilusNotificationListViewFragment.newInstance())
            commit()
        }
    }
}
