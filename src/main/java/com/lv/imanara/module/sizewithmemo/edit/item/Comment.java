/*
 * Draws a memo box as a rounded rectangle and lets the user move it or resize it by dragging one
 * of eight handles at its corners and edge midpoints. On ACTION_DOWN, onTouch hit-tests the touch
 * point and records a drag mode in isDrag. Each ACTION_MOVE then applies the finger's movement
 * since the previous event to mRectF, keeping the minimum size. The bounds are rebuilt through
 * transform, and each new RectF is handed to the child CommentText, which holds the same object
 * for wrapping and drawing its text. isTouched repeats the same hit test so that the caller can
 * decide whether this box takes a gesture.
 */
package com.lv.imanara.module.sizewithmemo.edit.item;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.garvafen.R;
import com.lv.imanara.module.sizewithmemo.edit.BConf;

/**
 * メモ(コメント)の枠アイテム. 描画とドラッグによる移動・拡縮を扱う.
 */
public class Comment extends Item {
    /**
     * Outline paint for the box border, styled in the constructor from the comment settings'
     * border colour and width.
     */
    private final Paint mTextBackgroundStroke = new Paint();
    /**
     * Smallest width the resize branches allow, read from a string resource; the box is also
     * created at this width.
     */
    private final float mMinWidth;
    private final float mMinHeight;
    /**
     * Radius of each handle's touch area; the hit tests compare squared distances against 30 * 30
     * = 900, so no square root is needed.
     */
    private static final float DRAG_OFFSET = 30.0f;
    /**
     * Drag modes 11 to 18 stored in isDrag; onTouch assigns the same numbers as literals, so they
     * must stay in step with these constants.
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
     * Text drawn inside the box; it is given mRectF itself, so it must be given the new RectF
     * again whenever mRectF is replaced.
     */
    public CommentText mCommentText;
    /**
     * Current bounds of the box, replaced by a new RectF on each change rather than mutated in
     * place.
     */
    private RectF mRectF;
    private static final float FOCUS_OFFSET = 0.0f;
    private static final float DRAG_INSIDE_OFFSET = 25f;
    /**
     * mRectF shrunk by 25 on every side; a touch here moves the whole box, and CommentText reads
     * it for its own hit test.
     */
    RectF mInsideDragRange;
    /**
     * Pointer position at the previous DOWN or MOVE event, so each MOVE applies only the movement
     * since that event.
     */
    private float startingX, startingY;

    public Comment(final BConf bConf, final Context context, int position) {
        super(4, bConf, context);

        float offset;
        // Positions 0 to 2 shift a new box down and right by a resource offset so that several new
        // boxes do not stack exactly; any other position adds nothing.
        switch (position) {
            case 0:
                offset = Float.parseFloat(context.getString(R.string.item_position_first));
                break;
            case 1:
                offset = Float.parseFloat(context.getString(R.string.item_position_second));
                break;
            case 2:
                offset = Float.parseFloat(context.getString(R.string.item_position_third));
                break;
            default: offset = 0;
        }

        // Float.parseFloat throws NumberFormatException if these resource strings are not numeric.
        mMinWidth = Float.parseFloat(context.getString(R.string.comment_min_width));
        mMinHeight = Float.parseFloat(context.getString(R.string.comment_min_height));

        float left = offset + Float.parseFloat(context.getString(R.string.comment_init_left));
        float top = offset + Float.parseFloat(context.getString(R.string.comment_init_top));
        // A new box starts at exactly the minimum size, e.g. left 120 and a minimum width of 200
        // give right 320.
        mRectF = new RectF(left, top, left + mMinWidth, top + mMinHeight);
        // Must be rebuilt whenever mRectF changes; transform and setPosition both do so.
        mInsideDragRange = new RectF(mRectF.left + DRAG_INSIDE_OFFSET, mRectF.top + DRAG_INSIDE_OFFSET, mRectF.right - DRAG_INSIDE_OFFSET, mRectF.bottom - DRAG_INSIDE_OFFSET);
        mCommentText = new CommentText(this.mRectF, new BConf(Item.eType.COMMENT_TEXT), context);
        mCommentText.setParent(this);
        mTextBackgroundStroke.setStyle(Paint.Style.STROKE);
        mTextBackgroundStroke.setColor(mCommentSetting.getBorderColor());
        mTextBackgroundStroke.setStrokeWidth(mCommentSetting.getBorderWidth(context));
    }

