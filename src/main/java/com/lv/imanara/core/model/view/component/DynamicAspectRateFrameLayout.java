package com.lv.imanara.core.model.view.component;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A FixedAspectRateFrameLayout whose ratio (width / height) can be changed at run time.
 */
public class DynamicAspectRateFrameLayout extends FixedAspectRateFrameLayout {

    public DynamicAspectRateFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAspectRate(float aspectRate) {
        if (aspectRate > 0 && aspectRate != mAspectRate) {
            mAspectRate = aspectRate;
            requestLayout();
        }
    }
}
