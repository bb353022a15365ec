package com.lv.imanara.core.base.util;

/**
 * Rows and columns of a stamp card's grid.
 */
public class GridPattern {
    public final int rowNum;
    public final int colNum;

    public GridPattern(int rowNum, int colNum) {
        this.rowNum = rowNum;
        this.colNum = colNum;
    }
}
