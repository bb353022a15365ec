package com.seldedex.ma2.notification_ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.seldedex.ma2.core.NautilusModuleStatus
import com.seldedex.ma2.notification.NautilusNotification
import com.seldedex.ma2.notification.NautilusPushDetailInfo
import com.seldedex.ma2.notification_ui.NautilusNotificationUi
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class NautilusNotificationDisasterDetailViewModel(private val pushId: Int) : ViewModel() {
    sealed class DisasterDetailViewStatus {
        /**
         * Returned when the SDK has not been successfully initialized
         */
        object SdkUninitialized: DisasterDetailViewStatus()
        /**
         * Returned when detail retrieval is successfully
         * @property pushDetail obtained disaster information
         */
        class GetDetailSuccess(val pushDetail: NautilusPushDetailInfo): DisasterDetailViewStatus()
        /**
         * Returned when there is something wrong with retrieving detail
         */
        object GetDetailFailedError: DisasterDetailViewStatus()
        /**
         * A state immediately after instance creation.
         */
        object Waiting: DisasterDetailViewStatus()
        /**
         * Waiting for results when issuing a request. Process preparation status.
         */
        object Loading: DisasterDetailViewStatus()
    }

    /**
     * Starts as Waiting and is internal so FetchPushDetailExceptionHandler can write the failure
     * state.
     */
    internal val requestStatus = MutableStateFlow<DisasterDetailViewStatus>(DisasterDetailViewStatus.Waiting)

    /**
     * Get details corresponding to pushId from the SDK.
     *
     * This ViewModel cannot retry to fetch pushDetail while [requestStatus] is [DisasterDetailViewStatus.Loading].<br />
     */
    internal fun fetchPushDetail() {
        // This check runs before the Loading guard, so an uninitialized module sets
        // SdkUninitialized whatever the current status is, and nothing is fetched.
        if (NautilusNotificationUi.moduleStatus != NautilusModuleStatus.SUCCESS) {
            requestStatus.value = DisasterDetailViewStatus.SdkUninitialized
            return
        }
        // Calls made while a request is in flight return here, so only one fetch runs at a time.
        if (requestStatus.value == DisasterDetailViewStatus.Loading) return
        // Set before launching so that a call made in the meantime sees Loading and is dropped.
        requestStatus.value = DisasterDetailViewStatus.Loading
        // Passing CoroutineExceptionHandler.Key makes the handler act as this coroutine's
        // exception handler, so an exception from getPushDetail becomes GetDetailFailedError.
        viewModelScope.launch(FetchPushDetailExceptionHandler(CoroutineExceptionHandler.Key, this@NautilusNotificationDisasterDetailViewModel)) {
            val pushDetail = NautilusNotification.getPushDetail(pushId)
            requestStatus.value = DisasterDetailViewStatus.GetDetailSuccess(pushDetail)
        }
    }

    companion object{
        /**
         * Factory for creating [NautilusNotificationDisasterDetailViewModel]. Provides a new instance.
         * @param pushId A target pushId.
         */
        internal fun provideFactory(pushId: Int) = NotificationDisasterDetailViewModelFactory(pushId)
    }

    class NotificationDisasterDetailViewModelFactory(
        private val pushId: Int
    ): ViewModelProvider.Factory {

        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // modelClass is not checked; this always builds the disaster-detail ViewModel, hence
            // the unchecked cast.
            return NautilusNotificationDisasterDetailViewModel(pushId) as T
        }

    }
}
