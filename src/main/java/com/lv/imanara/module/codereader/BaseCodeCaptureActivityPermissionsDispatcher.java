/*
 * Asks for the camera permission only when it is missing and routes the answer back; the activity
 * must forward its permission results here so that openCamera or onCameraDenied runs. Results
 * carrying other request codes are ignored.
 */
package com.lv.imanara.module.codereader;

import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

/**
 * Opens the camera of a BaseCodeCaptureActivity only once the camera permission is held; the
 * permission result then opens it or calls onCameraDenied.
 */
final class BaseCodeCaptureActivityPermissionsDispatcher {
    private static final int REQUEST_OPENCAMERA = 0;

    private static final String[] PERMISSION_OPENCAMERA = new String[]{"android.permission.CAMERA"};

    private BaseCodeCaptureActivityPermissionsDispatcher() {
    }

    /**
     * Opens at once when already granted; otherwise the system dialog is shown and the camera
     * waits for onRequestPermissionsResult.
     */
    static void openCameraWithPermissionCheck(BaseCodeCaptureActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_OPENCAMERA)) {
            target.openCamera();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_OPENCAMERA, REQUEST_OPENCAMERA);
        }
    }

    static void onRequestPermissionsResult(BaseCodeCaptureActivity target, int requestCode, int[] grantResults) {
        if (requestCode == REQUEST_OPENCAMERA) {
            if (PermissionUtils.verifyPermissions(grantResults)) {
                target.openCamera();
            } else {
                target.onCameraDenied();
            }
        }
    }
}
