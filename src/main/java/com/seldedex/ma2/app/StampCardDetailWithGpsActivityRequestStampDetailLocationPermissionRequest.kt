/*
 * Lets the rationale dialog continue or abandon the permission flow while holding the activity
 * only weakly, so the dialog does not keep it alive. Both actions do nothing once the activity has
 * been collected. proceed re-issues the system request with the shared code, and cancel reports a
 * denial.
 */
package com.seldedex.ma2.app

import androidx.core.app.ActivityCompat
import java.lang.ref.WeakReference
import permissions.dispatcher.PermissionRequest

internal class StampCardDetailWithGpsActivityRequestStampDetailLocationPermissionRequest(target: StampCardDetailWithGpsActivity) :
    PermissionRequest {
    private val weakTarget: WeakReference<StampCardDetailWithGpsActivity> =
        WeakReference<StampCardDetailWithGpsActivity>(target)

    override fun proceed() {
        val target: StampCardDetailWithGpsActivity? = weakTarget.get()
        if (target == null) return
        ActivityCompat.requestPermissions(
            target,
            PERMISSION_REQUESTSTAMPDETAILLOCATION,
            REQUEST_REQUESTSTAMPDETAILLOCATION
        )
    }

    override fun cancel() {
        val target: StampCardDetailWithGpsActivity? = weakTarget.get()
        if (target == null) return
        target.onLocationDenied()
    }
}
