/*
 * Supplies the fixed default look and limits for scales: red strokes and text on a
 * half-transparent white background, sizes parsed from string resources, and the units that scale
 * text may use, with centimetres preselected.
 */
package com.lv.imanara.module.sizewithmemo.settings.base;

import android.content.Context;
import android.graphics.Color;

import com.garvafen.R;
import com.lv.imanara.module.sizewithmemo.edit.item.ScaleTextUnit;
import com.lv.imanara.module.sizewithmemo.settings.ScaleSetting;

import java.util.Arrays;
import java.util.List;

/**
 * Scale
 */
public class BaseScaleSetting implements ScaleSetting
{

    /**
     * Fixed-size list from Arrays.asList, returned as is by getAllowableTextUnits, so callers
     * cannot add or remove units; the initial unit, CentiMeter, is one of its entries.
     */
    private final List<ScaleTextUnit> mAllowableTextUnits =
            Arrays.asList(
                    ScaleTextUnit.MilliMeter,
                    ScaleTextUnit.CentiMeter,
                    ScaleTextUnit.Meter,
                    ScaleTextUnit.None);


    @Override
    public int getScaleColor()
    {
        return Color.RED;
    }


    @Override
    public int getBackgroundColor()
    {
        // Alpha 128 of 255 gives about 50% opacity over white.
        return Color.argb(128, 255, 255, 255);
    }


    @Override
    public float getScaleTailWidth(Context context)
    {
        // The resource text must parse as a float, or NumberFormatException is thrown; the same
        // holds for the other sizes read from resources.
        return Float.parseFloat(context.getString(R.string.scale_stroke_width));
    }


    @Override
    public float getScaleHeadLength(Context context)
    {
        // Length and width both double the triangle radius resource, so a radius of 6 gives a 12
        // by 12 head.
        return 2.0f * Float.parseFloat(context.getString(R.string.scale_triangle_radius));
    }


    @Override
    public float getScaleHeadWidth(Context context)
    {
        return 2.0f * Float.parseFloat(context.getString(R.string.scale_triangle_radius));
    }


    @Override
    public float getCornerRadius()
    {
        return 7.0f;
    }

    @Override
    public float getBorderWidth(Context context ){
        // Zero width together with color 0, which is fully transparent in ARGB, draws no visible
        // border.
        return 0;
    }

    @Override
    public int getBorderColor()
    {
        return 0 ;
    }

    @Override
    public int getTextColor()
    {
        return Color.RED;
    }


    @Override
    public float getTextFontSize(Context context)
    {
        return Float.parseFloat(
                context.getResources().getString(R.string.scale_text_font_size));
    }


    @Override
    public String getInitialText()
    {
        return "?";
    }


    @Override
    public int getMaximumTextLength()
    {
        return 10;
    }


    @Override
    public int getMaximumNumberOfScale()
    {
        return 10;
    }


    @Override
    public List<ScaleTextUnit> getAllowableTextUnits()
    {
        return this.mAllowableTextUnits;
    }


    @Override
    public ScaleTextUnit getInitialTextUnit()
    {
        return ScaleTextUnit.CentiMeter;
    }
}
