/*
 * Base class for the editable items (scale lines, scale text and comments), combining style setup,
 * drawing and tap-versus-drag detection. The constructor injects the scale and comment settings,
 * styles _paint according to the item's eType and allocates the point array _pt. onDraw strokes a
 * polyline through _pt. onTouch compares the ACTION_DOWN and ACTION_UP positions to decide whether
 * the item was moved, and requests a surface redraw through a local broadcast only when it was.
 * updateFocus moves a per-item focus counter from NOT_FOCUS towards ALREADY_FOCUS, one step per
 * call, which subclasses read when drawing focus handles.
 */
package com.lv.imanara.module.sizewithmemo.edit.item;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.garvafen.R;
import com.lv.imanara.module.sizewithmemo.dagger.DaggerSizeWithMemoComponent;
import com.lv.imanara.module.sizewithmemo.edit.BConf;
import com.lv.imanara.module.sizewithmemo.settings.CommentSetting;
import com.lv.imanara.module.sizewithmemo.settings.ScaleSetting;

import java.util.EventListener;

import javax.inject.Inject;

/***********************************************************************************************************************
 * 各Itemが持つメンバ
 **********************************************************************************************************************/
public abstract class Item extends Task {
	/**
	 * The type decides how the constructor styles _paint and is returned by getType; Scale also
	 * passes SCALE_LEFT and SCALE_RIGHT to its end triangles and ScaleText uses SCALE_TEXT.
	 */
	public enum eType {
		SCALE,
		SCALE_LEFT,
		SCALE_RIGHT,
		SCALE_TEXT,
		COMMENT,
		COMMENT_TEXT,
	}

	/***********************************************************************************************************************
	 * ドラッグ終了時の移動量の閾値
	 **********************************************************************************************************************/
	private static final float ITEM_MOVE_TOLERANCE = 10.0f;
	//
	// ドラッグステータス
	//
	static final int DRAG_STATUS_NO_DRAG = -1;
	/**
	 * Scale adds its own end-point drag codes 1 and 2 next to this value, and uses -1 for a touch
	 * that grabbed nothing.
	 */
	static final int DRAG_STATUS_IS_DRAG_CENTER = 0;

	/**
	 * Position recorded on ACTION_DOWN and compared only on ACTION_UP. It is kept apart from
	 * startingX/startingY, which Scale resets on every move, so the tap test sees the whole
	 * gesture.
	 */
	private float downX, downY;
	/**
	 * Last touch position used during a drag; Scale subtracts it from the current position to get
	 * the step since the previous event.
	 */
	float startingX, startingY;
	/**
	 * Holds one of the drag-status codes, set on ACTION_DOWN and read on each ACTION_MOVE.
	 */
	int isDrag;

	// フォーカス状態(タップするたびに増える)
	int isFocus = NOT_FOCUS;
	/**
	 * Focus handles are drawn twice: first a white fill, then a black 2-pixel outline over it.
	 */
	final Paint mFocusStroke = new Paint();
	final Paint mFocusFill = new Paint();
	final Context mContext;
	final float mFocusCircleRadius;
	/**
	 * Only styled for COMMENT_TEXT items; for other types it keeps default Paint settings.
	 */
	final Paint mCommentTextPaint = new Paint();

	/**
	 * These two fields are assigned by the injection call at the start of the constructor, before
	 * the type switch reads them.
	 */
	@Inject
	ScaleSetting mScaleSetting;
	@Inject
	CommentSetting mCommentSetting;

	/**
	 * Reused on every onDraw after a reset, so no Path is allocated per frame.
	 */
	private final Path mDrawPath = new Path();

	// 移動したかどうか(移動時のみtrue)
	boolean isMoved = false;

	/**
	 * Stays -1 until setId is called.
	 */
	private int _id = -1;
	private final eType _type;
	/**
	 * Of the classes shown here, only ScaleText keeps this center up to date.
	 */
	final PointF _center = new PointF(0, 0);
	final Paint _paint = new Paint();
	/**
	 * Not final because ScaleText replaces it with its parent's array, so both objects then read
	 * and write the same PointF instances.
	 */
	PointF[] _pt;
	/**
	 * Background fill for the scale label box; only styled for SCALE_TEXT.
	 */
	final Paint mScaleTextBackGround = new Paint();

