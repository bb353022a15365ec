/*
 * Layout and style values for the edit menu: a SparseIntArray of background layouts keyed by int,
 * the ordered EditMenuItem list, a padding Rect, button size and colors, title font, border width
 * and spacing.
 */
package com.lv.imanara.module.sizewithmemo.settings;

import android.graphics.Rect;
import android.util.SparseIntArray;

import com.lv.imanara.module.sizewithmemo.EditMenuItem;
import com.lv.imanara.module.sizewithmemo.utility.GridSize;

import java.util.List;

public interface EditMenuViewSetting {
    SparseIntArray getBackgroundImages();
    List<EditMenuItem> getEditMenuItems();
    Rect getPadding();
    int getBorderWidth();
    int getButtonBorderColor();
    int getButtonBackgroundColor();
    int getButtonBackgroundHighlightColor();
    GridSize getButtonSize();
    int getButtonTitleColor();
    float getButtonTitleFontSize();
    int getSpacing();
}
