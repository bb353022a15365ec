/*
 * Lets the rationale dialog continue or abandon the permission request; it holds the activity
 * weakly, so either choice does nothing once the activity has been collected.
 */
package com.seldedex.ma2.app

import androidx.core.app.ActivityCompat

import java.lang.ref.WeakReference

import permissions.dispatcher.PermissionRequest

internal class StampRallyDetailWithGpsActivityRequestStampRallyDetailLocationPermissionRequest(target: StampRallyDetailWithGpsActivity) : PermissionRequest {
    private val weakTarget: WeakReference<StampRallyDetailWithGpsActivity> = WeakReference(target)

    override fun proceed() {
        val target = weakTarget.get() ?: return
        ActivityCompat.requestPermissions(target, PERMISSION_REQUESTSTAMPRALLYDETAILLOCATION, REQUEST_REQUESTSTAMPRALLYDETAILLOCATION)
    }

    override fun cancel() {
        val target = weakTarget.get() ?: return
        target.onLocationDenied()
    }
}
