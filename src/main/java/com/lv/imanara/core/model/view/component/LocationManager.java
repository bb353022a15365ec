/*
 * Wraps the system location service to get one fix and report it through a Handler. startOnce uses
 * GPS when it is enabled and the network provider otherwise, and asks for updates with no minimum
 * time or distance on the main looper. The first onLocationChanged unregisters the listener and
 * posts what 0 with the Location. When no provider is on, or the service is missing, it posts what
 * -1 at once; stop drops a pending request.
 */
package com.lv.imanara.core.model.view.component;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

/**
 * Gets one location fix and hands it to the handler: a message with the Location as obj, or
 * what = -1 when no provider is enabled.
 */
public class LocationManager implements LocationListener {
    private final android.location.LocationManager mLocationManager;
    private final Handler mHandler;

    public LocationManager(Context context, Handler handler) {
        // Can be null when the service is unavailable, so every use is guarded, either directly or
        // through a non-null provider.
        this.mLocationManager = (android.location.LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        this.mHandler = handler;
    }

    @SuppressLint("MissingPermission")
    public void startOnce(Context context) {
        String provider = null;
        if (mLocationManager != null) {
            if (mLocationManager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)) {
                provider = android.location.LocationManager.GPS_PROVIDER;
            } else if (mLocationManager.isProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER)) {
                provider = android.location.LocationManager.NETWORK_PROVIDER;
            }
        }
        if (provider == null) {
            mHandler.sendMessage(Message.obtain(mHandler, -1));
            return;
        }
        // Only reached with a chosen provider, which implies the service exists; no permission
        // check is made here, so the caller must already hold location permission.
        mLocationManager.requestLocationUpdates(provider, 0L, 0f, this, Looper.getMainLooper());
    }

    public void stop() {
        if (mLocationManager != null) {
            mLocationManager.removeUpdates(this);
        }
    }

    @Override
    public void onLocationChanged(@NonNull Location location) {
        // Removing updates first makes the listener one-shot, so only the first fix is posted.
        stop();
        mHandler.sendMessage(Message.obtain(mHandler, 0, location));
    }

    @Override
    public void onProviderDisabled(@NonNull String provider) {
    }

    @Override
    public void onProviderEnabled(@NonNull String provider) {
    }
}
