/*
 * Puts the location fetch behind a runtime check for fine and coarse location. The check either
 * calls the fetch directly, shows the rationale through a request object, or asks the system. The
 * system's answer comes back through the activity's onRequestPermissionsResult into the extension
 * here, matched by request code.
 */
@file:JvmName("StampCardDetailWithGpsActivityPermissionsDispatcher")

package com.seldedex.ma2.app

import androidx.core.app.ActivityCompat
import permissions.dispatcher.PermissionUtils

/**
 * The same code is used when asking and when matching the result; results with any other code are
 * ignored below.
 */
internal const val REQUEST_REQUESTSTAMPDETAILLOCATION = 4

internal val PERMISSION_REQUESTSTAMPDETAILLOCATION = arrayOf("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION")

internal fun StampCardDetailWithGpsActivity.requestStampDetailLocationWithPermissionCheck() {
    // Both permissions must be held; holding only coarse falls through to the rationale or request
    // path.
    if (PermissionUtils.hasSelfPermissions(this, *PERMISSION_REQUESTSTAMPDETAILLOCATION)) {
        requestStampDetailLocation()
    } else {
        if (PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_REQUESTSTAMPDETAILLOCATION)) {
            showRationaleForLocation(StampCardDetailWithGpsActivityRequestStampDetailLocationPermissionRequest(this))
        } else {
            ActivityCompat.requestPermissions(this, PERMISSION_REQUESTSTAMPDETAILLOCATION, REQUEST_REQUESTSTAMPDETAILLOCATION)
        }
    }
}

internal fun StampCardDetailWithGpsActivity.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        REQUEST_REQUESTSTAMPDETAILLOCATION -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                requestStampDetailLocation()
            } else {
                // After a denial, a missing rationale is treated as never-ask-again; otherwise it
                // counts as a plain denial.
                if (!PermissionUtils.shouldShowRequestPermissionRationale(
                        this,
                        *PERMISSION_REQUESTSTAMPDETAILLOCATION
                    )
                ) {
                    onLocationNeverAskAgain()
                } else {
                    onLocationDenied()
                }
            }
        }
        else -> {
        }
    }
}
