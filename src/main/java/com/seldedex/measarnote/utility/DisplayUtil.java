package com.seldedex.measarnote.utility;

import android.content.Context;
import android.graphics.Point;
import android.util.TypedValue;
import android.view.Display;
import android.view.WindowManager;

/**
 * Screen and system bar sizes, all in pixels.
 */
public class DisplayUtil {

    /**
     * Width in pixels of the area available to the app. Returns 0 if there is no WindowManager.
     */
    public static int getScreenWidth(Context context) {
        return getScreenDimensions(context).x;
    }

    /**
     * A new Point each call; (0, 0) if there is no WindowManager.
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

    public static int getNavigationBarHeightPx(Context context) {
        return getSystemDimensionPx(context, "navigation_bar_height");
    }

    public static int getStatusBarHeightPx(Context context) {
        return getSystemDimensionPx(context, "status_bar_height");
    }

    /**
     * The theme's action bar height, or 0 when the theme has none.
     */
    public static int getToolBarHeightPx(Context context) {
        TypedValue tv = new TypedValue();
        if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            return TypedValue.complexToDimensionPixelSize(tv.data, context.getResources().getDisplayMetrics());
        }
        return 0;
    }

    private static int getSystemDimensionPx(Context context, String name) {
        int resourceId = context.getResources().getIdentifier(name, "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }
}
