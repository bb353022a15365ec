package com.seldedex.ma2.shop

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import androidx.core.content.ContextCompat
import com.seldedex.ma2.core.NautilusApp
import com.seldedex.ma2.core.location.NautilusLocationProvider
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * The device's location: a fresh fix from the app's location provider (the resumed activity, when
 * it is one), else the latest location the app learned, else the platform's last known fix.
 * Throws when there is none.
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
    }.onFailure { if (it is CancellationException) throw it }.getOrNull()
    return fresh ?: NautilusApp.latestLocation
        ?: NautilusApp.application?.let { lastKnownDeviceLocation(it) }
        ?: throw IllegalStateException("location unavailable")
}

/** The newest last known fix of the enabled location providers; null without a fix or permission. */
fun lastKnownDeviceLocation(context: Context): Location? {
    val granted = listOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        .any { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }
    if (!granted) return null
    val manager = context.getSystemService(LocationManager::class.java) ?: return null
    return runCatching {
        @Suppress("MissingPermission")
        manager.getProviders(true).mapNotNull { manager.getLastKnownLocation(it) }.maxByOrNull { it.time }
    }.getOrNull()
}
