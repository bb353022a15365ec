/*
 * Started service that only enqueues MAFCMRegistrationWorker through WorkerManager and then stops
 * itself, so the registration runs in the worker.
 */
package com.dortalor;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.lv.imanara.core.base.manager.WorkerManager;

/**
 * Registers the refreshed FCM token: hands the registration to MAFCMRegistrationWorker.
 */
public class MAFCMRegistrationJobService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        WorkerManager.enqueueMAFCMRegistrationWorker(this);
        // Stops only if no newer start request has arrived since this one, and START_NOT_STICKY
        // keeps the system from restarting the service after it is killed.
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
