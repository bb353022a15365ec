/*
 * Lists the measurement units a scale label can show, each pairing a short tag with a string
 * resource for its display text, and converts stored tags back to units. from accepts every tag
 * that getTagName returns, plus "none", and throws for anything else.
 */
package com.seldedex.measarnote.edit.item;

import android.content.Context;

import com.seldedex.measarnote.R;

import kotlin.NotImplementedError;

/**
 * スケールテキストの単位
 */
public enum ScaleTextUnit {
    
    None("", R.string.mn_settings_measurement_unit_none_string),

    MilliMeter("mm", R.string.mn_settings_measurement_unit_millimeter_string),            // mm  ミリメートル

    CentiMeter("cm",R.string.mn_settings_measurement_unit_centimeter_string),            // cm  センチメートル

    Meter("m",R.string.mn_settings_measurement_unit_meter_string);                  // m   メートル

    private final String tagName;
    private final int resId;

    ScaleTextUnit(String tagName, int resourceId) {
        this.tagName = tagName;
        this.resId = resourceId;
    }

    public String getTagName() {
        return tagName;
    }

    public int getStringResourceId() {
        return resId;
    }

    /**
     * None returns an empty string without a resource lookup; every other unit reads its display
     * text from resources through the context.
     */
    public String getUnitText(Context context) {
        switch (this) {
            case None:
                return "";

            default:
                return context.getResources().getString(resId);
        }
    }

    /**
     * タグ名からScaleTextUnitクラスインスタンス取得
     *
     * @param tag スケールテキストタグ
     *
     * @return ScaleTextUnit
     */
    public static ScaleTextUnit from(String tag) {

        // Both "none" and the empty tag map to None; matching is case-sensitive, and null or any
        // other string falls through to NotImplementedError.
        if ("none".equals(tag)) {

            return None;
        }

        if ("mm".equals(tag)) {

            return MilliMeter;
        }

        if ("cm".equals(tag)) {

            return CentiMeter;
        }

        if ("m".equals(tag)) {

            return Meter;
        }

        if ("".equals(tag)) {

            return None;
        }

        // タグ名が一致しない
        throw new NotImplementedError();
    }
}
