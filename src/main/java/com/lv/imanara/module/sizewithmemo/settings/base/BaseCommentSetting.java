/*
 * Default comment annotation values: a limit of 10 comments, text length 1000, red text on
 * half-transparent white, corner radius 10, zero border color and width, and a fixed initial text;
 * only the font size reads a resource.
 */
package com.lv.imanara.module.sizewithmemo.settings.base;

import android.content.Context;
import android.graphics.Color;

import com.garvafen.R;
import com.lv.imanara.module.sizewithmemo.settings.CommentSetting;

public class BaseCommentSetting implements CommentSetting {
    @Override
    public int getMaximumNumberOfComment() {
        return 10;
    }

    @Override
    public int getMaximumTextLength() {
        return 1000;
    }

    @Override
    public float getTextFontSize(Context context) {
        // Parses a string resource as a float, so a non-numeric resource value throws
        // NumberFormatException.
        return Float.parseFloat(context.getResources().getString(R.string.comment_scale_text_font_size));
    }

    @Override
    public int getTextColor() {
        return 0xffff0000;
    }

    @Override
    public int getBackgroundColor() {
        return Color.argb(128, 255, 255, 255);
    }

    @Override
    public float getCornerRadius() {
        return 10;
    }

    @Override
    public int getBorderColor() {
        // Color int 0 is fully transparent.
        return 0;
    }

    @Override
    public float getBorderWidth(Context context) {
        return 0;
    }

    @Override
    public String getInitialText() {
        return "コメント";
    }
}
