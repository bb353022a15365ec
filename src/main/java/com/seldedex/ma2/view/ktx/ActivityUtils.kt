package com.seldedex.ma2.view.ktx

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import com.seldedex.ma2.config.NautilusConfig
import com.seldedex.ma2.core.NautilusApplicationInterface

object ActivityUtils {

    /** True when there is a screen to go back to (a back button is then shown). */
    @JvmStatic
    fun canGoBack(activity: Activity): Boolean =
        !activity.isTaskRoot || ((activity as? FragmentActivity)?.supportFragmentManager?.backStackEntryCount ?: 0) > 0

    /**
     * True when the SDK's config is not ready (the process was restarted under the screen): the
     * application is then asked to restart the app and the caller sets nothing up.
     */
    @JvmStatic
    fun checkModuleStatusOnActivityCreate(activity: Activity): Boolean {
        if (NautilusConfig.isReady()) return false
        (activity.application as? NautilusApplicationInterface)?.onActivityForceRestart(activity)
        return true
    }
}

fun Activity.canGoBack(): Boolean = ActivityUtils.canGoBack(this)

fun Activity.checkModuleStatusOnActivityCreate(): Boolean = ActivityUtils.checkModuleStatusOnActivityCreate(this)
