/*
 * Models a two-point measuring line that can be moved as a whole or stretched from either end,
 * with a marker at each end and a text label tied to the line. _pt holds the two ends, and
 * mStartPointF and mEndPointF mirror them for hit testing and for drawing the focus circles. The
 * constructor, transform and setPosition each refresh the mirrors and the focus circle offsets
 * together. onTouch picks a drag mode on ACTION_DOWN and applies step-by-step deltas on each
 * ACTION_MOVE, then repositions the end markers. On ACTION_UP it hands a release without movement
 * to the label.
 */
package com.seldedex.measarnote.edit.item;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.view.MotionEvent;

import com.seldedex.measarnote.R;
import com.seldedex.measarnote.edit.BConf;

public class Scale extends Item {

    /**
     * Drag states beyond the base class's values, meaning the start point or the end point is
     * dragged on its own.
     */
    private static final int DRAG_STATUS_IS_DRAG_START = 1;
    private static final int DRAG_STATUS_IS_DRAG_STOP = 2;

    private final float mOffsetDragRotate;
    private final float mOffsetDragMove;
    private final float mFocusCircleOffset;

    /**
     * Copies of _pt[0] and _pt[1], kept in step by every position update.
     */
    private final PointF mStartPointF = new PointF();
    private final PointF mEndPointF = new PointF();
    /**
     * Displacement from each end to its focus circle, pointing outward along the line.
     */
    private final PointF mStartFocusCircleOffset = new PointF();
    private final PointF mEndFocusCircleOffset = new PointF();

    public Triangle mTriangleStart;
    public Triangle mTriangleStop;
    public ScaleText mScaleText;

    public Scale(final BConf b, final Context c, final int sequenceId, final PointF markerPointF) {
        super(2, b, c);
        mOffsetDragRotate = Float.parseFloat(c.getString(R.string.scale_offfset_drag_rotate));
        mOffsetDragMove = Float.parseFloat(c.getString(R.string.scale_offfset_drag_move));
        mFocusCircleOffset = Float.parseFloat(c.getString(R.string.focus_circle_offset));

        // Each scale in a sequence is shifted further along the diagonal: with an offset dimension
        // of 20 and sequenceId 3, both points move by 60 in x and in y.
        float offsetMulti = c.getResources().getDimension(R.dimen.mn_item_position_offset) * sequenceId;

        // The base position comes from the marker point through the setting's position helper; the
        // configured offset, width and height then place the two ends relative to it.
        final PointF pointF = mScaleSetting.getInitialPositionUtil().calculateInitialPosition(markerPointF);

        this._pt[0].x = pointF.x + mScaleSetting.getInitialOffsetX() + offsetMulti;
        this._pt[0].y = pointF.y + mScaleSetting.getInitialOffsetY() + offsetMulti;
        this._pt[1].x = pointF.x + mScaleSetting.getInitialOffsetX() + offsetMulti + mScaleSetting.getInitialWidth();
        this._pt[1].y = pointF.y + mScaleSetting.getInitialOffsetY() + offsetMulti + mScaleSetting.getInitialHeight();

        mStartPointF.x = _pt[0].x;
        mStartPointF.y = _pt[0].y;
        mEndPointF.x = _pt[1].x;
        mEndPointF.y = _pt[1].y;
        // Must run after the mirror copies are set, since it reads them along with the midpoint
        // computed from _pt.
        updateFocusCircleOffset();

        final PointF centerCoordinate = getCenterCoordinate();
        this.mTriangleStart = new Triangle(_pt[0].x, _pt[0].y, centerCoordinate, new BConf(eType.SCALE_LEFT), mContext);
        this.mTriangleStop = new Triangle(_pt[1].x, _pt[1].y, centerCoordinate, new BConf(eType.SCALE_RIGHT), mContext);
        this.mScaleText = new ScaleText(_pt, centerCoordinate, new BConf(eType.SCALE_TEXT), mContext);
        this.mScaleText.setParent(this);
    }

    public Scale(final BConf b, final Context c, final int sequenceId) {
        this(b, c, sequenceId, new PointF(0, 0));
    }

