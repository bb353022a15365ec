/*
 * Pages one push type's notification history from NautilusNotification into RemoteMessageForView
 * rows for the Paging library, using item offsets as keys that step by the configured page size.
 * load fetches a slice, reformats each send date and returns the neighbouring keys, and
 * getRefreshKey turns a page's keys back into that page's start offset. The visible positions
 * given at construction can shape only the first load, which then resets them to zero.
 */
package com.seldedex.ma2.notification_ui.repository

import androidx.paging.PagingSource
import androidx.paging.PagingState

import com.seldedex.ma2.core.datetime.DatetimeUtil
import com.seldedex.ma2.notification.NautilusNotification
import com.seldedex.ma2.notification.NautilusPushType
import com.seldedex.ma2.notification_ui.NautilusNotificationUi
import com.seldedex.ma2.notification_ui.view.RemoteMessageForView

internal class NautilusNotificationListViewRepository(
    private var firstVisibleItemPosition: Int,
    private var lastVisibleItemPosition: Int,
    private val pushType: NautilusPushType)
    : PagingSource<Int, RemoteMessageForView>() {

    private val loadLimit: Int
    private val datetimeFormat: String

    /**
     * Config is read once here, so later config changes reach only a newly created source.
     */
    init {
        NautilusNotificationUi.config.historyListNumberOfMessagesPerLoad.let {
            loadLimit = it
        }

        NautilusNotificationUi.config.historyListCellSendDatetimeFormat.let {
            datetimeFormat = it
        }
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, RemoteMessageForView> {
        return try {
            var start = firstVisibleItemPosition
            // With loadLimit 20, visible positions 35 and 42 give 16 > 3, so loading starts at 35;
            // positions 25 and 30 give 6 <= 11, so the key is used, as it is on every later call.
            if ((firstVisibleItemPosition + 1) % loadLimit <= (lastVisibleItemPosition + 1) % loadLimit) {
                start = params.key ?: 0
            }
            firstVisibleItemPosition = 0
            lastVisibleItemPosition = 0
            // prevKey can go negative: start -5 with limit 20 fetches offsets 0 to 14, stopping
            // where the page at 15 begins.
            val messages =
                if (start < 0) NautilusNotification.getRemoteNotifications(
                    0,
                    loadLimit + start,
                    false,
                    pushType)
                else NautilusNotification.getRemoteNotifications(
                    start,
                    loadLimit,
                    false,
                    pushType)

            val listLoadedMessages = ArrayList<RemoteMessageForView>()
            for (loadedMessage in messages) {
                val dateTimeStr = DatetimeUtil.changeFormat(
                    loadedMessage.sendDate,
                    format = datetimeFormat)
                val dateTime = DatetimeUtil.convertNautilusZonedDateTime(dateTimeStr)
                listLoadedMessages.add(
                    RemoteMessageForView(
                        loadedMessage.pushId,
                        loadedMessage.message,
                        dateTime,
                        loadedMessage.pushIdType,
                        loadedMessage.transitionParameter,
                        loadedMessage.title,
                        loadedMessage.imageUrl,
                        loadedMessage.imageAspectRatio,
                        loadedMessage.isExternalMessage))
            }
            val prevKey = if (start <= 0) null else start - loadLimit
            // A page shorter than loadLimit marks the end of the list.
            val nextKey = if (listLoadedMessages.size >= loadLimit) start + loadLimit else null
            LoadResult.Page(listLoadedMessages, prevKey, nextKey)
        } catch (e: Throwable) {
            LoadResult.Error(e)
        }
    }

    /**
     * Adding one page size to prevKey, or taking one from nextKey, gives the closest page's own
     * start offset.
     */
    override fun getRefreshKey(state: PagingState<Int, RemoteMessageForView>): Int? {
        return state.anchorPosition?.let { anchorPosition ->
            state.closestPageToPosition(anchorPosition)?.let { closestPage ->
                closestPage.prevKey?.plus(loadLimit) ?: closestPage.nextKey?.minus(loadLimit)
            }
        }
    }
}
