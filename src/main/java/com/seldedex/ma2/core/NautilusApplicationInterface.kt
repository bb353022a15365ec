package com.seldedex.ma2.core

import android.app.Activity

/** Implemented by the Application: screens ask it to restart the app when the SDK is not ready. */
interface NautilusApplicationInterface {
    fun onActivityForceRestart(activity: Activity)
}
