/*
 * Answer object for the rationale dialog: proceed asks the system for both location permissions,
 * and cancel reports a denial. It holds a weak reference to the Activity, so both calls do nothing
 * once the Activity is gone.
 */
package com.seldedex.ma2.app

import androidx.core.app.ActivityCompat
import permissions.dispatcher.PermissionRequest
import java.lang.ref.WeakReference

internal class StampRallyListWithGpsActivityRequestStampRallyListLocationPermissionRequest(target: StampRallyListWithGpsActivity) : PermissionRequest {
    private val weakTarget: WeakReference<StampRallyListWithGpsActivity> = WeakReference(target)

    override fun proceed() {
        val target = weakTarget.get() ?: return
        ActivityCompat.requestPermissions(target, PERMISSION_REQUESTSTAMPRALLYLISTLOCATION, REQUEST_REQUESTSTAMPRALLYLISTLOCATION)
    }

    override fun cancel() {
        val target = weakTarget.get() ?: return
        target.onLocationDenied()
    }
}
