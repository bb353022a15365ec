/*
 * Fetches the device's current location for a stamp card detail screen and hands it to one pending
 * callback. requestUpdateUserLocation stores the callback and goes through the permission check.
 * Once permission is held, requestStampDetailLocation tries the provider's cached last location
 * first. Only when that is null does it check location settings and register high-accuracy updates
 * that stop after the first result. A resolvable settings problem opens a system dialog, and
 * onActivityResult then either retries or reports failure; each notification clears the stored
 * callback, and onDestroy unregisters any live update listener.
 */
package com.seldedex.ma2.app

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
import com.google.android.gms.tasks.OnFailureListener
import com.seldedex.ma2.core.location.NautilusLocationProvider
import com.seldedex.ma2.stamp_ui.view.NautilusStampCardDetailViewActivity
import com.seldedex.ma2.tools.logging.Plank
import permissions.dispatcher.PermissionRequest

class StampCardDetailWithGpsActivity : NautilusStampCardDetailViewActivity(), NautilusLocationProvider {

    /**
     * Uses two stages: the cached fix when the provider has one, otherwise a settings check
     * followed by a live update request. Results go to locationCallback, which is nulled after
     * notifying.
     */
    fun requestStampDetailLocation() {
        // 最新の現在地（キャッシュ）を取得する
        val locationClient = LocationServices.getFusedLocationProviderClient(this)
        // Shared failure handler for the lastLocation task; it reports failure and drops the
        // callback so a later request starts fresh.
        val onFailureListener = OnFailureListener {
            Plank.de("OnFailure:$it")
            locationCallback?.onFailureUpdateLocation()
            locationCallback = null
        }
        // The task can succeed with a null value when no cached fix exists, which is the case
        // handled by the else branch below.
        locationClient.lastLocation?.apply {
            addOnSuccessListener {
                if (it !== null) {
                    // ロケーション情報が取れた場合
                    locationCallback?.onSuccessUpdateLocation(it)
                    locationCallback = null
                } else {
                    Plank.de("FusedLocationProviderClient.lastLocation is not null, but result is null")
                    // The same request serves both the settings check and the live updates: a 60
                    // 000 ms interval, no more than one update per 5 000 ms, and high accuracy.
                    val locationRequest = LocationRequest.create().apply {
                        interval = 60 * 1000
                        fastestInterval = 5000
                        priority = LocationRequest.PRIORITY_HIGH_ACCURACY
                    }

                    val locationBuilder = LocationSettingsRequest.Builder().apply {
                        addLocationRequest(locationRequest)
                    }
                    // If the device's settings cannot satisfy locationRequest, this check fails,
                    // which leads to the dialog branch below.
                    LocationServices.getSettingsClient(this@StampCardDetailWithGpsActivity)
                            .checkLocationSettings(locationBuilder.build())?.apply {
                            addOnSuccessListener { response ->
                                Plank.dd("OnSuccess:$response")
                                // Skips registering updates if the activity was destroyed while
                                // the check ran, since onDestroy has already run and would not
                                // remove them.
                                if (isDestroyed) return@addOnSuccessListener
                                // 位置情報が有効な場合
                                val updatesCallback =
                                object : LocationCallback() {
                                    // After the first result, it clears the callback and removes
                                    // this listener, so updates stop at one delivery.
                                    override fun onLocationResult(locationResult: LocationResult) {
                                        Plank.dd("onLocationResult:$locationResult")
                                        // If a result has no last location, the callback is still
                                        // cleared without a success or failure notice.
                                        locationResult.lastLocation?.let { lastLocation ->
                                            this@StampCardDetailWithGpsActivity.locationCallback
                                                ?.onSuccessUpdateLocation(lastLocation)
                                        }
                                        this@StampCardDetailWithGpsActivity.locationCallback = null
                                        locationClient.removeLocationUpdates(this)
                                    }
                                }
                                // Request location updates
                                activeLocationUpdates = updatesCallback
                                // Because updates are delivered on the main looper,
                                // onLocationResult runs on the UI thread.
                                locationClient
                                    .requestLocationUpdates(
                                        locationRequest,
                                        updatesCallback, Looper.getMainLooper()
                                    )
                            }.addOnFailureListener { exception ->
                                Plank.de("OnFailure:$exception")
                                // The user can fix a resolvable problem from a system dialog;
                                // locationCallback stays set so onActivityResult can notify it.
                                if (exception is ResolvableApiException) {
                                    // Should Show Dialog
                                    // Show the dialog by calling startResolutionForResult(),
                                    // and check the result in onActivityResult().
                                    exception.startResolutionForResult(
                                        this@StampCardDetailWithGpsActivity,
                                        REQUEST_CHECK_LOCATION_SETTINGS
                                    )
                                } else {
                                    Plank.de("checkLocationSettings failed")
                                    locationCallback?.onFailureUpdateLocation()
                                    locationCallback = null
                                }
                            }
                        }
                    }
            }
            addOnFailureListener(onFailureListener)
        }
    }

