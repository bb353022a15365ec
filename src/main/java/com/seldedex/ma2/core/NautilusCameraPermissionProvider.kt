package com.seldedex.ma2.core

/** An activity that can ask the user for the camera permission. */
interface NautilusCameraPermissionProvider {
    fun requestCameraPermission(callback: Callback)

    interface Callback {
        fun onGrantCameraPermission()
        fun onDeniedCameraPermission(shouldCloseScreen: Boolean)
    }
}
