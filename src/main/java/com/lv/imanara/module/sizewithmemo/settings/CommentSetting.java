/*
 * Appearance and limit values for comment annotations; font size and border width take a Context
 * so an implementation can resolve resources or display metrics, as BaseCommentSetting does for
 * the font size.
 */
package com.lv.imanara.module.sizewithmemo.settings;

import android.content.Context;

public interface CommentSetting {
    int getMaximumNumberOfComment();

    int getMaximumTextLength();

    int getTextColor();

    float getTextFontSize(Context context);

    int getBackgroundColor();

    float getCornerRadius();

    int getBorderColor();

    float getBorderWidth(Context context);

    String getInitialText();
}
