/*
 * Routes a location request through the runtime permission flow for fine and coarse location
 * together. With both granted, the lookup runs at once. Otherwise a rationale is shown first, or
 * the system prompt opens, and the answer comes back through onRequestPermissionsResult.
 */
package com.seldedex.ma2.app

import android.Manifest

import androidx.core.app.ActivityCompat

import permissions.dispatcher.PermissionUtils

internal const val REQUEST_REQUESTSTAMPRALLYDETAILLOCATION = 6

internal val PERMISSION_REQUESTSTAMPRALLYDETAILLOCATION = arrayOf(
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION)

fun StampRallyDetailWithGpsActivity.requestStampRallyDetailLocationWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(this, *PERMISSION_REQUESTSTAMPRALLYDETAILLOCATION)) {
        requestStampRallyDetailLocation()
    } else {
        if (PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_REQUESTSTAMPRALLYDETAILLOCATION)) {
            showRationaleForLocation(StampRallyDetailWithGpsActivityRequestStampRallyDetailLocationPermissionRequest(this))
        } else {
            ActivityCompat.requestPermissions(this, PERMISSION_REQUESTSTAMPRALLYDETAILLOCATION, REQUEST_REQUESTSTAMPRALLYDETAILLOCATION)
        }
    }
}

fun StampRallyDetailWithGpsActivity.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        REQUEST_REQUESTSTAMPRALLYDETAILLOCATION -> {
            // Every requested permission must be granted; a refusal is treated as never-ask-again
            // once the system would no longer show a rationale.
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                requestStampRallyDetailLocation()
            } else if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_REQUESTSTAMPRALLYDETAILLOCATION)) {
                onLocationNeverAskAgain()
            } else {
                onLocationDenied()
            }
        }
        else -> {
        }
    }
}
