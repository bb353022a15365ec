/*
 * Default grid: four columns with 8dp padding, and cells sized from the screen's width and aspect
 * ratio.
 */
package com.lv.imanara.module.sizewithmemo.settings.base;

import android.content.Context;
import android.graphics.Point;
import android.util.TypedValue;

import com.lv.imanara.module.sizewithmemo.settings.GridSetting;
import com.lv.imanara.module.sizewithmemo.utility.DisplayUtil;
import com.lv.imanara.module.sizewithmemo.utility.GridSize;

public class BaseGridSetting implements GridSetting {
    @Override
    public int getNumOfColumns() {
        return 4;
    }

    @Override
    public float getGridPadding(Context context) {
        // Converts 8dp using the display density, e.g. 24 pixels at density 3.0.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, context.getResources().getDisplayMetrics());
    }

    @Override
    public GridSize getImageGridSize(Context context) {
        float fWidth;
        int numOfColumns = getNumOfColumns();
        // Padding appears numOfColumns + 1 times, on both edges and between columns; e.g. width
        // 1080 and padding 24 gives (1080 - 120) / 4 = 240.
        fWidth = (DisplayUtil.getScreenWidth(context) - ((numOfColumns + 1) * getGridPadding(context))) / numOfColumns;
        int width = (int) fWidth;
        return new GridSize(width, getImageGridHeight(context, width));
    }

    /** 画面のアスペクト比より高さを取得する */
    private int getImageGridHeight(Context context, int nWidth) {
        Point screenDimensions = DisplayUtil.getScreenDimensions(context);
        // E.g. width 240 on a 1080 by 1920 screen gives 240 * 1.777 = 426.67, truncated by the
        // cast to 426.
        return (int) (nWidth * ((float) screenDimensions.y / (float) screenDimensions.x));
    }
}
