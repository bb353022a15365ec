/*
 * Wraps a delete-history listener as a function of Exception, forwarding each exception to
 * onFailure.
 */
package com.seldedex.ma2.notification

internal class DeleteHistoryFailureHandler(
    private val responseListener: NautilusNotification.NautilusDeleteHistoryResponseListener
) : Function1<Exception, Unit> {

    override fun invoke(ex: Exception) {
        responseListener.onFailure(ex)
    }
}
