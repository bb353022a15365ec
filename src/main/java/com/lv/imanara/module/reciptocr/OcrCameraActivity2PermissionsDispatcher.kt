/*
 * Opens the camera only once the CAMERA runtime permission is held. If it is missing,
 * openCameraWithPermissionCheck requests it, and the activity must pass the answer to
 * onRequestPermissionsResult, which opens the camera or calls onCameraDenied.
 */
@file:JvmName("OcrCameraActivity2PermissionsDispatcher")

package com.lv.imanara.module.reciptocr

import android.app.Activity
import android.content.Context
import androidx.core.app.ActivityCompat
import permissions.dispatcher.PermissionUtils

/**
 * Links the request made below to its result; results with any other request code are ignored.
 */
private const val REQUEST_OPENCAMERA = 9

private val PERMISSION_OPENCAMERA = arrayOf("android.permission.CAMERA")

fun OcrCameraActivity2.openCameraWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(this as Context, *PERMISSION_OPENCAMERA)) {
        openCamera()
    } else {

        // The answer arrives later, so nothing opens here until onRequestPermissionsResult
        // receives this request code.
        ActivityCompat.requestPermissions(this as Activity, PERMISSION_OPENCAMERA, REQUEST_OPENCAMERA)
    }
}

fun OcrCameraActivity2.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        REQUEST_OPENCAMERA -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {

                openCamera()
            } else {

                onCameraDenied()

            }
        }
    }
}
