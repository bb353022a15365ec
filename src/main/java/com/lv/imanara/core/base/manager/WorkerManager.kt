/*
 * Schedules one run of MAFCMRegistrationWorker through WorkManager under the unique work name TAG.
 */
package com.lv.imanara.core.base.manager

import android.content.Context
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.dortalor.MAFCMRegistrationWorker

/**
 * WorkManager管理クラス
 */
class WorkerManager {

    companion object {
        private const val TAG = "WorkerManager"

        /**
         * MAFCMRegistrationWorkerをキューに入れる
         */
        @JvmStatic
        fun enqueueMAFCMRegistrationWorker(context: Context) {
            val builder = OneTimeWorkRequest.Builder(MAFCMRegistrationWorker::class.java)
            // An empty Constraints object places no conditions, such as network or charging, on
            // the run.
            val constraints = Constraints.Builder().build()
            builder.setConstraints(constraints)
            val workRequest = builder.build()
            // With KEEP, a call made while work named TAG is still enqueued or running drops the
            // new request, so repeated calls do not stack registrations.
            WorkManager.getInstance(context)
                    .enqueueUniqueWork(TAG, ExistingWorkPolicy.KEEP, workRequest)
        }
    }
}
