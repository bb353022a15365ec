package com.seldedex.ma2.notification

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.google.firebase.messaging.FirebaseMessaging
import com.seldedex.ma2.core.RegistrationTarget
import com.seldedex.ma2.tools.logging.Plank
import kotlinx.coroutines.tasks.await

/**
 * Fetches the current FCM token and registers it with the push service: the device is registered
 * first when no notification device ID is stored, then the token is sent for that ID.
 */
internal class NautilusRegistrationWorker(
    context: Context,
    params: WorkerParameters
) : CoroutineWorker(context, params) {

    override suspend fun doWork(): Result {
        return try {
            val token = FirebaseMessaging.getInstance().token.await()
            if (NautilusNotification.notificationDeviceId.isNullOrBlank()) {
                NautilusNotification.registerDeviceForPushService(RegistrationTarget.PId(NautilusNotification.pId))
            }
            NautilusNotification.registerDeviceToken(token)
            Result.success()
        } catch (e: Throwable) {
            Plank.de(e)
            Result.failure()
        }
    }
}
