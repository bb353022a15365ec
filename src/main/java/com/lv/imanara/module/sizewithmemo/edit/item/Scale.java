/*
 * Scale is a two-point measuring line that the user can move by dragging its body or rotate and
 * stretch by dragging either end. It keeps _pt, mirror copies in mStartPointF/mEndPointF, and the
 * offsets of the focus circles in step through transform and setPosition. It owns two end
 * triangles and a ScaleText label that shares its _pt array. On ACTION_DOWN, onTouch picks the
 * dragged part from a line hit test and from end-point radius tests. Each ACTION_MOVE then applies
 * the step since the previous event and updates the label and triangles. A tap that did not move
 * is passed on to the label.
 */
package com.lv.imanara.module.sizewithmemo.edit.item;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.view.MotionEvent;

import com.garvafen.R;
import com.lv.imanara.module.sizewithmemo.edit.BConf;

public class Scale extends Item {
    // 現在ドラッグしている部分
    private static final int DRAG_STATUS_IS_DRAG_START = 1;
    private static final int DRAG_STATUS_IS_DRAG_STOP = 2;

    /**
     * Copies of _pt[0] and _pt[1]. Every path that changes _pt rewrites them, and the line hit
     * test and the focus circles read these copies rather than _pt.
     */
    private final PointF mStartPointF = new PointF();
    private final PointF mEndPointF = new PointF();

    // 始点・終点からフォーカスの円の中心までのオフセット
    private final PointF mStartFocusCircleOffset = new PointF();
    private final PointF mEndFocusCircleOffset = new PointF();
    /**
     * Distance, read from a resource, by which each focus circle is pushed outward beyond its end
     * point.
     */
    private final float mFocusCircleOffset;

    // タッチ判定の閾値(移動: 線からの幅, 回転: 始点・終点からの距離)
    private final float mOffsetDragMove, mOffsetDragRotate;

    /**
     * Public so callers can reach the label; it is replaced by a new instance whenever setPosition
     * runs.
     */
    public ScaleText mScaleText;

    // 始点終点のトライアングル
    public Triangle mTriangleStart;
    public Triangle mTriangleStop;

    public Scale(BConf conf, Context context, int id) {
        // Item allocates two points: index 0 is the start and index 1 is the end.
        super(2, conf, context); // ２点

        mOffsetDragRotate = Float.parseFloat(context.getString(R.string.scale_offfset_drag_rotate));
        mOffsetDragMove = Float.parseFloat(context.getString(R.string.scale_offfset_drag_move));
        mFocusCircleOffset = Float.parseFloat(context.getString(R.string.focus_circle_offset));

        float offsetX;

        // Only ids 0 to 2 get a resource offset; any other id gets 0 and starts at the base
        // position.
        switch (id) {
            case 0:
                offsetX = Float.parseFloat(context.getString(R.string.item_position_first));
                break;
            case 1:
                offsetX = Float.parseFloat(context.getString(R.string.item_position_second));
                break;
            case 2:
                offsetX = Float.parseFloat(context.getString(R.string.item_position_third));
                break;
            default:
                offsetX = 0;
                break;
        }

        // The same offsetX is added to x and to y of both points, so each later scale is shifted
        // diagonally while keeping the same length and direction.
        _pt[0].x = Float.parseFloat(context.getString(R.string.scale_init_position_start_x)) + offsetX;
        _pt[0].y = Float.parseFloat(context.getString(R.string.scale_init_position_start_y)) + offsetX;
        _pt[1].x = Float.parseFloat(context.getString(R.string.scale_init_position_end_x)) + offsetX;
        _pt[1].y = Float.parseFloat(context.getString(R.string.scale_init_position_end_y)) + offsetX;

        // 始点終点を設定
        mStartPointF.x = _pt[0].x;
        mStartPointF.y = _pt[0].y;
        mEndPointF.x = _pt[1].x;
        mEndPointF.y = _pt[1].y;

        // フォーカスの円を設定 始点終点が決まったタイミングで実行
        updateFocusCircleOffset();

        // 中心座標を取得
        PointF center = getCenterCoordinate();

        // 始点終点のトライアングルを作成
        mTriangleStart = new Triangle(
                _pt[0].x, _pt[0].y, center,
                new BConf(eType.SCALE_LEFT),
                context);
        // The triangles and the label are built after the points are final, because each of them
        // takes the current midpoint.
        mTriangleStop = new Triangle(
                _pt[1].x, _pt[1].y, center,
                new BConf(eType.SCALE_RIGHT),
                context);

        // テキストを作成
        mScaleText = new ScaleText(_pt, center, new BConf(eType.SCALE_TEXT), context);
        mScaleText.setParent(this);
    }

