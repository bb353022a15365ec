/*
 * Routes a location request through the runtime-permission flow: it fetches at once if both fine
 * and coarse location are held, otherwise it shows the rationale or the system prompt, and it maps
 * the prompt result back to the activity's handlers. Request code 5 ties the prompt to its result.
 */
@file:JvmName("StampCardListWithGpsActivityPermissionsDispatcher")

package com.seldedex.ma2.app

import android.Manifest
import androidx.core.app.ActivityCompat
import permissions.dispatcher.PermissionUtils

internal const val REQUEST_REQUESTSTAMPLISTLOCATION = 5

@JvmField
internal val PERMISSION_REQUESTSTAMPLISTLOCATION = arrayOf(
    Manifest.permission.ACCESS_FINE_LOCATION,
    Manifest.permission.ACCESS_COARSE_LOCATION,
)

fun StampCardListWithGpsActivity.requestStampListLocationWithPermissionCheck() {
    // Both permissions must be held; holding only coarse still goes down the prompt path.
    if (PermissionUtils.hasSelfPermissions(this, *PERMISSION_REQUESTSTAMPLISTLOCATION)) {
        requestStampListLocation()
    } else {
        if (PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_REQUESTSTAMPLISTLOCATION)) {
            showRationaleForLocation(StampCardListWithGpsActivityRequestStampListLocationPermissionRequest(this))
        } else {
            ActivityCompat.requestPermissions(this, PERMISSION_REQUESTSTAMPLISTLOCATION, REQUEST_REQUESTSTAMPLISTLOCATION)
        }
    }
}

fun StampCardListWithGpsActivity.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        REQUEST_REQUESTSTAMPLISTLOCATION -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                requestStampListLocation()
            } else {
                // After a denial, no rationale means the system will not prompt again, so this is
                // treated as never-ask-again.
                if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_REQUESTSTAMPLISTLOCATION)) {
                    onLocationNeverAskAgain()
                } else {
                    onLocationDenied()
                }
            }
        }
    }
}
