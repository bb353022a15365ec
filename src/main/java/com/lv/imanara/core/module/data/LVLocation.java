package com.lv.imanara.core.module.data;

/**
 * A latitude and longitude, kept as text.
 */
public class LVLocation {
    private String lat;
    private String lon;

    public LVLocation() {
    }

    public LVLocation(String lat, String lon) {
        this.lat = lat;
        this.lon = lon;
    }

    public LVLocation(double lat, double lon) {
        this(Double.toString(lat), Double.toString(lon));
    }

    public String getLat() { return lat; }
    public String getLon() { return lon; }

    /** 0 when the latitude is unset or not a number. */
    public double getLatToDouble() { return toDouble(lat); }

    public double getLonToDouble() { return toDouble(lon); }

    /** No latitude or no longitude is set. */
    public boolean isEmpty() {
        return lat == null || lat.isEmpty() || lon == null || lon.isEmpty();
    }

    private static double toDouble(String s) {
        try {
            return Double.parseDouble(s);
        } catch (NullPointerException | NumberFormatException e) {
            return 0d;
        }
    }
}
