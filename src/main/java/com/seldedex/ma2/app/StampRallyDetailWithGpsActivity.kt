/*
 * Supplies the user's current location to a waiting NautilusLocationProvider.Callback for the
 * stamp rally detail screen. requestUpdateUserLocation stores the callback and goes through the
 * permission check. Once permission is held, requestStampRallyDetailLocation uses the fused
 * provider's last known location; if there is none, it checks location settings and asks for one
 * fresh update. If the settings problem can be resolved, a system dialog opens, and its answer
 * returns in onActivityResult to restart the flow. Each path that notifies the callback then
 * clears it, so it is told at most once per request.
 */
package com.seldedex.ma2.app

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.app.AlertDialog
import android.content.pm.PackageManager
import android.os.Build
import android.os.Looper

import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsStates
import com.seldedex.ma2.core.location.NautilusLocationProvider
import com.seldedex.ma2.stamp_rally_ui.view.NautilusStampRallyDetailViewActivity

import permissions.dispatcher.PermissionRequest

class StampRallyDetailWithGpsActivity : NautilusStampRallyDetailViewActivity(), NautilusLocationProvider {

    companion object {
        /**
         * Request code that links the settings resolution dialog to onActivityResult.
         */
        private const val REQUEST_CHECK_LOCATION_SETTINGS = 1
    }

    /**
     * The caller waiting for the current request; set to null after notifying it.
     */
    private var locationCallback: NautilusLocationProvider.Callback? = null

    /**
     * The update request that is still waiting for its first result, removed at destroy.
     */
    private var gpsUpdateCallback: LocationCallback? = null

    override fun onDestroy() {
        // Stops a one-off update that never arrived, so the fused client stops delivering to this
        // activity after it is destroyed.
        gpsUpdateCallback?.let { LocationServices.getFusedLocationProviderClient(this).removeLocationUpdates(it) }
        gpsUpdateCallback = null
        super.onDestroy()
    }

    override fun requestUpdateUserLocation(callback: NautilusLocationProvider.Callback) {
        locationCallback = callback
        requestStampRallyDetailLocationWithPermissionCheck()
    }

    @SuppressLint("NeedOnRequestPermissionsResult")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Hands the result to the dispatcher extension, which acts only on its own request code.
        onRequestPermissionsResult(requestCode, grantResults)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Settings states come from the dialog's result intent; null data gives false, so it
        // always ends in failure.
        val states = data?.let { LocationSettingsStates.fromIntent(data) }
        val isLocationAvailable = states?.let { it.isLocationPresent || it.isLocationUsable } ?: false

        // Only a confirmed settings dialog restarts the whole flow, permission check included;
        // anything else reports failure.
        if (requestCode == REQUEST_CHECK_LOCATION_SETTINGS && resultCode == Activity.RESULT_OK && isLocationAvailable) {
            requestStampRallyDetailLocationWithPermissionCheck()
        } else {
            locationCallback?.onFailureUpdateLocation()
            locationCallback = null
        }
    }

    @SuppressLint("MissingPermission")
    fun requestStampRallyDetailLocation() {
        val fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this)
        val lastLocation = fusedLocationProviderClient.lastLocation

        // A cached fix is used at once; a null location means none is cached, so a fresh one is
        // requested.
        lastLocation?.addOnSuccessListener { location ->
            if (location != null) {
                locationCallback?.onSuccessUpdateLocation(location)
                locationCallback = null
            } else {
                // High accuracy, with a 60 s interval and a 5 s fastest interval in milliseconds;
                // the callback removes itself, so only the first result is used.
                val locationRequest = LocationRequest.create().apply {
                    interval = 60000
                    fastestInterval = 5000
                    priority = LocationRequest.PRIORITY_HIGH_ACCURACY
                }

                val locationSettingsRequest = LocationSettingsRequest.Builder()
                        .addLocationRequest(locationRequest)
                        .build()

                val client = LocationServices.getSettingsClient(this)
                val task = client.checkLocationSettings(locationSettingsRequest)
                // Settings are adequate, so updates start on the main looper, with the callback
                // kept in gpsUpdateCallback for onDestroy to remove.
                task?.addOnSuccessListener {
                    fusedLocationProviderClient.requestLocationUpdates(
                        locationRequest,
                        object : LocationCallback() {
                            override fun onLocationResult(locationResult: LocationResult) {
                                // The first result ends the request: the caller is told only if it
                                // carries a location, and is cleared either way.
                                locationResult.lastLocation?.let {
                                    locationCallback?.onSuccessUpdateLocation(it)
                                }
                                locationCallback = null
                                fusedLocationProviderClient.removeLocationUpdates(this)
                                gpsUpdateCallback = null
                            }
                        }.also { gpsUpdateCallback = it }, Looper.getMainLooper())
                }
                task?.addOnFailureListener {
                    // A resolvable failure shows the system settings dialog; the answer arrives in
                    // onActivityResult with REQUEST_CHECK_LOCATION_SETTINGS.
                    if (it is ResolvableApiException) {
                        it.startResolutionForResult(this, REQUEST_CHECK_LOCATION_SETTINGS)
                    } else {
                        locationCallback?.onFailureUpdateLocation()
                        locationCallback = null
                    }
                }
            }
        }

        // If the last-location lookup itself fails, the caller is told of the failure.
        lastLocation?.addOnFailureListener {
            locationCallback?.onFailureUpdateLocation()
            locationCallback = null
        }
    }

    /**
     * Called when a rationale should be shown. If coarse access is already granted, the location
     * is fetched without asking again. Otherwise a dialog that cannot be dismissed lets the user
     * go on to the system prompt or cancel, which leads to onLocationDenied.
     */
    fun showRationaleForLocation(request: PermissionRequest) {
        if (isAccessCoarseLocationGranted()) {
            requestStampRallyDetailLocation()
        } else {
            AlertDialog.Builder(this)
                    .setPositiveButton("許可") { _, _ -> request.proceed() }
                    .setNegativeButton("拒否") { _, _ -> request.cancel() }
                    .setCancelable(false)
                    .setTitle("位置情報許諾")
                    .setMessage("現在位置の取得を行うため、位置情報にアクセスを行います")
                    .create().show()
        }
    }

    /**
     * If coarse access alone is granted, the lookup still goes ahead; otherwise the caller is told
     * of the failure.
     */
    fun onLocationDenied() {
        if (isAccessCoarseLocationGranted()) {
            requestStampRallyDetailLocation()
        } else {
            locationCallback?.onFailureUpdateLocation()
            locationCallback = null
        }
    }

    /**
     * Same fallback as onLocationDenied, for a permanent refusal.
     */
    fun onLocationNeverAskAgain() {
        if (isAccessCoarseLocationGranted()) {
            requestStampRallyDetailLocation()
        } else {
            locationCallback?.onFailureUpdateLocation()
            locationCallback = null
        }
    }

    /**
     * True only on Android 12 (API 31) or later with coarse location granted; on older versions it
     * is always false, so a refusal there always ends in failure.
     */
    private fun isAccessCoarseLocationGranted(): Boolean =
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                    && checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED

}
