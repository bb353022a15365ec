/*
 * Supplies the stamp card list with the user's location through a one-shot chain: a permission
 * check, then the cached last location, then a location-settings check with an optional system
 * dialog, and finally a single fresh high-accuracy fix. The caller's callback is kept in a field,
 * and each branch that ends the chain reports success or failure and then clears it, so a request
 * is answered at most once and a new request replaces an unanswered one. Permission and
 * settings-dialog results come back through the activity result overrides and re-enter the chain.
 */
package com.seldedex.ma2.app

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsStates
import com.google.android.gms.location.SettingsClient
import com.seldedex.ma2.core.location.NautilusLocationProvider
import com.seldedex.ma2.stamp_ui.view.NautilusStampCardListViewActivity
import permissions.dispatcher.PermissionRequest

class StampCardListWithGpsActivity : NautilusStampCardListViewActivity(), NautilusLocationProvider {

    /**
     * Pending caller callback; null once it has been answered or dropped.
     */
    private var locationCallback: NautilusLocationProvider.Callback? = null

    /** Registered fused location updates callback, removed on first result or at destroy. */
    private var gpsLocationCallback: LocationCallback? = null

    override fun requestUpdateUserLocation(callback: NautilusLocationProvider.Callback) {
        locationCallback = callback
        requestStampListLocationWithPermissionCheck()
    }

    /**
     * The generated dispatcher matches the request code and decides whether to fetch or report the
     * denial.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        onRequestPermissionsResult(requestCode, grantResults)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // A null intent counts as unsatisfied; location is accepted if it is either present or
        // usable.
        val states = if (data == null) null else LocationSettingsStates.fromIntent(data)
        val isLocationSettingSatisfied = (states != null) && (states.isLocationPresent || states.isLocationUsable)

        // Only a successful answer to this activity's settings request restarts the chain; any
        // other result, including one for another request code, reports failure and drops the
        // callback.
        if (requestCode == REQUEST_CHECK_LOCATION_SETTINGS && resultCode == Activity.RESULT_OK && isLocationSettingSatisfied) {
            requestStampListLocationWithPermissionCheck()
        } else {
            locationCallback?.onFailureUpdateLocation()
            locationCallback = null
        }
    }

    fun requestStampListLocation() {
        val fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this)

        // The settings check and fresh request run only when no cached location exists.
        val task = fusedLocationProviderClient.lastLocation
        task?.addOnSuccessListener { location ->
            if (location != null) {
                locationCallback?.onSuccessUpdateLocation(location)
                locationCallback = null
            } else {
                // No cached location: check the location settings, then request a fresh fix.
                val locationRequest = LocationRequest.create().apply {
                    // Values are milliseconds: 60 s desired, 5 s fastest.
                    interval = 60000
                    fastestInterval = 5000
                    priority = LocationRequest.PRIORITY_HIGH_ACCURACY
                }

                val builder = LocationSettingsRequest.Builder().addLocationRequest(locationRequest)
                val settingsClient: SettingsClient = LocationServices.getSettingsClient(this)
                val settingResponseTask = settingsClient.checkLocationSettings(builder.build())

                // The settings allow the request, so it subscribes on the main looper and keeps
                // the callback so onDestroy can remove it.
                settingResponseTask?.addOnSuccessListener {
                    fusedLocationProviderClient.requestLocationUpdates(locationRequest, object : LocationCallback() {
                        override fun onLocationResult(locationResult: LocationResult) {
                            val lastLoc = locationResult.lastLocation
                            if (lastLoc != null) {
                                locationCallback?.onSuccessUpdateLocation(lastLoc)
                            }
                            // The callback is cleared even when the result has no location, so
                            // then the caller is never notified; unsubscribing here makes this a
                            // single fix.
                            locationCallback = null
                            fusedLocationProviderClient.removeLocationUpdates(this)
                            gpsLocationCallback = null
                        }
                    }.also { gpsLocationCallback = it }, Looper.getMainLooper())
                }

                settingResponseTask?.addOnFailureListener { exception ->
                    if (exception is ResolvableApiException) {
                        // The outcome of the system dialog arrives in onActivityResult under
                        // REQUEST_CHECK_LOCATION_SETTINGS.
                        exception.startResolutionForResult(this, REQUEST_CHECK_LOCATION_SETTINGS)
                    } else {
                        locationCallback?.onFailureUpdateLocation()
                        locationCallback = null
                    }
                }
            }
        }

        task?.addOnFailureListener {
            locationCallback?.onFailureUpdateLocation()
            locationCallback = null
        }
    }

    /**
     * When coarse location is already granted, the dialog is skipped and the location is fetched
     * directly.
     */
    fun showRationaleForLocation(request: PermissionRequest) {
        if (isAccessCoarseLocationGranted()) {
            requestStampListLocation()
        } else {
            AlertDialog.Builder(this)
                .setPositiveButton("許可") { _, _ -> request.proceed() }
                .setNegativeButton("拒否") { _, _ -> request.cancel() }
                .setCancelable(false)
                .setTitle("位置情報許諾")
                .setMessage("現在位置の取得を行うため、位置情報にアクセスを行います")
                .create()
                .show()
        }
    }

    /**
     * A coarse grant is still enough to fetch: granting only approximate location on Android 12
     * fails the dispatcher's check for both permissions but proceeds here.
     */
    fun onLocationDenied() {
        if (isAccessCoarseLocationGranted()) {
            requestStampListLocation()
        } else {
            locationCallback?.onFailureUpdateLocation()
            locationCallback = null
        }
    }

    fun onLocationNeverAskAgain() {
        if (isAccessCoarseLocationGranted()) {
            requestStampListLocation()
        } else {
            locationCallback?.onFailureUpdateLocation()
            locationCallback = null
        }
    }

    /**
     * True only on API 31 (S) or later with ACCESS_COARSE_LOCATION granted; on earlier versions it
     * is always false, so the coarse-only fallback never applies there.
     */
    private fun isAccessCoarseLocationGranted(): Boolean {
        var granted = false
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            granted =
                checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED
        }
        return granted
    }

    override fun onDestroy() {
        // Removes a still-pending subscription so no fix is delivered after the activity is
        // destroyed.
        gpsLocationCallback?.let { LocationServices.getFusedLocationProviderClient(this).removeLocationUpdates(it) }
        gpsLocationCallback = null
        super.onDestroy()
    }

    companion object {
        private const val REQUEST_CHECK_LOCATION_SETTINGS = 1
    }
}
