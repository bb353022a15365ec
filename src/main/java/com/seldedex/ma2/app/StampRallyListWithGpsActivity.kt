/*
 * Supplies the user's position to the stamp rally list screen. requestUpdateUserLocation stores
 * the caller's callback and runs a permission check. After that, the last known location is read;
 * when there is none, location settings are checked and a single high-accuracy update is
 * requested. If the settings need changing, a resolution dialog is started, and its result returns
 * through onActivityResult, which retries the whole check. The stored callback is shared state:
 * paths clear it after reporting, so a caller is answered at most once, and a newer request
 * overwrites an older one.
 */
package com.seldedex.ma2.app

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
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
import com.seldedex.ma2.stamp_rally_ui.view.NautilusStampRallyListViewActivity
import permissions.dispatcher.PermissionRequest

class StampRallyListWithGpsActivity : NautilusStampRallyListViewActivity(), NautilusLocationProvider {
  companion object {
    /**
     * Request code given to startResolutionForResult and matched again in onActivityResult.
     */
    private const val REQUEST_CHECK_LOCATION_SETTINGS = 1
  }

  /**
   * The caller waiting for a result; it is null before any request and after it has been answered.
   */
  private var locationCallback: NautilusLocationProvider.Callback? = null

  /**
   * The live update subscription, kept so it can be removed when it is replaced or when the
   * Activity is destroyed.
   */
  private var locationUpdatesCallback: LocationCallback? = null

  /**
   * Removes any pending update subscription so the fused client keeps no callback into this
   * Activity after it is destroyed.
   */
  override fun onDestroy() {
    locationUpdatesCallback?.let {
      LocationServices.getFusedLocationProviderClient(this).removeLocationUpdates(it)
    }
    locationUpdatesCallback = null
    super.onDestroy()
  }

  override fun requestUpdateUserLocation(callback: NautilusLocationProvider.Callback) {
    locationCallback = callback
    requestStampRallyListLocationWithPermissionCheck()
  }

  override fun onRequestPermissionsResult(
      requestCode: Int,
      permissions: Array<String>,
      grantResults: IntArray
  ) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    // Passes the codes to the dispatcher extension, which routes to requestStampRallyListLocation,
    // onLocationNeverAskAgain or onLocationDenied.
    onRequestPermissionsResult(requestCode, grantResults)
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    // states is null when no data Intent comes back, so a RESULT_OK with null data still falls to
    // the failure branch.
    val states = data?.let { LocationSettingsStates.fromIntent(data) }
    when {
      // Retries only when the settings dialog was accepted and location is now present or usable.
      // Every other result reaches the failure branch, including other request codes.
      requestCode == REQUEST_CHECK_LOCATION_SETTINGS &&
          resultCode == Activity.RESULT_OK &&
          (states?.isLocationPresent == true || states?.isLocationUsable == true) -> {
        requestStampRallyListLocationWithPermissionCheck()
      }
      else -> {
        locationCallback?.onFailureUpdateLocation()
        locationCallback = null
      }
    }
  }

  /**
   * Tries the cached last location first; only when that is null does it go through the settings
   * check and live updates.
   */
  fun requestStampRallyListLocation() {
    val fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this)
    fusedLocationProviderClient.lastLocation?.let { task ->
      task.addOnSuccessListener { location ->
        if (location != null) {
          locationCallback?.onSuccessUpdateLocation(location)
          locationCallback = null
        } else {
          val request =
              LocationRequest.create().apply {
                // Asks for updates about every 60000 ms and no faster than 5000 ms, but only the
                // first result is ever used.
                interval = 60000
                fastestInterval = 5000
                priority = LocationRequest.PRIORITY_HIGH_ACCURACY
              }
          val builder = LocationSettingsRequest.Builder().addLocationRequest(request)
          val client = LocationServices.getSettingsClient(this)
          // The settings outcome decides between starting updates and asking the user to change
          // settings.
          client.checkLocationSettings(builder.build())?.let { settingsTask ->
            settingsTask.addOnSuccessListener { _ ->
              val callback =
                  object : LocationCallback() {
                    // One-shot handler: it reports the first fix if it is non-null, then clears
                    // the caller and unsubscribes either way.
                    override fun onLocationResult(locationResult: LocationResult) {
                      locationResult.lastLocation?.let { location ->
                        locationCallback?.onSuccessUpdateLocation(location)
                      }
                      locationCallback = null
                      fusedLocationProviderClient.removeLocationUpdates(this)
                      // The identity check leaves a newer subscription registered if one replaced
                      // this one.
                      if (locationUpdatesCallback === this) locationUpdatesCallback = null
                    }
                  }
              // Drops any earlier subscription so only one stays registered with the client.
              locationUpdatesCallback?.let { fusedLocationProviderClient.removeLocationUpdates(it) }
              locationUpdatesCallback = callback
              fusedLocationProviderClient.requestLocationUpdates(
                  request,
                  callback,
                  Looper.getMainLooper()
              )
            }
            settingsTask.addOnFailureListener { e ->
              if (e is ResolvableApiException) {
                // Shows the system settings dialog; its outcome arrives in onActivityResult under
                // REQUEST_CHECK_LOCATION_SETTINGS.
                e.startResolutionForResult(this, REQUEST_CHECK_LOCATION_SETTINGS)
              } else {
                locationCallback?.onFailureUpdateLocation()
                locationCallback = null
              }
            }
          }
        }
      }
      task.addOnFailureListener {
        locationCallback?.onFailureUpdateLocation()
        locationCallback = null
      }
    }
  }

  /**
   * Called by the dispatcher when a rationale is advised. If coarse location is already granted,
   * it skips the dialog and fetches the location. Otherwise, proceed requests the permissions
   * again and cancel ends in onLocationDenied.
   */
  fun showRationaleForLocation(request: PermissionRequest) {
    if (isAccessCoarseLocationGranted()) {
      requestStampRallyListLocation()
    } else {
      val title = "位置情報許諾"
      val message = "現在位置の取得を行うため、位置情報にアクセスを行います"
      val positiveButtonText = "許可"
      val negativeButtonText = "拒否"
      AlertDialog.Builder(this)
          .setPositiveButton(positiveButtonText) { _, _ -> request.proceed() }
          .setNegativeButton(negativeButtonText) { _, _ -> request.cancel() }
          .setCancelable(false)
          .setTitle(title)
          .setMessage(message)
          .create()
          .show()
    }
  }

  /**
   * The dispatcher requires both permissions, so a denial can still leave coarse location granted;
   * in that case the location is fetched anyway.
   */
  fun onLocationDenied() {
    if (isAccessCoarseLocationGranted()) {
      requestStampRallyListLocation()
    } else {
      locationCallback?.onFailureUpdateLocation()
      locationCallback = null
    }
  }

  fun onLocationNeverAskAgain() {
    if (isAccessCoarseLocationGranted()) {
      requestStampRallyListLocation()
    } else {
      locationCallback?.onFailureUpdateLocation()
      locationCallback = null
    }
  }

  /**
   * Below Android S this reports false whatever is granted, so the denied and never-ask-again
   * paths report failure there.
   */
  private fun isAccessCoarseLocationGranted(): Boolean {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
      PackageManager.PERMISSION_GRANTED ==
          checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
    } else {
      false
    }
  }

}
