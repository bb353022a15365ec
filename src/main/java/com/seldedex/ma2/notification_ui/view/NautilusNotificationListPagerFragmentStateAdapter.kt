/*
 * Builds the tab list for the notification history pager once, at construction, from
 * NautilusNotificationUi.config, then serves page fragments, titles and push types by position
 * from that fixed list.
 */
package com.seldedex.ma2.notification_ui.view

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.seldedex.ma2.notification.NautilusPushType
import com.seldedex.ma2.notification_ui.NautilusNotificationUi

class NautilusNotificationListPagerFragmentStateAdapter(
    fragment: Fragment
) : FragmentStateAdapter(fragment) {
    private val tabs: List<NotificationListTabData>

    init {
        mutableListOf<NotificationListTabData>().run {
            add(
                NotificationListTabData(
                    type = NautilusPushType.NORMAL,
                    tabTitle = NautilusNotificationUi.config.historyListPushNotificationTabText
                )
            )
            // NORMAL is always tab 0 and DISASTER is appended as tab 1 only when
            // historyListShowDisaster is set, so the count is 1 or 2 and later config changes do
            // not reach this adapter.
            if (NautilusNotificationUi.config.historyListShowDisaster) {
                add(
                    NotificationListTabData(
                        type = NautilusPushType.DISASTER,
                        tabTitle = NautilusNotificationUi.config.historyListDisasterTabText
                    )
                )
            }
            tabs = toList()
        }
    }

    override fun getItemCount(): Int = tabs.size

    /**
     * Each page is a NautilusNotificationListViewFragment for that tab's push type with false as
     * the second argument; a position outside 0 until itemCount throws.
     */
    override fun createFragment(position: Int): Fragment {
        val data = tabs[position]
        return NautilusNotificationListViewFragment.newInstance(
            data.type,
            false
        )
    }

    internal fun getTabTitle(position: Int): String = tabs[position].tabTitle

    internal fun getTabPushType(position: Int): NautilusPushType = tabs[position].type

    private data class NotificationListTabData(
        val type: NautilusPushType,
        val tabTitle: String
    )
}
