/*
 * Memo list screen settings: title, the Action entries offered and where their view goes, and the
 * footer's text size, typeface, format string, colors and View visibility value.
 */
package com.lv.imanara.module.sizewithmemo.settings;

import android.graphics.Typeface;

import java.util.List;

public interface MemoHistorySetting {
    enum Action {
        ShowInfo,
        AddImage
    }

    enum ActionViewPosition {
        First,
        Last,
        None
    }

    String getTitle();
    List<Action> getActions();
    ActionViewPosition getActionViewPosition();
    float getFooterTextSize();
    Typeface getFooterTextTypeFace();
    String getFooterTextFormat();
    int getFooterBackgroundColor();
    int getFooterTextColor();
    int getFooterVisibility();
}
