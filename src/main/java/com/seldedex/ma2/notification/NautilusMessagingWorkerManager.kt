/*
 * Queues NautilusRegistrationWorker as unique one-time work. It skips the enqueue when
 * NautilusNotification reports deviceTokenSendSucceeded, unless enforcementFlag forces it.
 */
package com.seldedex.ma2.notification

import android.content.Context
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager

object NautilusMessagingWorkerManager {
    @JvmStatic
    fun enqueueRegistrationWorker(context: Context, enforcementFlag: Boolean = false) {
        if (!enforcementFlag && NautilusNotification.deviceTokenSendSucceeded) {
            // すでに送信済みなので何もしない．
            return
        }

        val constraints = Constraints.Builder().build()
        val work = OneTimeWorkRequest.Builder(NautilusRegistrationWorker::class.java)
            .setConstraints(constraints)
            .build()
        // The class simple name serves as the unique work name, and KEEP leaves any pending or
        // running request in place, so repeated calls never stack work.
        WorkManager.getInstance(context)
            .enqueueUniqueWork(
                NautilusMessagingWorkerManager::class.java.simpleName,
                ExistingWorkPolicy.KEEP,
                work
            )
    }
}
