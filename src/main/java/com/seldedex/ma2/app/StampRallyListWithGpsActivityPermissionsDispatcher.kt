/*
 * Routes requestStampRallyListLocation through the permission flow. The check function runs the
 * request when both fine and coarse location are held. When the system advises a rationale, it
 * shows one through a PermissionRequest; otherwise it asks the system directly. The result handler
 * maps the reply to the Activity's location, denied or never-ask-again methods.
 */
@file:JvmName("StampRallyListWithGpsActivityPermissionsDispatcher")

package com.seldedex.ma2.app

import androidx.core.app.ActivityCompat
import permissions.dispatcher.PermissionUtils

/**
 * Request code that ties the system permission reply back to the handler below.
 */
internal const val REQUEST_REQUESTSTAMPRALLYLISTLOCATION = 7

internal val PERMISSION_REQUESTSTAMPRALLYLISTLOCATION = arrayOf("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION")

fun StampRallyListWithGpsActivity.requestStampRallyListLocationWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(this, *PERMISSION_REQUESTSTAMPRALLYLISTLOCATION)) {
        requestStampRallyListLocation()
    } else if (PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_REQUESTSTAMPRALLYLISTLOCATION)) {
        showRationaleForLocation(StampRallyListWithGpsActivityRequestStampRallyListLocationPermissionRequest(this))
    } else {
        ActivityCompat.requestPermissions(this, PERMISSION_REQUESTSTAMPRALLYLISTLOCATION, REQUEST_REQUESTSTAMPRALLYLISTLOCATION)
    }
}

/**
 * Replies with any other request code are ignored here.
 */
fun StampRallyListWithGpsActivity.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        REQUEST_REQUESTSTAMPRALLYLISTLOCATION -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                    requestStampRallyListLocation()
            } else {
                // After a denial, a false rationale flag is taken as never-ask-again.
                if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_REQUESTSTAMPRALLYLISTLOCATION)) {
                    onLocationNeverAskAgain()
                } else {
                    onLocationDenied()
                }
            }
        }
    }
}