    /**
     * Called when a rationale should be shown. If approximate access is already granted on Android
     * 12+, it fetches directly. Otherwise a non-cancelable dialog lets the user either re-request
     * the permissions or go to onLocationDenied.
     */
    fun showRationaleForLocation(request: PermissionRequest) {
        if (isAccessCoarseLocationGranted()) {
            requestStampDetailLocation()
            return
        }
        AlertDialog.Builder(this)
            .setPositiveButton("許可") { _, _ -> request.proceed() }
            .setNegativeButton("拒否") { _, _ -> request.cancel() }
            .setCancelable(false)
            .setTitle("位置情報許諾")
            .setMessage("現在位置の取得を行うため、位置情報にアクセスを行います")
            .create()
            .show()
    }

    /**
     * A denial of the fine and coarse pair can still leave coarse granted on Android 12+, and that
     * is enough to fetch; otherwise failure is reported.
     */
    fun onLocationDenied() {
        if (isAccessCoarseLocationGranted()) {
            requestStampDetailLocation()
            return
        }
        locationCallback?.onFailureUpdateLocation()
        locationCallback = null
    }

    /**
     * Same outcome as onLocationDenied; it is reached when the system will no longer show the
     * permission prompt.
     */
    fun onLocationNeverAskAgain() {
        if (isAccessCoarseLocationGranted()) {
            requestStampDetailLocation()
            return
        }
        locationCallback?.onFailureUpdateLocation()
        locationCallback = null
    }

    /**
     * Pending consumer of the current request; requestUpdateUserLocation sets it, and every path
     * that notifies it nulls it.
     */
    private var locationCallback : NautilusLocationProvider.Callback? = null

    /**
     * The live update listener registered last, or null if none is active.
     */
    private var activeLocationUpdates: LocationCallback? = null

    /**
     * Removes the listener before super.onDestroy so no update reaches a destroyed activity.
     */
    override fun onDestroy() {
        activeLocationUpdates?.let {
            LocationServices.getFusedLocationProviderClient(this).removeLocationUpdates(it)
        }
        activeLocationUpdates = null
        super.onDestroy()
    }

    /**
     * A second call before the first finishes replaces the callback, so only the latest caller is
     * notified.
     */
    override fun requestUpdateUserLocation(callback: NautilusLocationProvider.Callback) {
        locationCallback = callback
        this.requestStampDetailLocationWithPermissionCheck()
    }

    /**
     * onRequestPermissionsResultは標準イベント処理メソッド
     * Activity().onRequestPermissionsResult()を拡張して、
     * 位置情報のパーミッション要求結果を処理する。
     */
    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String?>,
        grantResults: IntArray
    ) {
        // The two-argument extension with the same name handles the location request code; other
        // codes pass through unchanged.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        this.onRequestPermissionsResult(requestCode, grantResults)
    }

    /**
     * ResolvableApiException.startResolutionForResultの結果を受け取る。
     * 位置情報設定が有効になった場合は再度現在地を取得し、
     * そうでない場合はコールバックに失敗を通知する。
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // data is null when no intent comes back; then states is null and the result counts as a
        // failure.
        val states = data?.let { resultData ->
            LocationSettingsStates.fromIntent(resultData)
        }
        val locationIsValid = (states != null) && (
                states.isLocationPresent || states.isLocationUsable
                )
        // Retries through the permission check rather than calling requestStampDetailLocation
        // directly, so a permission revoked in the meantime is requested again.
        if (requestCode == REQUEST_CHECK_LOCATION_SETTINGS && resultCode == Activity.RESULT_OK && locationIsValid) {
            this.requestStampDetailLocationWithPermissionCheck()
        } else {
            locationCallback?.onFailureUpdateLocation()
            locationCallback = null
        }
    }

    /**
     * Always false before Android 12, whatever has been granted, so the coarse-only shortcut
     * applies only on 12 and later.
     */
    private fun isAccessCoarseLocationGranted(): Boolean {
        // Android 12以降でCOARSE_LOCATIONが許可されているか
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                && checkSelfPermission(android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
    }

    companion object {
        // location check
        private const val REQUEST_CHECK_LOCATION_SETTINGS = 1
    }
}
