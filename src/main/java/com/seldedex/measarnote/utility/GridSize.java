package com.seldedex.measarnote.utility;

/**
 * A width and height in pixels (or layout params such as WRAP_CONTENT).
 */
public class GridSize {
    private final int width;
    private final int height;

    public GridSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
