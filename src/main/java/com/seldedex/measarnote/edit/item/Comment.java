/*
 * Draws an editable comment box and lets the user move it or resize it by touch. The box is a
 * RectF plus an inner RectF inset by DRAG_INSIDE_OFFSET. A press inside the inner one moves the
 * whole box, and a press within DRAG_OFFSET of one of eight handles (four corners, four edge
 * midpoints) resizes those sides. isTouched answers whether a press hits the box. onTouch picks
 * the drag mode on ACTION_DOWN, applies each ACTION_MOVE as an incremental change and clears the
 * mode on ACTION_UP. Every change replaces both rectangles and pushes the new one to the child
 * CommentText so the text follows the box.
 */
package com.seldedex.measarnote.edit.item;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.seldedex.measarnote.R;
import com.seldedex.measarnote.edit.BConf;

public class Comment extends Item {

    /**
     * Horizontal shift of the four corner handles away from the box; at 0 they sit exactly on the
     * corners. The edge-midpoint handles do not use it.
     */
    private static final float FOCUS_OFFSET = 0F;
    /**
     * Grab radius of a handle. Hit tests compare the squared distance with 2500 using a strict
     * less-than, so a point exactly 50 away misses.
     */
    private static final float DRAG_OFFSET = 50F;
    /**
     * Inset of the move area from each side. A box from (100,100) to (300,200) has a move area
     * from (125,125) to (275,175).
     */
    private static final float DRAG_INSIDE_OFFSET = 25F;

    /**
     * isDrag also takes Item's DRAG_STATUS_NO_DRAG (-1) and DRAG_STATUS_IS_DRAG_CENTER (0, moving the
     * whole box).
     */
    private static final int DRAG_STATUS_IS_DRAG_LEFT_TOP = 11;
    private static final int DRAG_STATUS_IS_DRAG_LEFT_BOTTOM = 12;
    private static final int DRAG_STATUS_IS_DRAG_RIGHT_TOP = 13;
    private static final int DRAG_STATUS_IS_DRAG_RIGHT_BOTTOM = 14;
    private static final int DRAG_STATUS_IS_DRAG_TOP_CENTER = 15;
    private static final int DRAG_STATUS_IS_DRAG_LEFT_CENTER = 16;
    private static final int DRAG_STATUS_IS_DRAG_RIGHT_CENTER = 17;
    private static final int DRAG_STATUS_IS_DRAG_BOTTOM_CENTER = 18;

    /**
     * Touch position of the previous event. It is reset on every ACTION_MOVE, so each move applies
     * only the change since the last event, not since the press.
     */
    private float startingX;
    private float startingY;
    /**
     * Smallest size a resize may leave, read once from the comment setting in the constructor.
     * Moving the whole box does not check them.
     */
    private final float mMinWidth;
    private final float mMinHeight;
    /**
     * Border paint, styled once in the constructor; onDraw draws it before the fill.
     */
    private final Paint mTextBackgroundStroke = new Paint();
    private RectF mRectF;
    /**
     * Always rebuilt together with mRectF so it stays inset by DRAG_INSIDE_OFFSET on every side.
     */
    RectF mInsideDragRange;
    public CommentText mCommentText;

    /**
     * Starts from (0,0), which calculateInitialPosition then adjusts.
     */
    public Comment(BConf bConf, Context context, int cnt) {
        this(bConf,context,cnt, new PointF(0F,0F));
    }

