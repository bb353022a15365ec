package com.seldedex.ma2.notification

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.seldedex.ma2.tools.logging.Plank

/**
 * Receives FCM messages and hands MA messages to [NautilusNotificationHandler]. A new token is
 * registered through the registration worker, which reads the current token itself.
 */
class NautilusMessagingService : FirebaseMessagingService() {

    override fun onMessageReceived(message: RemoteMessage) {
        if (NautilusNotificationHandler.isNautilusPushNotification(message)) {
            NautilusNotificationHandler.handleNautilusMessage(applicationContext, message)
        } else {
            Plank.d("not a nautilus message")
        }
    }

    override fun onNewToken(token: String) {
        NautilusMessagingWorkerManager.enqueueRegistrationWorker(applicationContext, true)
    }
}
