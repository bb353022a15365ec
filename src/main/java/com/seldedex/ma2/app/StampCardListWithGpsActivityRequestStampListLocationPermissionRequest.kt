/*
 * Lets the rationale dialog continue or abandon the location permission request, holding the
 * activity weakly so a pending dialog does not keep it alive; if the activity is gone, both
 * actions do nothing.
 */
package com.seldedex.ma2.app

import androidx.core.app.ActivityCompat
import java.lang.ref.WeakReference
import permissions.dispatcher.PermissionRequest

internal class StampCardListWithGpsActivityRequestStampListLocationPermissionRequest(target: StampCardListWithGpsActivity) : PermissionRequest {
    private val weakTarget: WeakReference<StampCardListWithGpsActivity> = WeakReference(target)

    override fun proceed() {
        val target = weakTarget.get() ?: return
        target.let {
            // The result is handled by the dispatcher's onRequestPermissionsResult.
            ActivityCompat.requestPermissions(it, PERMISSION_REQUESTSTAMPLISTLOCATION, REQUEST_REQUESTSTAMPLISTLOCATION)
        }
    }

    override fun cancel() {
        val target = weakTarget.get() ?: return
        target.onLocationDenied()
    }
}