    @Override
    public void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        // Focus circles are drawn only when focus is above NOT_FOCUS, filled white, outlined black
        // and placed just beyond each end.
        if (isFocus > NOT_FOCUS) {
            canvas.drawCircle(mStartPointF.x + mStartFocusCircleOffset.x, mStartPointF.y + mStartFocusCircleOffset.y, this.mFocusCircleRadius, this.mFocusFill);
            canvas.drawCircle(mStartPointF.x + mStartFocusCircleOffset.x, mStartPointF.y + mStartFocusCircleOffset.y, this.mFocusCircleRadius, this.mFocusStroke);
            canvas.drawCircle(mEndPointF.x + mEndFocusCircleOffset.x, mEndPointF.y + mEndFocusCircleOffset.y, this.mFocusCircleRadius, this.mFocusFill);
            canvas.drawCircle(mEndPointF.x + mEndFocusCircleOffset.x, mEndPointF.y + mEndFocusCircleOffset.y, this.mFocusCircleRadius, this.mFocusStroke);
        }
    }

    @Override
    public boolean onTouch(final MotionEvent event) {
        // Called first so that isMoved is already updated when ACTION_UP is handled below.
        super.onTouch(event);
        float ex = event.getX();
        float ey = event.getY();
        // Hit priority on press: the line body first, then within mOffsetDragRotate of the start,
        // then within it of the end; anything else leaves no drag active.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            startingX = ex;
            startingY = ey;
            if (contains(mStartPointF, mEndPointF, new PointF(ex, ey))) {
                isDrag = DRAG_STATUS_IS_DRAG_CENTER;
            } else if ((_pt[0].x - ex) * (_pt[0].x - ex) + (_pt[0].y - ey) * (_pt[0].y - ey) < mOffsetDragRotate * mOffsetDragRotate){
                isDrag = DRAG_STATUS_IS_DRAG_START;
            } else if ((_pt[1].x - ex) * (_pt[1].x - ex) + (_pt[1].y - ey) * (_pt[1].y - ey) < mOffsetDragRotate * mOffsetDragRotate){
                isDrag = DRAG_STATUS_IS_DRAG_STOP;
            } else {
                isDrag = DRAG_STATUS_NO_DRAG;
            }

        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            float a = 0f;
            eType type = eType.SCALE;
            // Deltas are measured from the previous event, and the starting coordinates are
            // updated after each move, so the movements add up step by step rather than being
            // measured from the original press.
            if (isDrag == DRAG_STATUS_IS_DRAG_CENTER) {
                // 線全体の移動
                float distanceMovedX = ex - startingX;
                float distanceMovedY = ey - startingY;
                this.transform(_pt[0].x + distanceMovedX, _pt[0].y + distanceMovedY, _pt[1].x + distanceMovedX, _pt[1].y + distanceMovedY);
                this.mScaleText.transform(_pt);
            } else if (isDrag == DRAG_STATUS_IS_DRAG_START) {
                // 始点ごと移動、終点固定
                float distanceMovedX = ex - startingX;
                float distanceMovedY = ey - startingY;
                this.transform(_pt[0].x + distanceMovedX, _pt[0].y + distanceMovedY, _pt[1].x, _pt[1].y);
                this.mScaleText.transform(_pt);
                // The angle from the new midpoint to the finger goes to both markers together with
                // a type; a whole-line drag passes angle 0 and SCALE.
                a = this.getAngle(ex, ey);
                type = eType.SCALE_RIGHT;
            } else if (isDrag == DRAG_STATUS_IS_DRAG_STOP) {
                // 始点固定、終点ごと移動
                float distanceMovedX = ex - startingX;
                float distanceMovedY = ey - startingY;
                this.transform(_pt[0].x, _pt[0].y, _pt[1].x + distanceMovedX, _pt[1].y + distanceMovedY);
                this.mScaleText.transform(_pt);
                a = this.getAngle(ex, ey);
                type = eType.SCALE_LEFT;
            }
            startingX = ex;
            startingY = ey;
            // Both markers are repositioned on every move, even when no drag is active, in which
            // case they get their current points with angle 0 and SCALE.
            mTriangleStart.transform(_pt[0].x, _pt[0].y, a, type);
            mTriangleStop.transform(_pt[1].x, _pt[1].y, a, type);
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // A release without movement counts as a tap and is forwarded to the label.
            if (!isMoved) {
                this.mScaleText.onTouch(event);
            }
            isDrag = DRAG_STATUS_NO_DRAG;
        }
        return true;
    }

    @Override
    public boolean isTouched(final MotionEvent event) {
        float ex = event.getX();
        float ey = event.getY();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Uses the same three hit tests as the press handling in onTouch; only ACTION_DOWN can
            // report a hit.
            return
                contains(mStartPointF, mEndPointF, new PointF(ex, ey)) ||
                ((_pt[0].x - ex) * (_pt[0].x - ex) + (_pt[0].y - ey) * (_pt[0].y - ey) < mOffsetDragRotate * mOffsetDragRotate) ||
                ((_pt[1].x - ex) * (_pt[1].x - ex) + (_pt[1].y - ey) * (_pt[1].y - ey) < mOffsetDragRotate * mOffsetDragRotate);
        }
        return false;
    }

    @Override
    public boolean hasUnsavedChange() {
        // A change to the label counts as unsaved even when the line itself has not moved.
        if (mScaleText.hasUnsavedChange()) {
            return true;
        }
        return super.hasUnsavedChange();
    }

    public void setPosition(final String startX, final String startY, final String endX, final String endY) {
        // Float.valueOf throws NumberFormatException for text that is not a number, and any points
        // assigned before the failure keep their new values.
        this._pt[0].x = Float.valueOf(startX);
        this._pt[0].y = Float.valueOf(startY);
        this._pt[1].x = Float.valueOf(endX);
        this._pt[1].y = Float.valueOf(endY);

        mStartPointF.x = _pt[0].x;
        mStartPointF.y = _pt[0].y;
        mEndPointF.x = _pt[1].x;
        mEndPointF.y = _pt[1].y;
        updateFocusCircleOffset();

        final PointF centerCoordinate = getCenterCoordinate();
        // New markers and a new label replace the previous objects, so this scale no longer
        // updates references held to the old ones.
        this.mTriangleStart = new Triangle(_pt[0].x, _pt[0].y, centerCoordinate, new BConf(eType.SCALE_LEFT), mContext);
        this.mTriangleStop = new Triangle(_pt[1].x, _pt[1].y, centerCoordinate, new BConf(eType.SCALE_RIGHT), mContext);
        this.mScaleText = new ScaleText(_pt, centerCoordinate, new BConf(eType.SCALE_TEXT), mContext);
        this.mScaleText.setParent(this);
    }

    public float[] getPosition() {
        // Returned in the order start x, start y, end x, end y, which is the same order
        // setPosition takes.
        return new float[]{_pt[0].x, _pt[0].y, _pt[1].x, _pt[1].y};
    }

    /**
     * Unlike setPosition, this keeps the existing markers and label; onTouch moves those
     * separately.
     */
    private void transform(float sx, float sy, float ex, float ey) {
        this._pt[0].x = sx;
        this._pt[0].y = sy;
        this._pt[1].x = ex;
        this._pt[1].y = ey;

        mStartPointF.x = _pt[0].x;
        mStartPointF.y = _pt[0].y;
        mEndPointF.x = _pt[1].x;
        mEndPointF.y = _pt[1].y;
        updateFocusCircleOffset();
    }

    @Override
    public PointF getCenterCoordinate() {
        final float cx = (_pt[0].x + _pt[1].x) / 2.0f;
        final float cy = (_pt[0].y + _pt[1].y) / 2.0f;
        PointF pointF = new PointF();
        pointF.x = cx;
        pointF.y = cy;
        return pointF;
    }

    private float getAngle(float x, float y) {
        final PointF centerCoordinate = getCenterCoordinate();
        float dx = x - centerCoordinate.x;
        // Returns radians from -π to π, measured from the midpoint on a canvas whose y axis grows
        // downward.
        return (float) Math.atan2(y - centerCoordinate.y, dx);
    }

    /**
     * Tests whether p lies near the segment from p0 toward p1. The dot product must come within
     * (2·mOffsetDragMove)² of |u|·|v|, which holds when p is nearly in line with the segment, and
     * p must be no farther from p0 than p1 is. Example: with p0 (0,0), p1 (100,0) and
     * mOffsetDragMove 5, the point (50,3) gives a dot of 5000 against about 5009 − 100 = 4909, a
     * hit. The point (50,20) gives 5000 against 5385 − 100 = 5285, a miss.
     */
    private boolean contains(final PointF p0, final PointF p1, final PointF p) {
        final PointF u = new PointF(p1.x - p0.x, p1.y - p0.y);
        final PointF v = new PointF(p.x - p0.x, p.y - p0.y);
        final double l1 = Math.sqrt(u.x * u.x + u.y * u.y);
        final double l2 = Math.sqrt(v.x * v.x + v.y * v.y);
        final float dot = u.x * v.x + u.y * v.y;
        final float multi_offset_drag_move = 2 * mOffsetDragMove;
        return dot > l1 * l2 - multi_offset_drag_move * multi_offset_drag_move && l2 <= l1;
    }

    private void updateFocusCircleOffset() {
        {
            // The angle from the midpoint to this end, passed through cos and sin, gives an
            // outward push of mFocusCircleOffset. Example: start (0,0), end (100,0), midpoint
            // (50,0): the start angle is π, giving (−mFocusCircleOffset, 0), and the end angle is
            // 0, giving (+mFocusCircleOffset, 0).
            final double angle = getAngle(mStartPointF.x, mStartPointF.y);
            final double offsetX = Math.cos(angle) * mFocusCircleOffset;
            final double offsetY = Math.sin(angle) * mFocusCircleOffset;
            mStartFocusCircleOffset.x = (float) offsetX;
            mStartFocusCircleOffset.y = (float) offsetY;
        }
        {
            final double angle = getAngle(mEndPointF.x, mEndPointF.y);
            final double offsetX = Math.cos(angle) * mFocusCircleOffset;
            final double offsetY = Math.sin(angle) * mFocusCircleOffset;
            mEndFocusCircleOffset.x = (float) offsetX;
            mEndFocusCircleOffset.y = (float) offsetY;
        }
    }
}
