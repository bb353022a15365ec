/*
 * Asks for one runtime permission and reports the answer through the callback. If the permission
 * is already granted, onPermitted runs at once. Otherwise the system dialog's answer is passed to
 * onPermitted or onDenied.
 */
package custom.utils

import android.content.pm.PackageManager
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat

/**
 * パーミッションチェックのためのヘルパークラス。
 */
class PermissionChecker(
    private val activity: ComponentActivity,
    private val callback: PermissionResultCallback
) {
    /**
     * Registration must happen before the activity reaches STARTED, so build this object early,
     * for example in onCreate.
     */
    private val launcher: ActivityResultLauncher<String> = activity.registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isPermissionGranted ->
        if (isPermissionGranted) {
            callback.onPermitted()
        } else {
            callback.onDenied()
        }
    }

    fun checkPermission(permission: String) {
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            callback.onPermitted()
        } else {
            launcher.launch(permission)
        }
    }

    interface PermissionResultCallback {
        fun onPermitted()
        fun onDenied()
    }
}
