/*
 * A ViewPager with the two standard constructors and no behaviour of its own; layout inflation
 * uses the constructor that takes an AttributeSet.
 */
package com.seldedex.measarnote;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The ViewPager of the memo edit layout (activity_memo_edit).
 */
public class MeasARNoteViewPager extends ViewPager {

    public MeasARNoteViewPager(Context context) {
        super(context);
    }

    public MeasARNoteViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
