/*
 * Scale annotation settings: a count limit and text-box values matching CommentSetting's, plus the
 * initial and allowed ScaleTextUnit values and the scale's color with Context-dependent tail
 * width, head width and head length.
 */
package com.lv.imanara.module.sizewithmemo.settings;

import android.content.Context;

import com.lv.imanara.module.sizewithmemo.edit.item.ScaleTextUnit;

import java.util.List;

public interface ScaleSetting {
    int getMaximumNumberOfScale();

    int getMaximumTextLength();

    int getTextColor();

    float getTextFontSize(Context context);

    int getBackgroundColor();

    float getCornerRadius();

    int getBorderColor();

    float getBorderWidth(Context context);

    String getInitialText();

    ScaleTextUnit getInitialTextUnit();

    List<ScaleTextUnit> getAllowableTextUnits();

    int getScaleColor();

    float getScaleTailWidth(Context context);

    float getScaleHeadWidth(Context context);

    float getScaleHeadLength(Context context);
}