    /***********************************************************************************************************************
     * onDraw
     **********************************************************************************************************************/
    @Override
    public void onDraw(Canvas canvas) {
        // Draws the line itself through Item's polyline code before the focus circles are added.
        super.onDraw(canvas);

        // フォーカス時は両端に丸を表示
        if(isFocus > NOT_FOCUS) {
            canvas.drawCircle(
                    mStartPointF.x + mStartFocusCircleOffset.x,
                    mStartPointF.y + mStartFocusCircleOffset.y,
                    mFocusCircleRadius,
                    mFocusFill);
            canvas.drawCircle(
                    mStartPointF.x + mStartFocusCircleOffset.x,
                    mStartPointF.y + mStartFocusCircleOffset.y,
                    mFocusCircleRadius,
                    mFocusStroke);
            canvas.drawCircle(
                    mEndPointF.x + mEndFocusCircleOffset.x,
                    mEndPointF.y + mEndFocusCircleOffset.y,
                    mFocusCircleRadius,
                    mFocusFill);
            canvas.drawCircle(
                    mEndPointF.x + mEndFocusCircleOffset.x,
                    mEndPointF.y + mEndFocusCircleOffset.y,
                    mFocusCircleRadius,
                    mFocusStroke);
        }
    }

    @Override
    public boolean onTouch(MotionEvent event) {
        // Runs first so that isMoved is already updated for this ACTION_UP when the branch below
        // reads it.
        super.onTouch(event);
        float x = event.getX();
        float y = event.getY();

        // タッチ開始時
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            startingX = x;
            startingY = y;

            // 移動(線上のタッチ)
            if (contains(mStartPointF, mEndPointF, new PointF(x, y))) {
                isDrag = DRAG_STATUS_IS_DRAG_CENTER;
            }
            else {
                // 回転(始点終点のタッチ) 始点をドラッグ
                if ((_pt[0].x - x) * (_pt[0].x - x) + (_pt[0].y - y) * (_pt[0].y - y) < mOffsetDragRotate * mOffsetDragRotate) {
                    isDrag = DRAG_STATUS_IS_DRAG_START;
                } else {
                    // 終点をドラッグ
                    if ((_pt[1].x - x) * (_pt[1].x - x) + (_pt[1].y - y) * (_pt[1].y - y) < mOffsetDragRotate * mOffsetDragRotate) {
                        isDrag = DRAG_STATUS_IS_DRAG_STOP;
                    } else { // 上記以外をドラッグ
                        isDrag = DRAG_STATUS_NO_DRAG;
                    }
                }
            }
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) { // ドラッグ時
            // A body drag keeps angle 0 and type SCALE; only an end drag computes an angle and
            // sets a side-specific type for the triangles.
            float angle = 0f;
            eType type = eType.SCALE;

            if (isDrag == DRAG_STATUS_IS_DRAG_CENTER) {
                type = eType.SCALE;
                // Both points move by the same step, which translates the line without changing
                // its length.
                transform(
                        _pt[0].x + (x - startingX), _pt[0].y + (y - startingY),
                        _pt[1].x + (x - startingX), _pt[1].y + (y - startingY));
                // Recomputes the label's center from the shared points after they move.
                mScaleText.transform(_pt);
            } else if (isDrag == DRAG_STATUS_IS_DRAG_START) {
                type = eType.SCALE_RIGHT;
                transform(
                        _pt[0].x + (x - startingX), _pt[0].y + (y - startingY),
                        _pt[1].x, _pt[1].y);
                mScaleText.transform(_pt);

                // The angle is measured from the new midpoint to the finger, in radians, as atan2
                // returns it.
                angle = getAngle(x, y);
            } else if (isDrag == DRAG_STATUS_IS_DRAG_STOP) {
                type = eType.SCALE_LEFT;
                transform(
                        _pt[0].x, _pt[0].y,
                        _pt[1].x + (x - startingX), _pt[1].y + (y - startingY));
                mScaleText.transform(_pt);

                angle = getAngle(x, y);
            }
            // Storing the current position makes the next MOVE apply only the new step; without
            // this, each event would add the whole distance since ACTION_DOWN again.
            startingX = x;
            startingY = y;
            // The triangles are updated on every MOVE, even when isDrag is NO_DRAG and the points
            // have not changed.
            mTriangleStart.transform(_pt[0].x, _pt[0].y, angle, type);
            mTriangleStop.transform(_pt[1].x, _pt[1].y, angle, type);

        } else if(event.getAction() == MotionEvent.ACTION_UP){
            // A touch whose DOWN-to-UP distance stayed within the tolerance is treated as a tap on
            // the label, which then tells its listener.
            if (!isMoved) {
                mScaleText.onTouch(event);
            }
            // Resets the drag to DRAG_STATUS_NO_DRAG for the next gesture.
            isDrag = -1;
        }
        return true;
    }

    @Override
    public boolean isTouched(MotionEvent event) {
        boolean result = false;

        float x = event.getX();
        float y = event.getY();
        if(event.getAction() == MotionEvent.ACTION_DOWN) {
            // 移動(線上にタッチ)
            if(!contains(mStartPointF, mEndPointF, new PointF(x,y))) {
                // 回転(始点終点にタッチ)
                if(!((_pt[0].x-x)*(_pt[0].x-x)+(_pt[0].y-y)*(_pt[0].y-y) < mOffsetDragRotate*mOffsetDragRotate)) {
                    if(!((_pt[1].x-x)*(_pt[1].x-x)+(_pt[1].y-y)*(_pt[1].y-y) < mOffsetDragRotate*mOffsetDragRotate)) {
                        return result;
                    }
                }
            }
            result = true;
        }
        return result;
    }

    /**
     * The strings are parsed with Float.valueOf, so a non-numeric string throws
     * NumberFormatException and null throws NullPointerException.
     */
    public void setPosition(String posStartX, String posStartY, String posEndX, String posEndY) {
        _pt[0].x = Float.valueOf(posStartX);
        _pt[0].y = Float.valueOf(posStartY);
        _pt[1].x = Float.valueOf(posEndX);
        _pt[1].y = Float.valueOf(posEndY);

        // 始点終点を設定
        mStartPointF.x = _pt[0].x;
        mStartPointF.y = _pt[0].y;
        mEndPointF.x = _pt[1].x;
        mEndPointF.y = _pt[1].y;

        // フォーカスの円を設定 始点終点が決まったタイミングで実行
        updateFocusCircleOffset();

        // 中心座標を取得
        PointF center = getCenterCoordinate();

        // 始点終点のトライアングルを作成
        mTriangleStart = new Triangle(
                _pt[0].x, _pt[0].y, center,
                new BConf(eType.SCALE_LEFT),
                mContext);
        mTriangleStop = new Triangle(
                _pt[1].x, _pt[1].y, center,
                new BConf(eType.SCALE_RIGHT),
                mContext);

        // テキストを作成
        mScaleText = new ScaleText(_pt, center, new BConf(eType.SCALE_TEXT), mContext);
        mScaleText.setParent(this);
    }

    public float[] getPosition() {
        // The array has four entries, INDEX_STOP_Y + 1, in the order start x, start y, stop x,
        // stop y, matching the index constants in Task.
        float[] position = new float[Task.INDEX_STOP_Y + 1];
        position[Task.INDEX_START_X] = _pt[0].x;
        position[Task.INDEX_START_Y] = _pt[0].y;
        position[Task.INDEX_STOP_X] = _pt[1].x;
        position[Task.INDEX_STOP_Y] = _pt[1].y;

        return position;
    }

    /***********************************************************************************************************************
     * 移動
     **********************************************************************************************************************/
    private void transform(float startX, float startY, float stopX, float stopY) {
        _pt[0].x = startX;
        _pt[0].y = startY;
        _pt[1].x = stopX;
        _pt[1].y = stopY;

        // 始点終点を設定
        mStartPointF.x = _pt[0].x;
        mStartPointF.y = _pt[0].y;
        mEndPointF.x = _pt[1].x;
        mEndPointF.y = _pt[1].y;

        // フォーカスの円を設定 始点終点が決まったタイミングで実行
        updateFocusCircleOffset();
    }

    /***********************************************************************************************************************
     * 始点と終点の中点を取得
     * @return 中心座標
     **********************************************************************************************************************/
    @Override
    public PointF getCenterCoordinate() {
        // Computed from _pt on every call, so a new PointF comes back each time.
        PointF center = new PointF();
        center.x = (_pt[0].x + _pt[1].x) / 2;
        center.y = (_pt[0].y + _pt[1].y) / 2;

        return center;
    }

    /***********************************************************************************************************************
     * 中心座標から見た指定座標の角度を取得する。
     * @param x x座標
     * @param y y座標
     * @return 角度(ラジアン)
     **********************************************************************************************************************/
    private float getAngle(float x, float y) {
        PointF center = getCenterCoordinate();
        // The result lies in the range -π to π, measured from the midpoint; a point right of the
        // center gives 0 and a point left of it gives π.
        return (float) Math.atan2(y - center.y, x - center.x);
    }

    /***********************************************************************************************************************
     * 内分点判定
     * start-end直線上にtargetPointがあるときtrue
     * @param start 始点
     * @param end 終点
     * @param targetPoint タップ位置
     * @return 線上にあるときtrue
     **********************************************************************************************************************/
    private boolean contains(PointF start, PointF end, PointF targetPoint) {
        // 始点を原点とみなす
        PointF se = new PointF(end.x - start.x, end.y - start.y);
        PointF sr = new PointF(targetPoint.x - start.x, targetPoint.y - start.y);
        // 線分の長さ
        double l1 = Math.sqrt(se.x * se.x + se.y * se.y);
        // 線分上にある可能性のあるドラッグ座標(s-r点間の距離)
        double l2 = Math.sqrt(sr.x * sr.x + sr.y * sr.y);
        // スカラー積
        float scalerProduct = se.x * sr.x + se.y * sr.y;
        // 広めの幅に対応 決めた幅のピクセル数と比較
        float width = mOffsetDragMove * 2;
        // The check l2 <= l1 rejects touches farther from the start than the end is, so the band
        // stops near the end point.
        return l1 * l2 - width * width < scalerProduct && l2 <= l1;
    }

    /***********************************************************************************************************************
     * フォーカス円の座標を設定する。
     **********************************************************************************************************************/
    private void updateFocusCircleOffset() {
        // 始点のオフセットを設定
        // 始点の角度の計算
        double angle = getAngle(mStartPointF.x, mStartPointF.y);
        // 角度方向にオフセット分ずらす
        double offsetFocusCircleCenterStartX = Math.cos(angle) * mFocusCircleOffset;
        double offsetFocusCircleCenterStartY = Math.sin(angle) * mFocusCircleOffset;
        mStartFocusCircleOffset.x = (float) offsetFocusCircleCenterStartX;
        mStartFocusCircleOffset.y = (float) offsetFocusCircleCenterStartY;

        // (終点側) 始点側と同じ計算手順
        angle = getAngle(mEndPointF.x, mEndPointF.y);
        double offsetFocusCircleCenterStopX = Math.cos(angle) * mFocusCircleOffset;
        double offsetFocusCircleCenterStopY = Math.sin(angle) * mFocusCircleOffset;
        mEndFocusCircleOffset.x = (float) offsetFocusCircleCenterStopX;
        mEndFocusCircleOffset.y = (float) offsetFocusCircleCenterStopY;
    }
}
