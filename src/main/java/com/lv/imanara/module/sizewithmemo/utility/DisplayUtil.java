/*
 * Reads the default display size through WindowManager, returning zeros when the service is
 * unavailable.
 */
package com.lv.imanara.module.sizewithmemo.utility;

import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.WindowManager;

public class DisplayUtil {

    /**
     * Width in pixels as filled in by Display.getSize; 0 when no WindowManager is found.
     */
    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        if (wm == null ) {
            return 0;
        }

        Display disp = wm.getDefaultDisplay();
        Point point = new Point();
        disp.getSize(point);

        return point.x;
    }

    /**
     * Returns a new Point, left at (0, 0) when no WindowManager is found.
     */
    public static Point getScreenDimensions(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point point = new Point();

        if (wm == null) {
            return point;
        }

        Display disp = wm.getDefaultDisplay();
        disp.getSize(point);

        return point;
    }
}
