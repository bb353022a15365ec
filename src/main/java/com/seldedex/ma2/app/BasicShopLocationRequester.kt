package com.seldedex.ma2.app

import android.Manifest
import android.content.pm.PackageManager
import android.location.Location
import androidx.activity.ComponentActivity
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority
import com.seldedex.ma2.core.location.NautilusLocationProvider
import com.seldedex.ma2.shop.lastKnownDeviceLocation

/**
 * The shop search screens' location: asks for the location permission when needed, then takes a
 * fix from the fused location provider, or from the platform's location manager on a device
 * without Play services (or when the fused provider has none), the platform's last known fix. One request at a time: a new
 * request replaces the callback of the one before.
 * Must be created before the activity is started (it registers a permission request).
 */
internal class BasicShopLocationRequester(private val activity: ComponentActivity) {
    private var callback: NautilusLocationProvider.Callback? = null

    private val permissionRequest =
        activity.registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result ->
            if (result.values.any { it }) fetch() else fail(SecurityException("location permission denied"))
        }

    fun request(callback: NautilusLocationProvider.Callback) {
        this.callback = callback
        if (isGranted()) fetch()
        else permissionRequest.launch(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION))
    }

    private fun isGranted() = listOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        .any { ContextCompat.checkSelfPermission(activity, it) == PackageManager.PERMISSION_GRANTED }

    @Suppress("MissingPermission")
    private fun fetch() {
        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(activity) != ConnectionResult.SUCCESS) {
            fromLocationManager()
            return
        }
        LocationServices.getFusedLocationProviderClient(activity)
            .getCurrentLocation(Priority.PRIORITY_HIGH_ACCURACY, null)
            .addOnSuccessListener { location -> if (location != null) succeed(location) else fromLocationManager() }
            .addOnFailureListener { fromLocationManager() }
    }

    private fun fromLocationManager() {
        val location = lastKnownDeviceLocation(activity)
        if (location != null) succeed(location) else fail(IllegalStateException("no location fix"))
    }

    private fun succeed(location: Location) {
        callback?.onSuccessUpdateLocation(location)
        callback = null
    }

    private fun fail(cause: Exception) {
        callback?.onFailureUpdateLocation(cause)
        callback = null
    }
}
