/*
 * Tracks, per permission string, whether the top-page check has already asked about that
 * permission's rationale; initialize resets each tracked entry to false.
 */
package com.seldedex.ma2.app

import android.Manifest
import android.os.Build

internal object ShowTopPageUtil {
    internal val shownPermissionDialogOnTopPageMap = mutableMapOf<String, Boolean>()

    internal fun initialize() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            shownPermissionDialogOnTopPageMap[Manifest.permission.POST_NOTIFICATIONS] = false
        }
        shownPermissionDialogOnTopPageMap[Manifest.permission.ACCESS_FINE_LOCATION] = false
    }
}
