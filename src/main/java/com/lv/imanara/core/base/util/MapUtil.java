/*
 * Converts map coordinates between decimal-degree doubles, strings and integers scaled by
 * GEO_CONVERT_VALUE, and wraps them in LVLocation. It also derives a map zoom level and default
 * location from the shop search module setting, falling back to a fixed zoom, or to null for the
 * location, when that setting is absent.
 */
package com.lv.imanara.core.base.util;

import com.google.android.gms.maps.model.LatLng;
import com.lv.imanara.core.base.manager.ModuleSettingManager;
import com.lv.imanara.core.module.data.LVLocation;
import com.lv.imanara.core.module.data.ModuleSettingData;

/**
 * 地図関係Util
 */
public class MapUtil {
    /**
     * Scale between degrees and integer form: 35.681236 becomes 35681236. Casts truncate toward
     * zero, so digits past the sixth decimal are lost.
     */
    public static final double GEO_CONVERT_VALUE = 1E6;
    public static final float SHOP_DETAIL_MAP_DEFAULT_ZOOM_LEVEL = 14f;
    public static final float MIN_ZOOM_LEVEL = 4f;

    public static double toDouble(String location) {
        return Double.parseDouble(location);
    }

    /**
     * Throws NumberFormatException on text that is not a number, and NullPointerException on null.
     */
    public static int toIntGeo(String location) {
        return (int) (Double.parseDouble(location) * GEO_CONVERT_VALUE);
    }

    public static String toString(double location) {
        return Double.toString(location);
    }

    public static LVLocation toLocation(LatLng latLng) {
        return toLocation(latLng.latitude, latLng.longitude);
    }

    /**
     * Takes scaled integers, so toLocation(35681236, 139767125) yields "35.681236" and
     * "139.767125".
     */
    public static LVLocation toLocation(int latitude, int longtitude) {
        double latitudeD = toDoubleGeo(latitude);
        double longtitudeD = toDoubleGeo(longtitude);

        String latitudeS = toString(latitudeD);
        String longtitudeS = toString(longtitudeD);
        return new LVLocation(latitudeS, longtitudeS);
    }

    public static LVLocation toLocation(double latitude, double longtitude) {
        String latitudeS = toString(latitude);
        String longtitudeS = toString(longtitude);
        return new LVLocation(latitudeS, longtitudeS);
    }

    public static String toDoubleGeoString(int location) {
        return toString(toDoubleGeo(location));
    }

    public static double toDoubleGeo(int location) {
        return location / GEO_CONVERT_VALUE;
    }

    public static int toIntGeo(double location) {
        return (int) (location * GEO_CONVERT_VALUE);
    }

    /**
     * 半径幅取得
     */
    public static int getRange(long meter) {
        // Computed in long arithmetic before the int cast. For example, 1000 m gives 1000 * 55000
        // / 1000000 = 55, and any value under 19 m truncates to 0.
        final int meterZoomRate = 55000; // 1000mを変換する際の、ズームのレート
        final int zoomMeterRate = 1000000; // 表示範囲をズームに変換する際のレート

        int range = (int) (meter * meterZoomRate / zoomMeterRate);

        LogUtil.d("range:半径幅：" + range);

        return range;
    }

    public static float getDefaultZoomLevel() {
        ModuleSettingData settingData = ModuleSettingManager.getInstance().getShopCouponSearchSetting();
        if (settingData != null) {
            // The configured longitude span is turned into a zoom level, so a span of 3 gives zoom
            // 14.
            double defaultSpanLongtitude = settingData.getDouble("shop_search_map_default_span_longtitude");
            return (float) makeZoomLevelWithDistance(defaultSpanLongtitude);
        }

        return SHOP_DETAIL_MAP_DEFAULT_ZOOM_LEVEL;
    }

    public static LVLocation getDefaultLocation() {
        ModuleSettingData settingData = ModuleSettingManager.getInstance().getShopCouponSearchSetting();
        if (settingData != null) {
            double defaultLocationLatitude = settingData.getDouble("shop_search_map_default_location_latitude");
            double defaultLocationLongtitude = settingData.getDouble("shop_search_map_default_location_longtitude");
            return new LVLocation(defaultLocationLatitude, defaultLocationLongtitude);
        }
        // Callers must handle null when the search setting is absent.
        return null;
    }

    /**
     * 表示範囲からズームレベルを算出する（2～21の範囲に収める）
     */
    public static double makeZoomLevelWithDistance(double distance) {
        // Traced example: 0.3 becomes 0.1, log2 is about -3.32, so the zoom is about 17.32. Each
        // doubling of distance lowers the zoom by 1.
        distance = distance / 3; // 補正

        @SuppressWarnings("ConstantConditions")
        double tempRate = (Math.log(distance) / Math.log(2));
        double rate = 14 - tempRate;
        // A distance of 0 makes the log negative infinity, so the zoom is clamped to 21. A
        // negative distance gives NaN, which fails both comparisons and is returned unchanged.
        if (rate < 2) {
            rate = 2;
        } else if (21 < rate) {
            rate = 21;
        }

        return rate;
    }
}