	Item(int pointCnt, @NonNull BConf conf, Context context) {
		// Injection has to come first, because the switch below reads mScaleSetting and
		// mCommentSetting and would fail on null fields.
		DaggerSizeWithMemoComponent.builder().context(context).build().inject(this);

		mContext = context;
		// The radius is read from a string resource; a value that is not a number makes parseFloat
		// throw NumberFormatException.
		mFocusCircleRadius = Float.parseFloat(mContext.getResources().getString(R.string.focus_circle_radius));

		_type = conf.type;
		// Each branch styles only the paints its type uses; the paints not named in a branch keep
		// their default settings.
		switch (_type) {
			case SCALE:
			case SCALE_LEFT:
			case SCALE_RIGHT:
				_paint.setAntiAlias(true);
				_paint.setColor(mScaleSetting.getScaleColor());
				_paint.setStyle(Paint.Style.STROKE);
				_paint.setStrokeWidth(mScaleSetting.getScaleTailWidth(mContext));
				break;
			case SCALE_TEXT:
				_paint.setAntiAlias(true);
				_paint.setColor(mScaleSetting.getTextColor());
				_paint.setTextSize(mScaleSetting.getTextFontSize(mContext));
				_paint.setTextAlign(Paint.Align.CENTER);
				mScaleTextBackGround.setColor(mScaleSetting.getBackgroundColor());
				mScaleTextBackGround.setDither(true);
				mScaleTextBackGround.setAntiAlias(true);
				mScaleTextBackGround.setTextSize(mScaleSetting.getTextFontSize(mContext));
				break;
			case COMMENT:
				_paint.setColor(mCommentSetting.getBackgroundColor());
				_paint.setAntiAlias(true);
				_paint.setStyle(Paint.Style.FILL);
				break;
			case COMMENT_TEXT:
				// COMMENT_TEXT keeps a transparent _paint, so the inherited polyline draw leaves
				// no visible mark; its text goes through mCommentTextPaint.
				_paint.setColor(Color.TRANSPARENT);
				_paint.setAntiAlias(true);
				_paint.setStyle(Paint.Style.FILL);
				mCommentTextPaint.setAntiAlias(true);
				mCommentTextPaint.setColor(mCommentSetting.getTextColor());
				mCommentTextPaint.setTextSize(mCommentSetting.getTextFontSize(mContext));
				break;
		}

		// Focus時の設定
		mFocusFill.setAntiAlias(true);
		mFocusFill.setColor(Color.WHITE);
		mFocusFill.setStyle(Paint.Style.FILL);

		mFocusStroke.setAntiAlias(true);
		mFocusStroke.setColor(Color.BLACK);
		mFocusStroke.setStrokeWidth(2);
		mFocusStroke.setStyle(Paint.Style.STROKE);

		// With pointCnt 0 the array is empty and onDraw returns early; each slot gets its own
		// PointF so later in-place edits do not alias.
		_pt = new PointF[pointCnt];
		for (int i = 0; i < pointCnt; i++) {
			_pt[i] = new PointF();
		}

	}

	/***********************************************************************************************************************
	 * アイテムにIDを設定
	 * @param id アイテムに設定するID
	 **********************************************************************************************************************/
	public void setId(int id) {
		_id = id;
	}

	/***********************************************************************************************************************
	 * アイテムのIDを取得
	 * @return アイテムのID
	 **********************************************************************************************************************/
	public int getId() {
		return _id;
	}

	/***********************************************************************************************************************
	 * onDraw
	 **********************************************************************************************************************/
	@Override
	public void onDraw(Canvas canvas) {
		if (_pt.length < 1) return; // 0Sizeの場合は無視する

		mDrawPath.reset();
		// The path starts at the first point and then draws a line to every point, the first
		// included, so the first segment has zero length; two points give one straight line.
		mDrawPath.moveTo(_pt[0].x, _pt[0].y);
		for (PointF pointF : _pt) {
			mDrawPath.lineTo(pointF.x, pointF.y);
		}
		canvas.drawPath(mDrawPath, _paint);
	}

	/***********************************************************************************************************************
	 * onTouch
	 **********************************************************************************************************************/
	@Override
	public boolean onTouch(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();

		// ACTION_MOVE and other actions are ignored here and left to subclasses.
		if(event.getAction() == MotionEvent.ACTION_DOWN) {
			downX = x;
			downY = y;
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			float diffX = x - downX;
			float diffY = y - downY;
			float absDiffX = Math.abs(diffX);
			float absDiffY = Math.abs(diffY);

			// 閾値を超えて移動したら移動とみなす
			isMoved = (absDiffX > ITEM_MOVE_TOLERANCE || absDiffY > ITEM_MOVE_TOLERANCE);

			// Only moves request a redraw; a tap leaves isMoved false, which Scale then uses to
			// forward the tap to its text.
			if (isMoved) {
				// 表示更新
				LocalBroadcastManager
					.getInstance(mContext)
					.sendBroadcast(new Intent("ACTION_SURFACE_VIEW_UPDATE"));
			}
		}
		// Always reports the event as handled.
		return true;
	}

	@Override
	public Task updateFocus() {
		// 1回目のタップでフォーカス移動
		// 2回目のタップでフォーカスON
		if(isFocus < ALREADY_FOCUS) {
			isFocus++;
		}

		return this;
	}

	@Override
	public void setFocus(int focus) {
		isFocus = focus;
	}

	@Override
	public int getFocus() {
		return isFocus;
	}

	@Override
	public eType getType() {
		return _type;
	}

	/***********************************************************************************************************************
	 * Itemの中心座標を取得
	 * @return 中心座標
	 **********************************************************************************************************************/
	public abstract PointF getCenterCoordinate();

	/**
	 * Callbacks that receive the touched text item together with the focus value of its owning
	 * item.
	 */
	public interface CommentTextOnTouchListener extends EventListener {
		void onTouchCommentText(CommentText sender, int focus);
	}

	public interface ScaleTextOnTouchListener extends EventListener {
		void onTouchScaleText(ScaleText sender, int focus);
	}
}
