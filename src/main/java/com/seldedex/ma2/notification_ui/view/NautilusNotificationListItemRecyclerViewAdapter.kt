/*
 * Binds paged RemoteMessageForView items into notification list rows, and the adapter's push type
 * decides the row image, the message weight and what a tap does. PagingDataAdapter supplies items
 * through getItem, each holder's bind fills the view binding with theme colours from NautilusView,
 * and images are queued on the injected Coil ImageLoader. Taps go first to the app-wide listener
 * in NautilusNotificationUi; the disaster detail screen opens only when that listener does not
 * report the tap as handled.
 */
package com.seldedex.ma2.notification_ui.view

import android.content.res.ColorStateList
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import coil.ImageLoader
import coil.request.ImageRequest

import com.seldedex.ma2.analytics.NautilusAnalytics
import com.seldedex.ma2.analytics.NautilusBasicAnalyticsEvent
import com.seldedex.ma2.notification.NautilusPushType
import com.seldedex.ma2.notification_ui.NautilusNotificationUi
import com.seldedex.ma2.notification_ui.R
import com.seldedex.ma2.notification_ui.databinding.ViewNotificationListItemBinding
import com.seldedex.ma2.view.NautilusView

/**
 * diffCallback goes straight to PagingDataAdapter, which uses it to compare item lists.
 */
internal class NautilusNotificationListItemRecyclerViewAdapter(
    private val imageLoader: ImageLoader,
    diffCallback: DiffUtil.ItemCallback<RemoteMessageForView>,
    private val pushType: NautilusPushType
) : PagingDataAdapter<RemoteMessageForView, NautilusNotificationListItemRecyclerViewAdapter.NotificationListItemBindingHolder>(diffCallback) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NotificationListItemBindingHolder {
        val binding = ViewNotificationListItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false)
        return NotificationListItemBindingHolder(binding)
    }

    override fun onBindViewHolder(holder: NotificationListItemBindingHolder, position: Int) {
        // getItem can return null, for example for a placeholder, and bind then leaves the row as
        // it is.
        val currentMessageData = getItem(position)
        holder.bind(currentMessageData)
    }

    inner class NotificationListItemBindingHolder(private val binding: ViewNotificationListItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(remoteMessage: RemoteMessageForView?) {
            if (remoteMessage == null) { return }
            remoteMessage.also { message ->
                binding.imageViewContent.also {
                    // Disaster rows always show the bundled disaster image, and normal rows load
                    // imageUrl, falling back to the no-image drawable while loading and on
                    // failure; other push types leave the image view untouched.
                    when (pushType) {
                        NautilusPushType.DISASTER -> {
                            val request = ImageRequest.Builder(it.context).run {
                                data(R.drawable.ma_notification_history_list_disaster_image)
                                target(it)
                                build()
                            }
                            imageLoader.enqueue(request)
                        }
                        NautilusPushType.NORMAL -> {
                            val request = ImageRequest.Builder(it.context).run {
                                data(message.imageUrl)
                                target(it)
                                placeholder(R.drawable.ma_notification_history_list_cell_no_image)
                                error(R.drawable.ma_notification_history_list_cell_no_image)
                                build()
                            }
                            imageLoader.enqueue(request)
                        }
                        else -> {}
                    }
                }
                binding.imageViewContent.let {
                    it.strokeColor = ColorStateList.valueOf(NautilusView.color.onFoundationModestSeparateThin)
                }
                binding.root.let {
                    it.setBackgroundColor(NautilusView.color.foundation)
                }
                binding.textViewMessage.also {
                    it.setTextColor(NautilusView.color.onFoundation)
                    it.text = message.message

                    // Disaster messages use the regular face and normal messages use bold; other
                    // types keep whatever face the view already has.
                    when (pushType) {
                        NautilusPushType.DISASTER -> {
                            it.typeface = Typeface.DEFAULT
                        }
                        NautilusPushType.NORMAL -> {
                            it.typeface = Typeface.DEFAULT_BOLD
                        }
                        else -> {}
                    }

                    // An empty message collapses its text view with GONE, so the view takes no
                    // space.
                    it.visibility =
                        if (message.message.isEmpty()) View.GONE
                        else View.VISIBLE
                }
                binding.textViewSendDatetime.also {
                    it.setTextColor(NautilusView.color.onFoundationModestText)
                    // dateTimeString already carries the format applied when the repository built
                    // the item.
                    it.text = message.sendDate.dateTimeString
                }
                binding.root.also {
                    it.setBackgroundColor(NautilusView.color.foundation)

                    // The listener is looked up at tap time, so a listener set after binding still
                    // applies.
                    it.setOnClickListener {
                        val listener =
                            NautilusNotificationUi.notificationListItemOnClickListener
                        // A missing listener makes this compare null with true, so the tap counts
                        // as not handled; a handled tap is logged to analytics only when the
                        // message has a transition parameter.
                        if (listener?.onClickNotification(message) == true) {
                            message.transitionParameter?.let { transitionParameter ->
                                NautilusAnalytics.sendEvent(
                                    NautilusBasicAnalyticsEvent.TapPushListHistory(
                                        message.pushId,
                                        message.title,
                                        transitionParameter))
                            }
                        } else {
                            // Unhandled taps on normal rows do nothing further.
                            if (pushType == NautilusPushType.DISASTER) {
                                // The row's own context starts the detail activity with the
                                // message's push id.
                                it.context.startActivity(
                                    NautilusNotificationDisasterDetailActivity.createIntent(
                                        it.context,
                                        message.pushId))
                            }
                        }
                    }
                }
            }
        }
    }
}
