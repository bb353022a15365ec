/*
 * Keeps two shop search conditions: the current one, saved field by field in shared preferences,
 * and a temporary one held in a static field for the input screens. The first
 * getTemporaryShopSearchCondition call copies the saved condition. The screens edit that one
 * object, and overwriteCurrentShopSearchConditionByTemporaryShopSearchCondition writes all its
 * fields back. The temporary object stays set after being written; only
 * setTemporaryShopSearchCondition replaces it.
 */
package com.lv.imanara.core.base.manager;

import com.google.android.gms.maps.model.LatLng;
import com.lv.imanara.core.module.data.ShopSearchCondition;

import custom.utils.PreferencesManager;
import custom.utils.SharedPreferencesUtil;

/**
 * The current shop search condition (saved in the preferences) and the temporary one being edited
 * on the input screens (kept in memory until it overwrites the current one).
 */
public class ShopSearchConditionUtil {
    /**
     * null means nothing is being edited; the field is shared by every screen in the process.
     */
    private static ShopSearchCondition temporaryCondition;

    public static ShopSearchCondition getCurrentShopSearchCondition() {
        // A new object is built on each call, so changing it does not touch the preferences.
        ShopSearchCondition c = new ShopSearchCondition();
        c.setKeyword(get(PreferencesManager.PREF_SHOP_SEARCH_CONDITION_KEYWORD));
        c.setCouponOnlySearch(SharedPreferencesUtil.getBoolean(PreferencesManager.PREF_SHOP_SEARCH_CONDITION_COUPON_ONLY_SEARCH, false));
        String lat = get(PreferencesManager.PREF_SHOP_SEARCH_CONDITION_CENTRAL_LATITUDE_OF_PLACE);
        String lon = get(PreferencesManager.PREF_SHOP_SEARCH_CONDITION_CENTRAL_LONGTITUDE_OF_PLACE);
        // The center is set only when both coordinates are saved; otherwise it is left unset.
        if (lat != null && lon != null) {
            c.setCenterLatLng(new LatLng(Double.parseDouble(lat), Double.parseDouble(lon)));
        }
        c.setNameOfPlace(get(PreferencesManager.PREF_SHOP_SEARCH_CONDITION_NAME_OF_PLACE));
        String range = get(PreferencesManager.PREF_SHOP_SEARCH_CONDITION_RANGE_OF_PLACE);
        // A missing range reads as 0, and "500" reads as 500. Saved text that is not an integer
        // throws NumberFormatException.
        c.setRange(range == null ? 0 : Integer.parseInt(range));
        c.setPrefecture(get(PreferencesManager.PREF_SHOP_SEARCH_CONDITION_PREFECTURE_ID),
                get(PreferencesManager.PREF_SHOP_SEARCH_CONDITION_PREFECTURE_NAME));
        c.setMunicipality(get(PreferencesManager.PREF_SHOP_SEARCH_CONDITION_MUNICIPALITY_ID),
                get(PreferencesManager.PREF_SHOP_SEARCH_CONDITION_MUNICIPALITY_NAME));
        c.setBusinessCategory(get(PreferencesManager.PREF_SHOP_SEARCH_CONDITION_BUSINESS_CATEGORY_ID),
                get(PreferencesManager.PREF_SHOP_SEARCH_CONDITION_BUSINESS_CATEGORY_NAME));
        return c;
    }

    /** The condition being edited; a copy of the current one when none is being edited. */
    public static ShopSearchCondition getTemporaryShopSearchCondition() {
        if (temporaryCondition == null) {
            // Later calls return this same object even if the preferences change in the meantime.
            temporaryCondition = getCurrentShopSearchCondition();
        }
        return temporaryCondition;
    }

    public static void setTemporaryShopSearchCondition(ShopSearchCondition condition) {
        temporaryCondition = condition;
    }

    public static void overwriteCurrentShopSearchConditionByTemporaryShopSearchCondition() {
        // When nothing is being edited, this reads the saved condition and writes the same values
        // back. A range of 0 is saved as "0", which reads back as 0.
        ShopSearchCondition c = getTemporaryShopSearchCondition();
        set(PreferencesManager.PREF_SHOP_SEARCH_CONDITION_KEYWORD, c.getKeyword());
        SharedPreferencesUtil.setBoolean(PreferencesManager.PREF_SHOP_SEARCH_CONDITION_COUPON_ONLY_SEARCH, c.isCouponOnlySearch());
        LatLng center = c.getCenterLatLng();
        set(PreferencesManager.PREF_SHOP_SEARCH_CONDITION_CENTRAL_LATITUDE_OF_PLACE, center == null ? null : Double.toString(center.latitude));
        set(PreferencesManager.PREF_SHOP_SEARCH_CONDITION_CENTRAL_LONGTITUDE_OF_PLACE, center == null ? null : Double.toString(center.longitude));
        set(PreferencesManager.PREF_SHOP_SEARCH_CONDITION_NAME_OF_PLACE, c.getNameOfPlace());
        set(PreferencesManager.PREF_SHOP_SEARCH_CONDITION_RANGE_OF_PLACE, Integer.toString(c.getRange()));
        set(PreferencesManager.PREF_SHOP_SEARCH_CONDITION_PREFECTURE_ID, c.getPrefectureId());
        set(PreferencesManager.PREF_SHOP_SEARCH_CONDITION_PREFECTURE_NAME, c.getPrefectureName());
        set(PreferencesManager.PREF_SHOP_SEARCH_CONDITION_MUNICIPALITY_ID, c.getMunicipalityId());
        set(PreferencesManager.PREF_SHOP_SEARCH_CONDITION_MUNICIPALITY_NAME, c.getMunicipalityName());
        set(PreferencesManager.PREF_SHOP_SEARCH_CONDITION_BUSINESS_CATEGORY_ID, c.getBusinessCategoryId());
        set(PreferencesManager.PREF_SHOP_SEARCH_CONDITION_BUSINESS_CATEGORY_NAME, c.getBusinessCategoryName());
    }

    private static String get(String key) {
        // The null default lets callers tell a missing key from a saved value.
        return SharedPreferencesUtil.getString(key, null);
    }

    private static void set(String key, String value) {
        SharedPreferencesUtil.setString(key, value);
    }
}
