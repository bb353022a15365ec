package com.seldedex.fulton.fultonutil

import android.app.Activity
import android.view.WindowManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object ScreenUtil {
    private var restoreJob: Job? = null
    fun maximizeBrightness(activity: Activity, durationMills : Long? = null) {
        restoreJob?.cancel()
        changeScreenBrightness(activity, WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL)
        // Restore the brightness on the main thread once the duration has elapsed
        if (durationMills != null) {
            // This scope is not tied to the activity; a manual restoreBrightness or a new
            // maximizeBrightness cancels this pending restore.
            restoreJob = CoroutineScope(Dispatchers.Default).launch {
                delay(durationMills)
                withContext(Dispatchers.Main) {
                    restoreBrightness(activity)
                }
            }
        }
    }
    fun restoreBrightness(activity: Activity) {
        restoreJob?.cancel()
        // BRIGHTNESS_OVERRIDE_NONE hands control back to the system brightness setting.
        changeScreenBrightness(activity, WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE)
    }
    private fun changeScreenBrightness(activity: Activity, brightness : Float) {
        val lp = activity.window.attributes
        // Skips reassigning attributes when the value already matches.
        if (lp.screenBrightness == brightness) return
        lp.screenBrightness = brightness
        // Changes take effect only once the attributes are assigned back to the window.
        activity.window.attributes = lp
    }

}
