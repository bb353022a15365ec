/*
 * Base class for the touchable, drawable items whose kinds are listed in eType. The constructor
 * injects the scale and comment settings, then styles the paints according to the type carried in
 * the BConf. It also allocates the requested number of points, which the default onDraw joins into
 * a path. Subclasses call super.onTouch to keep isMoved current, and both isMoved and the database
 * id feed hasUnsavedChange.
 */
package com.seldedex.measarnote.edit.item;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.view.MotionEvent;

import com.seldedex.measarnote.R;
import com.seldedex.measarnote.dagger.DaggerMeasARNoteComponent;
import com.seldedex.measarnote.edit.BConf;
import com.seldedex.measarnote.settings.CommentSetting;
import com.seldedex.measarnote.settings.ScaleSetting;

import java.util.EventListener;

import javax.inject.Inject;

abstract public class Item extends Task {

    /**
     * Distance in either axis between press and release beyond which a gesture counts as a move
     * rather than a tap.
     */
    private static final float ITEM_MOVE_TOLERANCE = 10;
    @Inject
    ScaleSetting mScaleSetting;
    @Inject
    CommentSetting mCommentSetting;

    public enum eType {
        SCALE,
        SCALE_LEFT,
        SCALE_RIGHT,
        SCALE_TEXT,
        COMMENT,
        COMMENT_TEXT
    }

    public interface ScaleTextOnTouchListener extends EventListener {
        void onTouchScaleText(ScaleText scale, int focus);
    }

    public interface CommentTextOnTouchListener extends EventListener {
        void onTouchCommentText(CommentText comment, int status);
    }

    /**
     * Drag states shared with subclasses; Scale adds its own values for dragging one end.
     */
    static final int DRAG_STATUS_NO_DRAG = -1;
    static final int DRAG_STATUS_IS_DRAG_CENTER = 0;

    final float mFocusCircleRadius;
    final Context mContext;
    final Paint _paint;
    final PointF _center;
    final Paint mFocusFill = new Paint();
    final Paint mFocusStroke = new Paint();
    final Paint mCommentTextPaint = new Paint();

    final Paint mScaleTextBackGround = new Paint();

    private final Path mDrawPath = new Path();

    /**
     * Rewritten on every ACTION_UP, so it reflects only the most recent press and release.
     */
    boolean isMoved = false;

    int isFocus;

    float startingX;
    float startingY;
    int isDrag;

    /**
     * Sized by the constructor's num argument: Scale keeps its two ends here, and CommentText asks
     * for four points.
     */
    PointF[] _pt;

    private int _id;

    private float downX;
    private float downY;

    private final eType _type;

    Item(int num, final BConf b, final Context c) {
        _id = NOT_DB_SAVED;
        isFocus = NOT_FOCUS;
        _center = new PointF(0, 0);
        _paint = new Paint();
        // Injection must come before the switch below, which reads both settings.
        DaggerMeasARNoteComponent.builder().context(c).build().inject(this);
        mContext = c;
        mFocusCircleRadius = Float.parseFloat(c.getResources().getString(R.string.focus_circle_radius));
        _type = b.type;
        // Only the paints for this type are styled. For COMMENT_TEXT the path paint is
        // transparent, so the default path draws nothing visible and the text paint carries the
        // styling.
        switch (_type) {
            case SCALE_LEFT:
            case SCALE_RIGHT:
            case SCALE:
                _paint.setAntiAlias(true);
                _paint.setColor(mScaleSetting.getScaleColor());
                _paint.setStyle(Paint.Style.STROKE);
                _paint.setStrokeWidth(mScaleSetting.getScaleTailWidth());
                break;
            case SCALE_TEXT:
                _paint.setAntiAlias(true);
                _paint.setColor(mScaleSetting.getTextColor());
                _paint.setTextSize(mScaleSetting.getTextFontSize());
                _paint.setTextAlign(Paint.Align.CENTER);

                mScaleTextBackGround.setColor(mScaleSetting.getBackgroundColor());
                mScaleTextBackGround.setDither(true);
                mScaleTextBackGround.setAntiAlias(true);
                mScaleTextBackGround.setTextSize(mScaleSetting.getTextFontSize());
                break;
            case COMMENT:
                _paint.setColor(mCommentSetting.getBackgroundColor());
                _paint.setAntiAlias(true);
                _paint.setStyle(Paint.Style.FILL);
                break;
            case COMMENT_TEXT:
                _paint.setColor(Color.TRANSPARENT);
                _paint.setAntiAlias(true);
                _paint.setStyle(Paint.Style.FILL);
                mCommentTextPaint.setAntiAlias(true);
                mCommentTextPaint.setColor(mCommentSetting.getTextColor());
                mCommentTextPaint.setTextSize(mCommentSetting.getTextFontSize());
                break;
        }

        mFocusFill.setAntiAlias(true);
        mFocusFill.setColor(Color.WHITE);
        mFocusFill.setStyle(Paint.Style.FILL);
        mFocusStroke.setAntiAlias(true);
        mFocusStroke.setColor(Color.BLACK);
        mFocusStroke.setStrokeWidth(2);
        mFocusStroke.setStyle(Paint.Style.STROKE);
        // Each point starts at (0,0) until a subclass positions it.
        _pt = new PointF[num];
        for (int i = 0; i < num; ++i) {
            _pt[i] = new PointF();
        }
    }

    public void setId(final int id) {
        _id = id;
    }

    public int getId() {
        return _id;
    }

    public abstract PointF getCenterCoordinate();

    @Override
    public void onDraw(final Canvas canvas) {
        // The path starts at the first point and runs through every point in order without
        // closing, so two points under a STROKE paint give a single segment.
        if (_pt.length < 1) {
            return;
        }
        mDrawPath.reset();
        mDrawPath.moveTo(_pt[0].x, _pt[0].y);
        for (PointF pointF : _pt) {
            mDrawPath.lineTo(pointF.x, pointF.y);
        }
        canvas.drawPath(mDrawPath, _paint);
    }

    @Override
    public boolean onTouch(final MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = x;
            downY = y;
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            float distanceX = x - downX;
            float distanceY = y - downY;
            float absX = Math.abs(distanceX);
            float absY = Math.abs(distanceY);
            // Example: a press at (100,100) and a release at (105,112) move x by 5 and y by 12; 12
            // is greater than 10, so the gesture counts as a move.
            isMoved = absX > ITEM_MOVE_TOLERANCE || absY > ITEM_MOVE_TOLERANCE;
        }
        return true;
    }

    @Override
    public Task updateFocus() {
        // Each call raises the focus level by one until it reaches ALREADY_FOCUS and leaves it
        // there; the item returns itself as the focused task.
        if (isFocus < ALREADY_FOCUS) {
            isFocus++;
        }
        return this;
    }

    @Override
    public void setFocus(int status) {
        isFocus = status;
    }

    @Override
    public int getFocus() {
        return isFocus;
    }

    @Override
    public eType getType() {
        return _type;
    }

    @Override
    public boolean hasUnsavedChange() {
        // An item that has never been given a database id counts as unsaved, as does one dragged
        // in its latest gesture.
        if (_id == NOT_DB_SAVED) {
            return true;
        } else if (isMoved) {
            return true;
        }
        return false;
    }
}
