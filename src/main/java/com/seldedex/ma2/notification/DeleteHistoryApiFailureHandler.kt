/*
 * Wraps a delete-history listener as a function of NotificationApiError, forwarding each error to
 * onApiProcessFailure.
 */
package com.seldedex.ma2.notification

internal class DeleteHistoryApiFailureHandler(
    private val responseListener: NautilusNotification.NautilusDeleteHistoryResponseListener
) : Function1<NotificationApiError, Unit> {

    override fun invoke(err: NotificationApiError) {
        responseListener.onApiProcessFailure(err)
    }
}
