package com.seldedex.ma2.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * A row of dots, one per page, the current page's dot in its own colour. Java, so that callers
 * may set its values as properties or with setters.
 */
public class PageIndicator extends FrameLayout {

    private final LinearLayout dots;
    private int numberOfPages = 0;
    private int currentPage = 0;
    private int pageIndicatorColor = 0xFFCCCCCC;
    private int currentPageIndicatorColor = 0xFF333333;

    public PageIndicator(Context context) {
        this(context, null);
    }

    public PageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_page_indicator, this);
        dots = findViewById(R.id.page_indicator);
    }

    public int getNumberOfPages() {
        return numberOfPages;
    }

    public void setNumberOfPages(int numberOfPages) {
        this.numberOfPages = numberOfPages;
        dots.removeAllViews();
        for (int i = 0; i < numberOfPages; i++) {
            LayoutInflater.from(getContext()).inflate(R.layout.view_page_indicator_dot, dots);
        }
        refresh();
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
        refresh();
    }

    public int getPageIndicatorColor() {
        return pageIndicatorColor;
    }

    public void setPageIndicatorColor(int color) {
        this.pageIndicatorColor = color;
        refresh();
    }

    public int getCurrentPageIndicatorColor() {
        return currentPageIndicatorColor;
    }

    public void setCurrentPageIndicatorColor(int color) {
        this.currentPageIndicatorColor = color;
        refresh();
    }

    private void refresh() {
        for (int i = 0; i < dots.getChildCount(); i++) {
            ImageView dot = dots.getChildAt(i).findViewById(R.id.page_indicator_dot);
            dot.setImageTintList(ColorStateList.valueOf(i == currentPage ? currentPageIndicatorColor : pageIndicatorColor));
        }
    }
}
