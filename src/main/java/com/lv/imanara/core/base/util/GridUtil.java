package com.lv.imanara.core.base.util;

/**
 * The grid a stamp card of n stamps is drawn in; counts without a grid are shown as a progress bar.
 */
public class GridUtil {
    private static final int MAX_COLUMNS = 5;

    /** @return rows and columns filling exactly n cells, at most 5 per row, or null for n it cannot fill */
    public static GridPattern getGridPattern(int stampCount) {
        if (stampCount <= 0) {
            return null;
        }
        if (stampCount <= MAX_COLUMNS) {
            return new GridPattern(1, stampCount);
        }
        for (int col = MAX_COLUMNS; col >= 3; col--) {
            if (stampCount % col == 0 && stampCount / col <= MAX_COLUMNS) {
                return new GridPattern(stampCount / col, col);
            }
        }
        return null;
    }
}
