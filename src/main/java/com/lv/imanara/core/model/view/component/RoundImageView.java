/*
 * Clips its image to the largest circle centred in the view before the normal image drawing runs,
 * so the corners of the image are not drawn. The path is reused and rebuilt on each draw so it
 * follows size changes.
 */
package com.lv.imanara.core.model.view.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An ImageView drawn inside a circle.
 */
public class RoundImageView extends AppCompatImageView {
    private final Path mClipPath = new Path();

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mClipPath.reset();
        // For a 200 by 100 view, the circle has its centre at (100, 50) and a radius of 50.
        mClipPath.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        canvas.clipPath(mClipPath);
        super.onDraw(canvas);
    }
}
