package com.seldedex.ma2.core.location

import android.location.Location

/** An activity that can find the user's current location. */
interface NautilusLocationProvider {
    fun requestUpdateUserLocation(callback: Callback)

    interface Callback {
        fun onSuccessUpdateLocation(location: Location)
        fun onFailureUpdateLocation(cause: Exception? = null)
    }
}