    /**
     * Paints the border, then _paint over the same rounded rectangle, and, when focused, eight
     * handle circles.
     */
    @Override
    public void onDraw(final Canvas canvas) {
        //　コメントアイテムの枠を描く
        canvas.drawRoundRect(mRectF, mCommentSetting.getCornerRadius(), mCommentSetting.getCornerRadius(), mTextBackgroundStroke);
        //　吹き出しの塗りつぶし
        canvas.drawRoundRect(mRectF, mCommentSetting.getCornerRadius(), mCommentSetting.getCornerRadius(), _paint);

        /**
         * フォーカス状態のとき.
         */
        if (isFocus > 0) {
            // 上線
            canvas.drawCircle(mRectF.left - FOCUS_OFFSET, mRectF.top, mFocusCircleRadius, mFocusFill);
            // Each handle is drawn as a fill and then a stroke, so its outline stays visible above
            // the fill.
            canvas.drawCircle(mRectF.left - FOCUS_OFFSET, mRectF.top, mFocusCircleRadius, mFocusStroke);
            canvas.drawCircle(mRectF.right + FOCUS_OFFSET, mRectF.top, mFocusCircleRadius, mFocusFill);
            canvas.drawCircle(mRectF.right + FOCUS_OFFSET, mRectF.top, mFocusCircleRadius, mFocusStroke);
            // 下線
            canvas.drawCircle(mRectF.left - FOCUS_OFFSET, mRectF.bottom, mFocusCircleRadius, mFocusFill);
            canvas.drawCircle(mRectF.left - FOCUS_OFFSET, mRectF.bottom, mFocusCircleRadius, mFocusStroke);
            canvas.drawCircle(mRectF.right + FOCUS_OFFSET, mRectF.bottom, mFocusCircleRadius, mFocusFill);
            canvas.drawCircle(mRectF.right + FOCUS_OFFSET, mRectF.bottom, mFocusCircleRadius, mFocusStroke);
            // The midpoint handles sit at the same points that the hit tests in onTouch and
            // isTouched measure against.
            PointF centerCoordinate = this.getCenterCoordinate();
            // 真ん中
            // 上線
            canvas.drawCircle(centerCoordinate.x, mRectF.top, mFocusCircleRadius, mFocusFill);
            canvas.drawCircle(centerCoordinate.x, mRectF.top, mFocusCircleRadius, mFocusStroke);
            // 下線
            canvas.drawCircle(centerCoordinate.x, mRectF.bottom, mFocusCircleRadius, mFocusFill);
            canvas.drawCircle(centerCoordinate.x, mRectF.bottom, mFocusCircleRadius, mFocusStroke);
            // 左線
            canvas.drawCircle(mRectF.left, centerCoordinate.y, mFocusCircleRadius, mFocusFill);
            canvas.drawCircle(mRectF.left, centerCoordinate.y, mFocusCircleRadius, mFocusStroke);
            // 右線
            canvas.drawCircle(mRectF.right, centerCoordinate.y, mFocusCircleRadius, mFocusFill);
            canvas.drawCircle(mRectF.right, centerCoordinate.y, mFocusCircleRadius, mFocusStroke);
        }
    }

