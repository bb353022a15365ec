/*
 * Renders a view into a new ARGB_8888 bitmap of a fixed size. The constructor stores the view and
 * the pixel size, and each exportBitmap call draws the view's current content onto a canvas backed
 * by a fresh bitmap.
 */
package com.lv.imanara.module.sizewithmemo.utility;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

public class ViewExporter {
    private static final Bitmap.Config BITMAP_CONFIG = Bitmap.Config.ARGB_8888;

    private final View targetView;
    private final int width, height;

    public ViewExporter(View targetView, int width, int height) {
        this.targetView = targetView;
        this.width = width;
        this.height = height;
    }

    public Bitmap exportBitmap() {
        // createBitmap throws if width or height is zero or negative, and any part of the view
        // outside this size is clipped.
        Bitmap bmp = Bitmap.createBitmap(width, height, BITMAP_CONFIG);
        Canvas canvas = new Canvas(bmp);
        targetView.draw(canvas);
        return bmp;
    }
}
