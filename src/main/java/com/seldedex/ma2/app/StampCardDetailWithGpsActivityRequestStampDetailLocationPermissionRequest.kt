package com.seldedex.ma2.app

import androidx.core.app.ActivityCompat
import java.lang.ref.WeakReference
import permissions.dispatcher.PermissionRequest

internal class StampCardDetailWithGpsActivityRequestStampDetailLocationPermissionRequest(target: StampCardDetailWithGpsActivity) :
    PermissionRequest {
    /**
     * Held weakly so an open rationale dialog does not keep the activity alive.
     */
    private val weakTarget: WeakReference<StampCardDetailWithGpsActivity> =
        WeakReference<StampCardDetailWithGpsActivity>(target)

    override fun proceed() {
        val rCompat: StampCardDetailWithGpsActivity? = weakTarget.get()
        // If the activity is gone, nothing is requested and its callback is not notified.
        if (rCompat == null) return
        ActivityCompat.requestPermissions(
            rCompat,
            PERMISSION_REQUESTSTAMPDETAILLOCATION,
            REQUEST_REQUESTSTAMPDETAILLOCATION
        )
    }

    override fun cancel() {
        val rCompat: StampCardDetailWithGpsActivity? = weakTarget.get()
        if (rCompat == null) return
        rCompat.onLocationDenied()
    }
}