    public Comment(BConf bConf, Context context, int cnt, PointF pos) {
        super(4, bConf, context);
        // Staggers comments by cnt times the dimension resource. For example, cnt 3 with a 20 px
        // offset shifts the box 60 px right and 60 px down, so boxes made one after another do not
        // land on top of each other.
        float textCntOffset = context.getResources().getDimension(R.dimen.mn_item_position_offset) * cnt;
        // Replaces the caller's point; the configured initial offsets and size are then applied to
        // this adjusted point.
        pos = mCommentSetting.getInitialPositionUtil().calculateInitialPosition(pos);

        mMinWidth = mCommentSetting.getMinWidth();
        mMinHeight = mCommentSetting.getMinHeight();

        float left = pos.x + mCommentSetting.getInitialOffsetX() + textCntOffset;
        float top = pos.y + mCommentSetting.getInitialOffsetY() + textCntOffset;

        float right = left + mCommentSetting.getInitialWidth();
        float bottom = top + mCommentSetting.getInitialHeight();

        mRectF = new RectF(left, top, right, bottom);
        mInsideDragRange = new RectF(mRectF.left + DRAG_INSIDE_OFFSET, mRectF.top + DRAG_INSIDE_OFFSET, mRectF.right - DRAG_INSIDE_OFFSET, mRectF.bottom - DRAG_INSIDE_OFFSET);

        // The text gets this rectangle at creation. Since transform replaces mRectF instead of
        // changing it in place, the text must be synced through CommentText.transform after every
        // change.
        mCommentText = new CommentText(mRectF, new BConf(Item.eType.COMMENT_TEXT), context);
        mCommentText.setParent(this);
        mTextBackgroundStroke.setStyle(Paint.Style.STROKE);
        mTextBackgroundStroke.setColor(mCommentSetting.getBorderColor());
        mTextBackgroundStroke.setStrokeWidth(mCommentSetting.getBorderWidth());
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Border first, then _paint over the same rounded rectangle with the same corner radius.
        canvas.drawRoundRect(mRectF, mCommentSetting.getCornerRadius(), mCommentSetting.getCornerRadius(), mTextBackgroundStroke);
        canvas.drawRoundRect(mRectF, mCommentSetting.getCornerRadius(), mCommentSetting.getCornerRadius(), _paint);

        // Handles appear only while focused. Each is a filled circle followed by its outline, and
        // their positions match the eight hit zones checked in onTouch and isTouched.
        if (isFocus > NOT_FOCUS) {
            canvas.drawCircle(mRectF.left - FOCUS_OFFSET, mRectF.top, mFocusCircleRadius, mFocusFill);
            canvas.drawCircle(mRectF.left - FOCUS_OFFSET, mRectF.top, mFocusCircleRadius, mFocusStroke);

            canvas.drawCircle(mRectF.right + FOCUS_OFFSET, mRectF.top, mFocusCircleRadius, mFocusFill);
            canvas.drawCircle(mRectF.right + FOCUS_OFFSET, mRectF.top, mFocusCircleRadius, mFocusStroke);

            canvas.drawCircle(mRectF.left - FOCUS_OFFSET, mRectF.bottom, mFocusCircleRadius, mFocusFill);
            canvas.drawCircle(mRectF.left - FOCUS_OFFSET, mRectF.bottom, mFocusCircleRadius, mFocusStroke);

            canvas.drawCircle(mRectF.right + FOCUS_OFFSET, mRectF.bottom, mFocusCircleRadius, mFocusFill);
            canvas.drawCircle(mRectF.right + FOCUS_OFFSET, mRectF.bottom, mFocusCircleRadius, mFocusStroke);

            // 上下左右真ん中のポイント
            PointF centerCoordinate = getCenterCoordinate();
            canvas.drawCircle(centerCoordinate.x, mRectF.top, mFocusCircleRadius, mFocusFill);
            canvas.drawCircle(centerCoordinate.x, mRectF.top, mFocusCircleRadius, mFocusStroke);

            canvas.drawCircle(centerCoordinate.x, mRectF.bottom, mFocusCircleRadius, mFocusFill);
            canvas.drawCircle(centerCoordinate.x, mRectF.bottom, mFocusCircleRadius, mFocusStroke);

            canvas.drawCircle(mRectF.left, centerCoordinate.y, mFocusCircleRadius, mFocusFill);
            canvas.drawCircle(mRectF.left, centerCoordinate.y, mFocusCircleRadius, mFocusStroke);

            canvas.drawCircle(mRectF.right, centerCoordinate.y, mFocusCircleRadius, mFocusFill);
            canvas.drawCircle(mRectF.right, centerCoordinate.y, mFocusCircleRadius, mFocusStroke);
        }
    }

