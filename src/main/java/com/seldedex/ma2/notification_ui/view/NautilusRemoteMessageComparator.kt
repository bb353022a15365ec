package com.seldedex.ma2.notification_ui.view

import androidx.recyclerview.widget.DiffUtil

/**
 * Rows are the same item when their push IDs match, and unchanged when all their data matches.
 */
internal object NautilusRemoteMessageComparator : DiffUtil.ItemCallback<RemoteMessageForView>() {
    override fun areItemsTheSame(oldItem: RemoteMessageForView, newItem: RemoteMessageForView): Boolean =
        oldItem.pushId == newItem.pushId

    override fun areContentsTheSame(oldItem: RemoteMessageForView, newItem: RemoteMessageForView): Boolean =
        oldItem == newItem
}
