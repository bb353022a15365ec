/*
 * Extends ViewPager so that swipe paging can be turned off and on through setSwipable. While
 * swiping is off, both touch handlers return false, so the pager neither intercepts nor consumes
 * touch events.
 */
package com.garvafen.custom.sizewithmemo;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * sizeWithMemo内で使用する ViewPager
 * スワイプでのViewの切り替えを禁止可能
 */
public class SizeWithMemoViewPager extends ViewPager {
    /**
     * Starts as true, so the pager behaves like a plain ViewPager until setSwipable(false) is
     * called.
     */
    private boolean isSwipable = true;

    public SizeWithMemoViewPager(Context context) {
        super(context);
    }

    public SizeWithMemoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return isSwipable ? super.onTouchEvent(event) : false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return isSwipable ? super.onInterceptTouchEvent(event) : false;
    }

    public void setSwipable(boolean b) {
        isSwipable = b;
    }
}
