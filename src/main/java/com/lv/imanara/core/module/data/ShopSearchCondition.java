/*
 * Mutable holder for the conditions that a shop search collects. Each prefecture, municipality or
 * business category is set as an id plus a display name in one call, so the two stay in step.
 * getPrefectureAndMunicipalityName and getConditionDescriptionString turn the names into display
 * text, skipping anything unset, while the ids and centerLatLng are only read through getters.
 * Nothing is validated, and range is 0 until it is set.
 */
package com.lv.imanara.core.module.data;

import android.text.TextUtils;

import com.google.android.gms.maps.model.LatLng;

/**
 * The conditions of a shop search: keyword, place (centre and range), prefecture and
 * municipality, business category, and whether only shops with coupons are shown.
 */
public class ShopSearchCondition {
    private String keyword;
    private boolean couponOnlySearch;
    private LatLng centerLatLng;
    private String nameOfPlace;
    private int range;
    private String prefectureId;
    private String prefectureName;
    private String municipalityId;
    private String municipalityName;
    private String businessCategoryId;
    private String businessCategoryName;

    public String getKeyword() { return keyword; }
    public void setKeyword(String keyword) { this.keyword = keyword; }
    public boolean isCouponOnlySearch() { return couponOnlySearch; }
    public void setCouponOnlySearch(boolean couponOnlySearch) { this.couponOnlySearch = couponOnlySearch; }
    public LatLng getCenterLatLng() { return centerLatLng; }
    public void setCenterLatLng(LatLng centerLatLng) { this.centerLatLng = centerLatLng; }
    public String getNameOfPlace() { return nameOfPlace; }
    public void setNameOfPlace(String nameOfPlace) { this.nameOfPlace = nameOfPlace; }
    public int getRange() { return range; }
    public void setRange(int range) { this.range = range; }
    public String getPrefectureId() { return prefectureId; }
    public String getPrefectureName() { return prefectureName; }
    public String getMunicipalityId() { return municipalityId; }
    public String getMunicipalityName() { return municipalityName; }
    public String getBusinessCategoryId() { return businessCategoryId; }
    public String getBusinessCategoryName() { return businessCategoryName; }

    /**
     * Sets the id and the name together; passing two nulls clears the prefecture.
     */
    public void setPrefecture(String id, String name) {
        this.prefectureId = id;
        this.prefectureName = name;
    }

    public void setMunicipality(String id, String name) {
        this.municipalityId = id;
        this.municipalityName = name;
    }

    public void setBusinessCategory(String id, String name) {
        this.businessCategoryId = id;
        this.businessCategoryName = name;
    }

    /** Prefecture and municipality names joined, "" for neither. */
    public String getPrefectureAndMunicipalityName() {
        // Null names become "" and trim removes the joining space when one side is missing: "A"
        // with a null municipality gives "A", and both null give "".
        return ((prefectureName == null ? "" : prefectureName) + " "
                + (municipalityName == null ? "" : municipalityName)).trim();
    }

    /**
     * The conditions set, prefixed and joined with spaces ("prefix place keyword ..."), or the
     * default text when none is set.
     */
    public String getConditionDescriptionString(String defaultText, String prefix, String couponOnlyTitle) {
        StringBuilder sb = new StringBuilder();
        // The order is place, prefecture and municipality, category, keyword, and finally the
        // coupon title, which is added only when couponOnlySearch is on. TextUtils.isEmpty skips
        // null and empty parts.
        for (String part : new String[]{nameOfPlace, getPrefectureAndMunicipalityName(), businessCategoryName, keyword,
                couponOnlySearch ? couponOnlyTitle : null}) {
            if (!TextUtils.isEmpty(part)) {
                sb.append(' ').append(part);
            }
        }
        // Each kept part was appended with a leading space, so prefix "P:" with keyword "k" gives
        // "P: k". When nothing was kept, the prefix is dropped and defaultText is returned as it
        // is.
        return sb.length() == 0 ? defaultText : prefix + sb;
    }
}