    @Override
    public boolean onTouch(MotionEvent motionEvent) {
        float x = motionEvent.getX();
        float y = motionEvent.getY();
        // initialize
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            startingX = x;
            startingY = y;
            PointF centerCoordinate = getCenterCoordinate();

            // The move area wins over every handle. Outside it, corners are tested before edge
            // midpoints and the first match wins, which matters on small boxes where zones
            // overlap. Example with box (100,100)-(300,200): (110,105) is 125 squared away from
            // the top-left corner, so it grabs that corner. (100,150) is exactly 2500 from both
            // left corners but 0 from the left midpoint, so it grabs the left edge. (150,110)
            // matches nothing and sets NO_DRAG.
            if (mInsideDragRange.contains(x, y)) {
                // 0: move the whole comment
                isDrag = DRAG_STATUS_IS_DRAG_CENTER;
            } else {
                if (((mRectF.left - x) * (mRectF.left - x) + (mRectF.top - y) * (mRectF.top - y)) < DRAG_OFFSET * DRAG_OFFSET) {// 左上の場合
                    isDrag = DRAG_STATUS_IS_DRAG_LEFT_TOP;
                } else if (((mRectF.left - x) * (mRectF.left - x) + (mRectF.bottom - y) * (mRectF.bottom - y)) < DRAG_OFFSET * DRAG_OFFSET) {// 左下の場合
                    isDrag = DRAG_STATUS_IS_DRAG_LEFT_BOTTOM;
                } else if (((mRectF.right - x) * (mRectF.right - x) + (mRectF.top - y) * (mRectF.top - y)) < DRAG_OFFSET * DRAG_OFFSET) {// 右上の場合
                    isDrag = DRAG_STATUS_IS_DRAG_RIGHT_TOP;
                } else if (((mRectF.right - x) * (mRectF.right - x) + (mRectF.bottom - y) * (mRectF.bottom - y)) < DRAG_OFFSET * DRAG_OFFSET) {// 右下の場合
                    isDrag = DRAG_STATUS_IS_DRAG_RIGHT_BOTTOM;

                    // 上下左右真ん中のポイント
                } else if (((centerCoordinate.x - x) * (centerCoordinate.x - x) + (mRectF.top - y) * (mRectF.top - y)) < DRAG_OFFSET * DRAG_OFFSET) {// 上部真ん中の場合
                    isDrag = DRAG_STATUS_IS_DRAG_TOP_CENTER;
                } else if (((centerCoordinate.x - x) * (centerCoordinate.x - x) + (mRectF.bottom - y) * (mRectF.bottom - y)) < DRAG_OFFSET * DRAG_OFFSET) {// 下部真ん中の場合
                    isDrag = DRAG_STATUS_IS_DRAG_BOTTOM_CENTER;
                } else if (((mRectF.left - x) * (mRectF.left - x) + (centerCoordinate.y - y) * (centerCoordinate.y - y)) < DRAG_OFFSET * DRAG_OFFSET) {// 左部真ん中の場合
                    isDrag = DRAG_STATUS_IS_DRAG_LEFT_CENTER;
                } else if (((mRectF.right - x) * (mRectF.right - x) + (centerCoordinate.y - y) * (centerCoordinate.y - y)) < DRAG_OFFSET * DRAG_OFFSET) {// 右部真ん中の場合
                    isDrag = DRAG_STATUS_IS_DRAG_RIGHT_CENTER;
                } else {
                    isDrag = DRAG_STATUS_NO_DRAG;
                }
            }
        } else if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
            // Delta since the previous event, because startingX and startingY are reset at the end
            // of each move.
            float offsetX = x - startingX;
            float offsetY = y - startingY;
            if (isDrag != DRAG_STATUS_NO_DRAG) {
                float left = 0F;
                float right = 0F;
                float top = 0F;
                float bottom = 0F;
                // Moving the whole box shifts all four sides by the same delta and has no size or
                // bounds check.
                if (isDrag == DRAG_STATUS_IS_DRAG_CENTER) {
                    left = mRectF.left + offsetX;
                    top = mRectF.top + offsetY;
                    right = mRectF.right + offsetX;
                    bottom = mRectF.bottom + offsetY;
                } else if (isDrag == DRAG_STATUS_IS_DRAG_LEFT_TOP) {// 左上の場合
                    left = mRectF.left + offsetX;
                    if ((mRectF.right - left) < mMinWidth) left = mRectF.right - mMinWidth;
                    top = mRectF.top + offsetY;
                    if ((mRectF.bottom - top) < mMinHeight) top = mRectF.bottom - mMinHeight;
                    right = mRectF.right;
                    bottom = mRectF.bottom;
                } else if (isDrag == DRAG_STATUS_IS_DRAG_LEFT_BOTTOM) {// 左下の場合
                    left = mRectF.left + offsetX;
                    if ((mRectF.right - left) < mMinWidth) left = mRectF.right - mMinWidth;
                    top = mRectF.top;
                    right = mRectF.right;
                    bottom = mRectF.bottom + offsetY;
                    if ((bottom - top) < mMinHeight) bottom = mRectF.top + mMinHeight;
                } else if (isDrag == DRAG_STATUS_IS_DRAG_RIGHT_TOP) {// 右上の場合
                    left = mRectF.left;
                    top = mRectF.top + offsetY;
                    if ((mRectF.bottom - top) < mMinHeight) top = mRectF.bottom - mMinHeight;
                    right = mRectF.right + offsetX;
                    if ((right - left) < mMinWidth) right = mRectF.left + mMinWidth;
                    bottom = mRectF.bottom;
                } else if (isDrag == DRAG_STATUS_IS_DRAG_RIGHT_BOTTOM) {// 右下の場合
                    left = mRectF.left;
                    top = mRectF.top;
                    right = mRectF.right + offsetX;
                    if ((right - left) < mMinWidth) right = mRectF.left + mMinWidth;
                    bottom = mRectF.bottom + offsetY;
                    if ((bottom - top) < mMinHeight) bottom = mRectF.top + mMinHeight;

                    // 上下左右真ん中のポイント
                } else if (isDrag == DRAG_STATUS_IS_DRAG_TOP_CENTER) {// 上部真ん中の場合
                    left = mRectF.left;
                    top = mRectF.top + offsetY;
                    if ((mRectF.bottom - top) < mMinHeight) top = mRectF.bottom - mMinHeight;
                    right = mRectF.right;
                    bottom = mRectF.bottom;
                } else if (isDrag == DRAG_STATUS_IS_DRAG_BOTTOM_CENTER) {// 下部真ん中の場合
                    left = mRectF.left;
                    top = mRectF.top;
                    right = mRectF.right;
                    bottom = mRectF.bottom + offsetY;
                    if ((bottom - top) < mMinHeight) bottom = mRectF.top + mMinHeight;
                } else if (isDrag == DRAG_STATUS_IS_DRAG_LEFT_CENTER) {// 左部真ん中の場合
                    left = mRectF.left + offsetX;
                    if ((mRectF.right - left) < mMinWidth) left = mRectF.right - mMinWidth;
                    top = mRectF.top;
                    right = mRectF.right;
                    bottom = mRectF.bottom;
                } else if (isDrag == DRAG_STATUS_IS_DRAG_RIGHT_CENTER) {// 右部真ん中の場合
                    left = mRectF.left;
                    top = mRectF.top;
                    right = mRectF.right + offsetX;
                    if ((right - left) < mMinWidth) right = mRectF.left + mMinWidth;
                    bottom = mRectF.bottom;
                }

                transform(left, top, right, bottom);
                // Required after transform because the text holds its own rectangle, which would
                // otherwise stay at the old size and place.
                mCommentText.transform(mRectF); // 同期
            }
            // Updated whether or not a drag is active.
            startingX = x;
            startingY = y;
        } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            // Only ACTION_UP clears the mode; other actions, such as ACTION_CANCEL, leave it as it
            // was.
            isDrag = DRAG_STATUS_NO_DRAG;
        }
        // Always consumes the event, whatever the action or drag mode.
        return true;
    }

    @Override
    public PointF getCenterCoordinate(){
        PointF centerCoordinate = new PointF();
        centerCoordinate.x = (mRectF.left + mRectF.right)/2;
        centerCoordinate.y = (mRectF.top + mRectF.bottom)/2;
        return centerCoordinate;
    }

    @Override
    public boolean isTouched(MotionEvent motionEvent) {
        float x = motionEvent.getX();
        float y = motionEvent.getY();
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {

            // 上下左右真ん中のポイント
            PointF centerCoordinate = getCenterCoordinate();

            if(!(mInsideDragRange.contains(x, y) || ((mRectF.left - x)*(mRectF.left - x) + (mRectF.top - y)*(mRectF.top - y)) < DRAG_OFFSET*DRAG_OFFSET // 左上
                    || ((mRectF.left - x)*(mRectF.left - x) + (mRectF.bottom - y)*(mRectF.bottom - y)) < DRAG_OFFSET*DRAG_OFFSET // 左下
                    || ((mRectF.right - x)*(mRectF.right - x) + (mRectF.top - y)*(mRectF.top - y)) < DRAG_OFFSET*DRAG_OFFSET // 右上
                    || ((mRectF.right - x)*(mRectF.right - x) + (mRectF.bottom - y)*(mRectF.bottom - y)) < DRAG_OFFSET*DRAG_OFFSET // 右下
                    || ((centerCoordinate.x - x)*(centerCoordinate.x - x) + (mRectF.top - y) * (mRectF.top - y)) < DRAG_OFFSET*DRAG_OFFSET // 上部真ん中の場合
                    || ((centerCoordinate.x - x)*(centerCoordinate.x - x) + (mRectF.bottom - y) * (mRectF.bottom - y)) < DRAG_OFFSET*DRAG_OFFSET // 下部真ん中の場合
                    || ((mRectF.left - x)*(mRectF.left - x) + (centerCoordinate.y - y) * (centerCoordinate.y - y)) < DRAG_OFFSET*DRAG_OFFSET // 左部真ん中の場合
                    || ((mRectF.right - x)*(mRectF.right - x) + (centerCoordinate.y - y) * (centerCoordinate.y - y)) < DRAG_OFFSET*DRAG_OFFSET)){// 右部真ん中の場合
                // A miss clears any drag mode left over from an earlier gesture.
                isDrag = DRAG_STATUS_NO_DRAG;
                return false;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean hasUnsavedChange() {
        // The text is checked first, so edited text reports a change even when the box itself has
        // not moved.
        if(mCommentText.hasUnsavedChange()){
            return true;
        }
        return super.hasUnsavedChange();
    }

    /**
     * Restores a box from four numeric strings in left, top, right, bottom order, the same order
     * getPosition returns. A malformed string throws NumberFormatException from Float.valueOf, and
     * the minimum sizes are not applied here.
     */
    public void setPosition(String left, String top, String right, String bottom) {
        mRectF = new RectF(Float.valueOf(left), Float.valueOf(top),
                Float.valueOf(right), Float.valueOf(bottom));
        mInsideDragRange = new RectF(Float.valueOf(left)+DRAG_INSIDE_OFFSET, Float.valueOf(top)+DRAG_INSIDE_OFFSET,
                Float.valueOf(right)-DRAG_INSIDE_OFFSET, Float.valueOf(bottom)-DRAG_INSIDE_OFFSET);
        // Builds a fresh CommentText for the new rectangle and drops the previous one with
        // anything set on it, so text must be restored after this call.
        mCommentText = new CommentText(mRectF, new BConf(Item.eType.COMMENT_TEXT), mContext);
        mCommentText.setParent(this);
    }

    public float[] getPosition() {
        // A new array on each call, so the caller may keep or change it without affecting the box.
        return new float[]{mRectF.left, mRectF.top, mRectF.right, mRectF.bottom};
    }

    /**
     * Replaces the comment's rectangle and its inner drag range.
     */
    private void transform(float newLeft, float newTop, float newRight, float newBottom) {
        // Creates new objects rather than changing the old ones, which is why anything holding the
        // old rectangle, such as mCommentText, needs an explicit sync.
        mRectF = new RectF(newLeft, newTop, newRight, newBottom);
        mInsideDragRange = new RectF(newLeft + DRAG_INSIDE_OFFSET, newTop + DRAG_INSIDE_OFFSET, newRight - DRAG_INSIDE_OFFSET, newBottom - DRAG_INSIDE_OFFSET);
    }
}
