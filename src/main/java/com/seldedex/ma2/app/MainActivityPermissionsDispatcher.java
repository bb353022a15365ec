/*
 * Runs MainActivity.requestLocation only once coarse location is granted: it calls it at once when
 * granted, hands the activity a request object when a rationale is due, and otherwise asks the
 * system. The activity must pass its permission results here, where they turn into
 * requestLocation, onLocationNeverAskAgain or onLocationDenied.
 */
package com.seldedex.ma2.app;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

/**
 * The permission dispatcher of MainActivity's @NeedsPermission method requestLocation (the code
 * PermissionsDispatcher generates for @RuntimePermissions).
 */
final class MainActivityPermissionsDispatcher {
    /**
     * Request code that marks this request's result; onRequestPermissionsResult ignores any other
     * code.
     */
    private static final int REQUEST_REQUESTLOCATION = 0;

    private static final String[] PERMISSION_REQUESTLOCATION = new String[] {"android.permission.ACCESS_COARSE_LOCATION"};

    private MainActivityPermissionsDispatcher() {
    }

    static void requestLocationWithPermissionCheck(@NonNull MainActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_REQUESTLOCATION)) {
            target.requestLocation();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_REQUESTLOCATION)) {
            target.showRationaleForLocation(new MainActivityRequestLocationPermissionRequest(target));
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_REQUESTLOCATION, REQUEST_REQUESTLOCATION);
        }
    }

    static void onRequestPermissionsResult(@NonNull MainActivity target, int requestCode, int[] grantResults) {
        if (requestCode == REQUEST_REQUESTLOCATION) {
            if (PermissionUtils.verifyPermissions(grantResults)) {
                target.requestLocation();
            } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_REQUESTLOCATION)) {
                target.onLocationNeverAskAgain();
            } else {
                target.onLocationDenied();
            }
        }
    }

    private static final class MainActivityRequestLocationPermissionRequest implements PermissionRequest {
        /**
         * Weak so a pending rationale keeps no finished activity alive; once that activity is
         * collected, proceed and cancel do nothing.
         */
        private final WeakReference<MainActivity> weakTarget;

        private MainActivityRequestLocationPermissionRequest(@NonNull MainActivity target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            MainActivity target = weakTarget.get();
            if (target == null) return;
            // Same code as a direct request, so the answer arrives through
            // onRequestPermissionsResult.
            ActivityCompat.requestPermissions(target, PERMISSION_REQUESTLOCATION, REQUEST_REQUESTLOCATION);
        }

        @Override
        public void cancel() {
            MainActivity target = weakTarget.get();
            if (target == null) return;
            target.onLocationDenied();
        }
    }
}
