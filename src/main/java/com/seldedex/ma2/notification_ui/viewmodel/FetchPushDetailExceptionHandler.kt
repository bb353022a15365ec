/*
 * Turns any uncaught failure in a coroutine it is installed in into the failed-detail status on
 * the given view model, which leaves Loading and so allows another fetch.
 */
package com.seldedex.ma2.notification_ui.viewmodel

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * Sets [NautilusNotificationDisasterDetailViewModel.DisasterDetailViewStatus.GetDetailFailedError] when fetching the push detail fails.
 */
internal class FetchPushDetailExceptionHandler(
    key: CoroutineContext.Key<*>,
    private val model: NautilusNotificationDisasterDetailViewModel
) : AbstractCoroutineContextElement(key),
    CoroutineExceptionHandler {
    /**
     * Context and exception are ignored, so every failure yields the same status.
     */
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        model.requestStatus.value = NautilusNotificationDisasterDetailViewModel.DisasterDetailViewStatus.GetDetailFailedError
    }
}
