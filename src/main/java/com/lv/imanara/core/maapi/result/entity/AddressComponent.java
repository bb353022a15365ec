package com.lv.imanara.core.maapi.result.entity;

import com.google.android.gms.maps.model.LatLng;
import com.lv.imanara.core.base.util.MapUtil;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * A place found by geo_coding_list: its address, centre and (when known) viewport.
 */
@Root(name = "address_component", strict = false)
public class AddressComponent {
    /** Metres per degree of latitude. */
    private static final double METERS_PER_LATITUDE_DEGREE = 111_000d;

    @Element(name = "address", required = false)
    public String address;
    @Element(name = "lat", required = false)
    public String lat;
    @Element(name = "lng", required = false)
    public String lng;
    /**
     * The four viewport fields are read only by the viewport getters, which, unlike getLatLng, do
     * no null check of their own.
     */
    @Element(name = "viewport_northeast_lat", required = false)
    public String viewportNorthEastLat;
    @Element(name = "viewport_northeast_lng", required = false)
    public String viewportNorthEastLng;
    @Element(name = "viewport_southwest_lat", required = false)
    public String viewportSouthWestLat;
    @Element(name = "viewport_southwest_lng", required = false)
    public String viewportSouthWestLng;

    /** null when the place has no centre. */
    public LatLng getLatLng() {
        // Both coordinates are needed; if either is null the result is null.
        return (lat == null || lng == null) ? null : new LatLng(MapUtil.toDouble(lat), MapUtil.toDouble(lng));
    }

    public LatLng getViewportNorthEastLatLng() {
        return new LatLng(MapUtil.toDouble(viewportNorthEastLat), MapUtil.toDouble(viewportNorthEastLng));
    }

    public LatLng getViewportSouthWestLatLng() {
        return new LatLng(MapUtil.toDouble(viewportSouthWestLat), MapUtil.toDouble(viewportSouthWestLng));
    }

    public LatLng getViewportCenterLatLng() {
        LatLng ne = getViewportNorthEastLatLng();
        LatLng sw = getViewportSouthWestLatLng();
        // Plain arithmetic mean of the corners. For example, NE (35.7, 139.8) and SW (35.6, 139.7)
        // give (35.65, 139.75).
        return new LatLng((ne.latitude + sw.latitude) / 2, (ne.longitude + sw.longitude) / 2);
    }

    /** The search range of the viewport's north-south extent. */
    public int getRange() {
        LatLng ne = getViewportNorthEastLatLng();
        LatLng sw = getViewportSouthWestLatLng();
        // abs makes the order of the corners irrelevant. For example, 35.7 − 35.6 is about 0.1°,
        // times 111000 gives about 11100 m, and the cast truncates this to a long before
        // MapUtil.getRange maps it.
        return MapUtil.getRange((long) (Math.abs(ne.latitude - sw.latitude) * METERS_PER_LATITUDE_DEGREE));
    }
}
