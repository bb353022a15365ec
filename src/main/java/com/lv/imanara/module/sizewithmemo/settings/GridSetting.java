/*
 * Grid layout values: column count, and per-Context cell size and padding.
 */
package com.lv.imanara.module.sizewithmemo.settings;

import android.content.Context;

import com.lv.imanara.module.sizewithmemo.utility.GridSize;

public interface GridSetting {
    int getNumOfColumns();
    GridSize getImageGridSize(Context context);
    float getGridPadding(Context context);
}
