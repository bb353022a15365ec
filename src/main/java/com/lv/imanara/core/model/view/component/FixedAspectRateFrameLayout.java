/*
 * A FrameLayout that keeps a width-to-height ratio read from its styled attribute by turning the
 * dimension that is not fixed into an exact size derived from the fixed one.
 */
package com.lv.imanara.core.model.view.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.dortalor.R;

public class FixedAspectRateFrameLayout extends FrameLayout {
    protected float mAspectRate;

    public FixedAspectRateFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FixedAspectRateFrameLayout);
        // Index 0 is the first attribute of the styleable, and the value is width divided by
        // height; a layout that does not set it gets 1, a square.
        mAspectRate = typedArray.getFloat(0, 1);
        typedArray.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // With width exact at 300 and ratio 1.5, height becomes 300 / 1.5 = 200; in the other
        // branch, height exact at 200 gives width 200 * 1.5 = 300. The int cast truncates, so 301
        // / 1.5 = 200.67 gives 200. When both or neither spec is exact, the specs pass through
        // unchanged.
        if (widthMode == MeasureSpec.EXACTLY && heightMode != MeasureSpec.EXACTLY) {
            // adjust the height to width.
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec((int)(MeasureSpec.getSize(widthMeasureSpec) / mAspectRate), MeasureSpec.EXACTLY));
        } else if (widthMode != MeasureSpec.EXACTLY && heightMode == MeasureSpec.EXACTLY) {
            // adjust the width to height.
            super.onMeasure(MeasureSpec.makeMeasureSpec((int)(MeasureSpec.getSize(heightMeasureSpec) * mAspectRate), MeasureSpec.EXACTLY), heightMeasureSpec);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
