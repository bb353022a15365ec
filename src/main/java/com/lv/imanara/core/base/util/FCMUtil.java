package com.lv.imanara.core.base.util;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.lv.imanara.core.base.manager.WorkerManager;

/**
 * Push (FCM) registration.
 */
public class FCMUtil {

    public static boolean isGooglePlayServicesAvailable(Context context) {
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
    }

    /** Registers this device's FCM token with the server (in the background). */
    public static void initFCMMessage(Context context) {
        WorkerManager.enqueueMAFCMRegistrationWorker(context);
    }
}
