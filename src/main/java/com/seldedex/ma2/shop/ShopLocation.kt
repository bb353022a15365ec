package com.seldedex.ma2.shop

import android.location.Location
import com.seldedex.ma2.core.NautilusApp
import com.seldedex.ma2.core.location.NautilusLocationProvider
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * The device's location: a fresh fix from the app's location provider, else the latest location
 * the app has fed. Throws when there is neither.
 */
internal suspend fun requestCurrentLocation(): Location {
    val provider = NautilusApp.getLocationProvider()
    val fresh = if (provider == null) null else runCatching {
        suspendCancellableCoroutine<Location> { cont ->
            provider.requestUpdateUserLocation(object : NautilusLocationProvider.Callback {
                override fun onSuccessUpdateLocation(location: Location) {
                    if (cont.isActive) cont.resume(location)
                }

                override fun onFailureUpdateLocation(cause: Exception?) {
                    if (cont.isActive) cont.resumeWithException(cause ?: IllegalStateException("location unavailable"))
                }
            })
        }
    }.getOrNull()
    return fresh ?: NautilusApp.latestLocation ?: throw IllegalStateException("location unavailable")
}
