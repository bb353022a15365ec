package com.seldedex.ma2.apputil

import android.Manifest
import android.app.AlertDialog
import android.content.pm.PackageManager
import android.os.Build
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Asks for the notification permission (Android 13 and later; earlier it is always given). Add
 * it as an observer of [activity]'s lifecycle, then call [execute]: [onPermitted] runs when the
 * permission is (or becomes) granted, [onDenied] when it is refused. With a [rationale], that
 * text is shown first when the system says an explanation is due.
 */
class PermitNotificationRequest(
    private val activity: ComponentActivity,
    private val rationale: String?,
    private val onDenied: Runnable,
    private val onPermitted: Runnable
) : DefaultLifecycleObserver {

    private var launcher: ActivityResultLauncher<String>? = null

    override fun onCreate(owner: LifecycleOwner) {
        launcher = activity.activityResultRegistry.register(
            KEY, owner, ActivityResultContracts.RequestPermission()
        ) { granted -> (if (granted) onPermitted else onDenied).run() }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        launcher?.unregister()
        launcher = null
    }

    fun execute() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU ||
            ContextCompat.checkSelfPermission(activity, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED
        ) {
            onPermitted.run()
            return
        }
        val request = launcher ?: return
        if (rationale != null && activity.shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {
            AlertDialog.Builder(activity)
                .setMessage(rationale)
                .setPositiveButton(android.R.string.ok) { _, _ -> request.launch(Manifest.permission.POST_NOTIFICATIONS) }
                .setNegativeButton(android.R.string.cancel) { _, _ -> onDenied.run() }
                .setCancelable(false)
                .show()
        } else {
            request.launch(Manifest.permission.POST_NOTIFICATIONS)
        }
    }

    private companion object {
        const val KEY = "com.seldedex.ma2.apputil.PermitNotificationRequest"
    }
}
