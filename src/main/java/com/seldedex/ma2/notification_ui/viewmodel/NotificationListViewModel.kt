/*
 * Holds the paged notification list for one push type. The view reports which rows are visible
 * through updateVisibleItemPosition, and those values are read only when Paging calls the source
 * factory, so they seed the next repository after an invalidation or refresh. The resulting flow
 * is cached in viewModelScope, which keeps loaded pages while the view model lives and stops
 * collection when it is cleared.
 */
package com.seldedex.ma2.notification_ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.seldedex.ma2.notification.NautilusPushType
import com.seldedex.ma2.notification_ui.NautilusNotificationUi
import com.seldedex.ma2.notification_ui.config.NautilusNotificationUiConfig
import com.seldedex.ma2.notification_ui.repository.NautilusNotificationListViewRepository
import com.seldedex.ma2.notification_ui.view.RemoteMessageForView
import kotlinx.coroutines.flow.Flow

/**
 * A ViewModel that holds data for the notification list.<br>
 * @param pushType Display target [NautilusPushType]
 */
class NotificationListViewModel(private val pushType: NautilusPushType) : ViewModel() {
    /**
     * Only stores the positions; a paging source that is already loading is not affected until the
     * factory runs again.
     */
    internal fun updateVisibleItemPosition(firstVisibleItemPosition: Int, lastVisibleItemPosition: Int) {
        this.firstVisibleItemPosition = firstVisibleItemPosition
        this.lastVisibleItemPosition = lastVisibleItemPosition
    }

    /**
     * Both start at 0, so the first repository is created with 0 and 0.
     */
    private var firstVisibleItemPosition = 0
    private var lastVisibleItemPosition = 0

    /**
     * Read once here; page size and prefetch distance are computed from it when the Pager is built
     * below.
     */
    private val config: NautilusNotificationUiConfig = NautilusNotificationUi.config

    /**
     * The Pager and its cache are built once, at construction, and every read shares them.
     * With 20 messages per load, pages hold 20 and the prefetch distance is
     * 60.
     */
    internal val remoteMessageListFlow: Flow<PagingData<RemoteMessageForView>> =
        Pager(
            config = PagingConfig(
                pageSize = config.historyListNumberOfMessagesPerLoad,
                prefetchDistance = config.historyListNumberOfMessagesPerLoad * 3
            ),
            pagingSourceFactory = {
                NautilusNotificationListViewRepository(
                    firstVisibleItemPosition = firstVisibleItemPosition,
                    lastVisibleItemPosition = lastVisibleItemPosition,
                    pushType = pushType
                )
            }
        ).flow
            .cachedIn(viewModelScope)

    companion object {
        internal fun provideFactory(pushType: NautilusPushType) =
            NotificationListViewModelFactory(pushType)
    }

    class NotificationListViewModelFactory(private val pushType: NautilusPushType) :
        ViewModelProvider.Factory {

        @Suppress("unchecked_cast")
        override fun <T : ViewModel> create(modelClass: Class<T>): T{
            // The pushType comes from the factory, so each view model it creates shows that type.
            return NotificationListViewModel(pushType) as T
        }
    }
}