    /**
     * Handles DOWN, MOVE and UP for this box and always returns true, so the gesture is always
     * reported as consumed.
     */
    @Override
    public boolean onTouch(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        // The first matching test wins: the inside range, then the four corners, then the top,
        // bottom, left and right midpoints. For example, with the box at (100,100)-(300,200), a
        // touch at (110,105) is outside the inside range (125..275, 125..175) and is 10² + 5² =
        // 125 < 900 from the top-left corner, so isDrag becomes 11.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            startingX = x;
            startingY = y;
            PointF centerCoordinate = this.getCenterCoordinate();

            // ドラッグ範囲判定.
            if(mInsideDragRange.contains(x, y)) {
                // ドラッグ範囲の中心より.
                isDrag = 0;
            } else if ((mRectF.left - x) * (mRectF.left - x) + (mRectF.top - y) * (mRectF.top - y) < DRAG_OFFSET * DRAG_OFFSET) {
                // 左上.
                isDrag = 11;
            } else if ((mRectF.left - x) * (mRectF.left - x) + (mRectF.bottom - y) * (mRectF.bottom - y) < DRAG_OFFSET * DRAG_OFFSET) {
                // 左下.
                isDrag = 12;
            } else if ((mRectF.right - x) * (mRectF.right - x) + (mRectF.top - y) * (mRectF.top - y) < DRAG_OFFSET * DRAG_OFFSET) {
                // 右上.
                isDrag = 13;
            } else if ((mRectF.right - x) * (mRectF.right - x) + (mRectF.bottom - y) * (mRectF.bottom - y) < DRAG_OFFSET * DRAG_OFFSET) {
                // 右下.
                isDrag = 14;
            } else if ((centerCoordinate.x - x) * (centerCoordinate.x - x) + (mRectF.top - y) * (mRectF.top - y) < DRAG_OFFSET * DRAG_OFFSET) {
                // 真ん中上.
                isDrag = 15;
            } else if ((centerCoordinate.x - x) * (centerCoordinate.x - x) + (mRectF.bottom - y) * (mRectF.bottom - y) < DRAG_OFFSET * DRAG_OFFSET) {
                // 真ん中下.
                isDrag = 18;
            } else if ((mRectF.left - x) * (mRectF.left - x) + (centerCoordinate.y - y) * (centerCoordinate.y - y) < DRAG_OFFSET * DRAG_OFFSET) {
                // 左真ん中.
                isDrag = 16;
            } else if ((mRectF.right - x) * (mRectF.right - x) + (centerCoordinate.y - y) * (centerCoordinate.y - y) < DRAG_OFFSET * DRAG_OFFSET) {
                // 右真ん中.
                isDrag = 17;
            } else { // 範囲外. ドラッグしない.
                // A touch that matches nothing sets isDrag to -1, and later MOVE events leave the
                // box unchanged.
                isDrag = -1;
            }
        }

        // ドラッグ処理.
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // 移動量
            float dx = x - startingX;
            // The delta is measured from the previous event, not from the DOWN point, because
            // startingX and startingY are reset after every MOVE.
            float dy = y - startingY;

            // newライン位置
            float newLeft;
            float newTop;
            float newRight;
            float newBottom;

