/*
 * Static helpers for the shop search map: they set up its controls, move its camera, measure what
 * is visible, and add or clear markers. They keep no state of their own, and each call acts on the
 * GoogleMap passed in. enableMyLocation, both changeMapPosition overloads, fitBounds and
 * clearMarkers skip a null map. setupGoogleMap, getCenterPositionOfMap, getLatitudeSpan and both
 * addMarker overloads use the map directly.
 */
package com.lv.imanara.core.base.logic;

import android.annotation.SuppressLint;
import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.VisibleRegion;
import com.lv.imanara.core.base.util.MapUtil;
import com.lv.imanara.core.module.data.LVLocation;

/**
 * Operations on the shop search map.
 */
public class GoogleMapControl {
    /**
     * With padding 0 the given bounds reach the edges of the map view.
     */
    private static final int FIT_BOUNDS_PADDING = 0;
    /** Metres per degree of latitude. */
    private static final double METERS_PER_LATITUDE_DEGREE = 111_000d;

    public static boolean isGooglePlayServicesAvailable(Context context) {
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
    }

    public static void setupGoogleMap(GoogleMap map) {
        map.getUiSettings().setZoomControlsEnabled(false);
        map.getUiSettings().setMapToolbarEnabled(false);
        // Stops the user from zooming out past MapUtil.MIN_ZOOM_LEVEL.
        map.setMinZoomPreference(MapUtil.MIN_ZOOM_LEVEL);
    }

    /**
     * Lint's permission check is suppressed, so the caller must already hold the location
     * permission; without it, setMyLocationEnabled throws SecurityException.
     */
    @SuppressLint("MissingPermission")
    public static void enableMyLocation(GoogleMap map) {
        if (map != null) {
            map.setMyLocationEnabled(true);
        }
    }

    public static void changeMapPosition(GoogleMap map, LVLocation location, float zoomLevel) {
        // location must not be null, because it is read before the other overload's null check.
        changeMapPosition(map, new LatLng(location.getLatToDouble(), location.getLonToDouble()), zoomLevel);
    }

    public static void changeMapPosition(GoogleMap map, LatLng latLng, float zoomLevel) {
        if (map != null && latLng != null) {
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoomLevel));
        }
    }

    public static void fitBounds(GoogleMap map, LatLng southWest, LatLng northEast) {
        if (map != null) {
            // LatLngBounds throws IllegalArgumentException when southWest lies north of northEast.
            map.moveCamera(CameraUpdateFactory.newLatLngBounds(new LatLngBounds(southWest, northEast), FIT_BOUNDS_PADDING));
        }
    }

    public static LVLocation getCenterPositionOfMap(GoogleMap map) {
        return MapUtil.toLocation(map.getCameraPosition().target);
    }

    /** The north-south extent of the visible map, in metres. */
    public static long getLatitudeSpan(GoogleMap map) {
        VisibleRegion region = map.getProjection().getVisibleRegion();
        // Example: visible latitudes 35.00 to 35.01 give 0.01 × 111000 = 1110 metres. abs keeps
        // the result positive, and the cast drops the fraction.
        return (long) (Math.abs(region.latLngBounds.northeast.latitude - region.latLngBounds.southwest.latitude)
                * METERS_PER_LATITUDE_DEGREE);
    }

    public static Marker addMarker(GoogleMap map, LVLocation location, int iconResId) {
        return map.addMarker(new MarkerOptions()
                .position(new LatLng(location.getLatToDouble(), location.getLonToDouble()))
                .icon(BitmapDescriptorFactory.fromResource(iconResId)));
    }

    public static Marker addMarker(GoogleMap map, LatLng position, String title, String snippet, int iconResId) {
        return map.addMarker(new MarkerOptions().position(position).title(title).snippet(snippet)
                .icon(BitmapDescriptorFactory.fromResource(iconResId)));
    }

    public static void clearMarkers(GoogleMap map) {
        if (map != null) {
            // GoogleMap.clear removes everything drawn on the map, not only the markers.
            map.clear();
        }
    }
}