            // With isDrag -1 no edge changes, but the reference point below is still updated.
            if (isDrag != -1) {
                // ドラッグ範囲の中心.
                if (isDrag == 0) {
                    // A centre drag shifts all four edges by the same delta, so the size is kept;
                    // no bound keeps the box on the canvas.
                    newLeft = mRectF.left + dx;
                    newTop = mRectF.top + dy;
                    newRight = mRectF.right + dx;
                    newBottom = mRectF.bottom + dy;
                }
                // 左上.
                else if (isDrag == DRAG_STATUS_IS_DRAG_LEFT_TOP) {
                    // An edge that would make the box narrower than mMinWidth stops at the minimum
                    // instead. For example, with right 300, left 100, mMinWidth 80 and dx +150,
                    // 300 - 250 = 50 < 80, so newLeft becomes 220.
                    newLeft = ((mRectF.right - (mRectF.left + dx)) < mMinWidth) ? mRectF.right - mMinWidth : (mRectF.left + dx);
                    newTop = ((mRectF.bottom - (mRectF.top + dy)) < mMinHeight) ? mRectF.bottom - mMinHeight : (mRectF.top + dy);
                    newRight = mRectF.right;
                    newBottom = mRectF.bottom;
                }
                // 左下.
                else if (isDrag == DRAG_STATUS_IS_DRAG_LEFT_BOTTOM) {
                    newLeft = ((mRectF.right - (mRectF.left + dx)) < mMinWidth) ? mRectF.right - mMinWidth : (mRectF.left + dx);
                    newTop = mRectF.top;
                    newRight = mRectF.right;
                    // The bottom edge follows dy unless the height would fall below mMinHeight;
                    // then it stops at top + mMinHeight.
                    newBottom = ((mRectF.bottom + dy - mRectF.top) < mMinHeight) ? mRectF.top + mMinHeight : mRectF.bottom + dy;
                }
                // 右上.
                else if (isDrag == DRAG_STATUS_IS_DRAG_RIGHT_TOP) {
                    newLeft = mRectF.left;
                    newTop = ((mRectF.bottom - (mRectF.top + dy)) < mMinHeight) ? mRectF.bottom - mMinHeight : (mRectF.top + dy);
                    newRight = ((mRectF.right + dx - mRectF.left) < mMinWidth) ? mRectF.left + mMinWidth : mRectF.right + dx;
                    newBottom = mRectF.bottom;
                }
                // 右下.
                else if (isDrag == DRAG_STATUS_IS_DRAG_RIGHT_BOTTOM) {
                    newLeft = mRectF.left;
                    newTop = mRectF.top;
                    newRight = ((mRectF.right + dx - mRectF.left) < mMinWidth) ? mRectF.left + mMinWidth : mRectF.right + dx;
                    newBottom = ((mRectF.bottom + dy - mRectF.top) < mMinHeight) ? mRectF.top + mMinHeight : mRectF.bottom + dy;
                }
                // 真ん中上.
                else if (isDrag == DRAG_STATUS_IS_DRAG_TOP_CENTER) {
                    newLeft = mRectF.left;
                    // Midpoint handles change one edge only and keep the other three.
                    newTop = ((mRectF.bottom - (mRectF.top + dy)) < mMinHeight) ? mRectF.bottom - mMinHeight : (mRectF.top + dy);
                    newRight = mRectF.right;
                    newBottom = mRectF.bottom;
                }
                // 真ん中下.
                else if (isDrag == DRAG_STATUS_IS_DRAG_BOTTOM_CENTER) {
                    newLeft = mRectF.left;
                    newTop = mRectF.top;
                    newRight = mRectF.right;
                    newBottom = ((mRectF.bottom + dy - mRectF.top) < mMinHeight) ? mRectF.top + mMinHeight : mRectF.bottom + dy;
                }
                // 左真ん中.
                else if (isDrag == DRAG_STATUS_IS_DRAG_LEFT_CENTER) {
                    newLeft = ((mRectF.right - (mRectF.left + dx)) < mMinWidth) ? mRectF.right - mMinWidth : (mRectF.left + dx);
                    newTop = mRectF.top;
                    newRight = mRectF.right;
                    newBottom = mRectF.bottom;
                }
                // 右真ん中.
                else if (isDrag == DRAG_STATUS_IS_DRAG_RIGHT_CENTER) {
                    newLeft = mRectF.left;
                    newTop = mRectF.top;
                    newRight = ((mRectF.right + dx - mRectF.left) < mMinWidth) ? mRectF.left + mMinWidth : mRectF.right + dx;
                    newBottom = mRectF.bottom;
                } else {
                    newLeft = 0;
                    newTop = 0;
                    newRight = 0;
                    newBottom = 0;
                }

                // RectやInsideRectの再設定、mCommentTextも変更などを実行.
                transform(newLeft, newTop, newRight, newBottom);
                mCommentText.transform(mRectF);
            }
            // Saved even when no drag is active.
            startingX = x;
            startingY = y;
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // Ending the gesture clears the drag mode, so a later MOVE without a new DOWN changes
            // nothing.
            isDrag = -1;
        }
        return true;

    }

    /**
     * 中心座標を返す.
     */
    @Override
    public PointF getCenterCoordinate() {
        // The centre is the midpoint of the current bounds; the midpoint handles are placed and
        // hit-tested from it.
        PointF pointF = new PointF();
        pointF.x = (mRectF.left + mRectF.right) / 2.0f;
        pointF.y = (mRectF.top + mRectF.bottom) / 2.0f;

        return pointF;
    }

    /**
     * tap抜き出し.
     * <pre>
     * タップの位置を判定し、ドラッグ範囲の内側か、四隅・各辺中央の付近であればtrueを返す
     * </pre>
     * @param event
     */
    @Override
    public boolean isTouched(MotionEvent event)  {
        // Uses the same regions in the same order as onTouch but does not record a drag mode when
        // one matches. It answers true only for ACTION_DOWN; every other action returns false.
        float x = event.getX();
        float y = event.getY();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            PointF centerCoordinate = this.getCenterCoordinate();
            if(mInsideDragRange.contains(x, y)) {
                // ドラッグ範囲の中心より.
                return true;
            } else if ((mRectF.left - x) * (mRectF.left - x) + (mRectF.top - y) * (mRectF.top - y) < DRAG_OFFSET * DRAG_OFFSET) {
                // 左上.
                return true;
            } else if ((mRectF.left - x) * (mRectF.left - x) + (mRectF.bottom - y) * (mRectF.bottom - y) < DRAG_OFFSET * DRAG_OFFSET) {
                // 左下.
                return true;
            } else if ((mRectF.right - x) * (mRectF.right - x) + (mRectF.top - y) * (mRectF.top - y) < DRAG_OFFSET * DRAG_OFFSET) {
                // 右上.
                return true;
            } else if ((mRectF.right - x) * (mRectF.right - x) + (mRectF.bottom - y) * (mRectF.bottom - y) < DRAG_OFFSET * DRAG_OFFSET) {
                // 右下.
                return true;
            }  else if ((centerCoordinate.x - x) * (centerCoordinate.x - x) + (mRectF.top - y) * (mRectF.top - y) < DRAG_OFFSET * DRAG_OFFSET) {
                // 真ん中上.
                return true;
            } else if ((centerCoordinate.x - x) * (centerCoordinate.x - x) + (mRectF.bottom - y) * (mRectF.bottom - y) < DRAG_OFFSET * DRAG_OFFSET) {
                // 真ん中下.
                return true;
            } else if ((mRectF.left - x) * (mRectF.left - x) + (centerCoordinate.y - y) * (centerCoordinate.y - y) < DRAG_OFFSET * DRAG_OFFSET) {
                // 左真ん中.
                return true;
            } else if ((mRectF.right - x) * (mRectF.right - x) + (centerCoordinate.y - y) * (centerCoordinate.y - y) < DRAG_OFFSET * DRAG_OFFSET) {
                // 右真ん中.
                return true;
            } else { // 範囲外. ドラッグしない.
                // A miss clears any drag mode left from before.
                isDrag = -1;
                return false;
            }
        }
        return false;
    }

    /**
     * <pre>
     * 文字列で渡された座標から位置を設定し、コメントテキストを作り直す
     * </pre>
     * @param parse_left
     * @param parse_top
     * @param parse_right
     * @param parse_bottom
     */
    public void setPosition(String parse_left, String parse_top, String parse_right, String parse_bottom) {
        // Float.valueOf throws NumberFormatException for non-numeric strings. The values are used
        // as given, with no minimum-size check.
        mRectF = new RectF(Float.valueOf(parse_left), Float.valueOf(parse_top), Float.valueOf(parse_right), Float.valueOf(parse_bottom));
        mInsideDragRange = new RectF(Float.valueOf(parse_left) + DRAG_INSIDE_OFFSET, Float.valueOf(parse_top) + DRAG_INSIDE_OFFSET, Float.valueOf(parse_right) - DRAG_INSIDE_OFFSET, Float.valueOf(parse_bottom) - DRAG_INSIDE_OFFSET);
        // The fresh CommentText starts with the settings' initial text and no listener, and it
        // takes the place of the previous instance.
        mCommentText = new CommentText(this.mRectF, new BConf(Item.eType.COMMENT_TEXT), mContext);
        mCommentText.setParent(this);
    }

    /**
     * Returns a new array in the order left, top, right, bottom, the same order in which
     * setPosition takes its arguments.
     */
    public float[] getPosition() {
        return new float[]{this.mRectF.left, this.mRectF.top, this.mRectF.right, this.mRectF.bottom};
    }

    /**
     * 矩形とドラッグ範囲を更新する
     * @param left
     * @param top
     * @param right
     * @param bottom
     */
    private void transform(float left, float top, float right,
                           float bottom) {
        // A new RectF is created instead of updating the old one, which is why callers must pass
        // mRectF to the CommentText afterwards.
        mRectF = new RectF(left, top, right, bottom);
        mInsideDragRange = new RectF(left + DRAG_INSIDE_OFFSET, top + DRAG_INSIDE_OFFSET, right - DRAG_INSIDE_OFFSET, bottom - DRAG_INSIDE_OFFSET);
    }
}
