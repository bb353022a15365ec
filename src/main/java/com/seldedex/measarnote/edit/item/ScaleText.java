/*
 * Draws a scale's measurement label: the text followed by its unit, inside a filled and bordered
 * rounded box. The label is centred horizontally on the scale's midpoint and shifted vertically by
 * a pixel offset read from a string resource. The owning Scale passes its end points through
 * transform, which recenters the label; onDraw then recomputes the box, so getCenterCoordinate
 * reflects the most recent draw. A tap on ACTION_UP and a call to setFocus both defer to the
 * parent Scale's focus and report it to the listener, so setParent must be called before either is
 * used. The text and unit setters raise an edit flag that, with the inherited move flag, drives
 * hasUnsavedChange.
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

/**
 * 寸法テキストクラス
 * <p>
 * ・テキストボックス
 * ・単位
 * ・スケールに対するテキストボックスの中心座標
 */
public class ScaleText extends Item {
    /** スケールテキストの空間のタッチ時イベントリスナーインスタンス */
    private ScaleTextOnTouchListener mListener;
    /**
     * Owning scale; focus reads and updates are delegated to it, and it is dereferenced without a
     * null check.
     */
    private Scale mParent;

    /** テキスト値 */
    private String mText;
    /** テキスト単位文字列 */
    private ScaleTextUnit mUnit;

    /** スケールテキスト枠線スタイルオブジェクト */
    private final Paint mScaleTextBackgroundStroke = new Paint();

    /** スケールテキストの範囲用 矩形オブジェクト */
    private final RectF mTextRectF = new RectF();
    /** スケールテキストの Y方向のオフセット（px） */
    private final float mScaleTextOffset;

    /** スケールテキストの編集状態 */
    private boolean isEdited = false;

    /**
     * ScaleTextコンストラクタ
     * @param _pt スケールの座標値
     * @param _center スケールの中心座標
     * @param conf 保存エリア
     * @param context アプリケーションコンテキスト
     */
    ScaleText(PointF[] _pt, PointF _center, BConf conf, Context context) {
        super(2, conf, context);

        // Text and unit start from the scale settings' defaults and do not mark the label as
        // edited.
        this.mText = mScaleSetting.getInitialText();
        this.mUnit = mScaleSetting.getInitialTextUnit();

        // The offset is parsed from a string resource, so a non-numeric resource value makes
        // Float.parseFloat throw NumberFormatException during construction.
        mScaleTextOffset = Float.parseFloat(context.getString(R.string.scale_text_offset));

        // The point array is kept by reference, not copied, so later changes the caller makes to
        // these points are seen here; the centre, by contrast, is copied field by field.
        this._pt = _pt;

        this._center.x = _center.x;
        this._center.y = _center.y;

        // Stroke-only paint for the box outline, with colour and width from the scale settings.
        mScaleTextBackgroundStroke.setStyle(Paint.Style.STROKE);
        mScaleTextBackgroundStroke.setColor(mScaleSetting.getBorderColor());
        mScaleTextBackgroundStroke.setStrokeWidth(mScaleSetting.getBorderWidth());

    }

    /**
     * 描画処理
     * @param canvas 背景イメージまたは付加するグラフィックのキャンバスオブジェクト
     */
    public void onDraw(Canvas canvas) {

        String unitText = mUnit.getUnitText(mContext);

        float y = _center.y + mScaleTextOffset;
        Paint.FontMetrics metric = _paint.getFontMetrics();
        // Text and unit are measured together so the box covers the whole label; x is where that
        // width starts when centred on _center.x, e.g. centre 200 and width 60 give x = 170.
        float width = _paint.measureText(mText + unitText);
        float x = _center.x - width / 2.0f;

        // 背景矩形の基準となる Y 座標
        float rectY = y - (metric.ascent + metric.descent) / 2.0f;

        // The box gets 7 px of horizontal padding on each side. Vertically, rectY centres the
        // ascent–descent span on y, and then both edges are lifted by 10 px plus the border width;
        // e.g. ascent -30, descent 8 and border 2 give rectY = y + 11, top = y - 31 and bottom = y
        // + 7.
        mTextRectF.left = x - 7.0f;
        mTextRectF.top = rectY + metric.ascent - 10.0f - mScaleSetting.getBorderWidth();
        mTextRectF.right = x + width + 7.0f;
        mTextRectF.bottom = rectY + metric.descent - 10.0f - mScaleSetting.getBorderWidth();

        // 角丸矩形（RoundRect）の背景を描画する。
        canvas.drawRoundRect(mTextRectF, mScaleSetting.getCornerRadius(), mScaleSetting.getCornerRadius(), mScaleTextBackGround);
        // 角丸矩形の枠線を描画する。
        canvas.drawRoundRect(mTextRectF, mScaleSetting.getCornerRadius(), mScaleSetting.getCornerRadius(), mScaleTextBackgroundStroke);

        // Drawn after both box passes so the text sits on top; its x is the centre rather than the
        // computed left edge, so _paint's text alignment decides where it lands against the box.
        canvas.drawText(mText + unitText, _center.x, y, _paint);
    }

    /**
     * スケールテキストの押下イベント処理
     *
     * @param motionEvent タッチイベントのパラメータオブジェクト（ACTION_UP 時にリスナーを呼び出す）
     *
     * @return 常に true 固定
     */
    public boolean onTouch(MotionEvent motionEvent) {
        // Only ACTION_UP notifies the listener; every action, including those ignored here,
        // returns true.
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_UP:
                if (mListener != null) {
                    mListener.onTouchScaleText(this, mParent.getFocus());
                }
            break;
        }
        return true;
    }

    /**
     * スケールの座標値変更
     * @param _pt スケールの座標値
     */
    void transform(PointF[] _pt) {

        // The new array replaces the old one by reference, and the centre becomes the midpoint of
        // its first two points, e.g. (0,0) and (100,40) give (50,20).
        this._pt = _pt;

        _center.x = (_pt[0].x + _pt[1].x) / 2.0f;
        _center.y = (_pt[0].y + _pt[1].y) / 2.0f;
    }

//////////// Getter/Setter ////////////////
    /**
     * スケールの中心座標 (画面/画像共通座標系:ピクセル) 取得
     *
     * @return 中心座標 (画面/画像共通座標系:ピクセル)
     */
    public PointF getCenter() {
        // Returns the live centre object, so a caller that changes it moves the label.
        return _center;
    }

    /**
     * スケールテキスト表示用テキスト取得
     * @return　スケールテキスト表示用テキスト
     */
    public String getText() {
        return mText;
    }

    /**
     * スケールテキスト表示用テキスト指定
     *
     * @param _text　スケールテキスト表示用テキスト
     */
    public void setText(String _text) {

        // Passes false, which marks the label as edited.
        setText(_text, false);
    }

    /**
     * スケールテキスト表示用テキスト指定
     *
     * @param text　スケールテキスト表示用テキスト
     * @param isEditedByUserInput true の場合は編集状態にしない
     */
    public void setText(String text, boolean isEditedByUserInput) {
        this.mText = text;

        // Only a false flag sets isEdited; true leaves it unchanged, and nothing here clears it.
        if (!isEditedByUserInput)
            isEdited = true;
    }

    /**
     * スケールテキスト表示用単位文字列　取得
     *
     * @return スケールテキスト表示用単位文字
     */
    public ScaleTextUnit getUnit() {
        return mUnit;
    }

    /**
     * スケールテキスト表示用単位文字列　指定
     *
     * @param tag スケールテキスト表示用単位文字
     */
    public void setUnit(String tag) {

        setUnit(tag, false);
    }


    /**
     * スケールテキスト表示用単位文字列　指定
     *
     * @param tag スケールテキスト表示用単位文字
     * @param isEditedByUserInput true の場合は編集状態にしない
     */
    public void setUnit(String tag, boolean isEditedByUserInput) {

        // Tags resolve through ScaleTextUnit.from, which throws NotImplementedError for an
        // unrecognised tag before the unit is changed.
        this.setUnit(ScaleTextUnit.from(tag), isEditedByUserInput);
    }

    /**
     * スケールテキスト表示用単位文字列　指定
     *
     * @param _unit　スケールテキスト表示用単位文字
     */
    public void setUnit(ScaleTextUnit _unit) {
        setUnit(_unit, false);
    }

    /**
     * スケールテキスト表示用単位文字列　指定
     * @param _unit スケールテキスト表示用単位文字
     * @param isEditedByUserInput true の場合は編集状態にしない
     */
    public void setUnit(ScaleTextUnit _unit, boolean isEditedByUserInput) {
        this.mUnit = _unit;

        if (!isEditedByUserInput)
            isEdited = true;
    }

    /**
     * BImageView 座標系における このスケールテキストの中心座標を取得
     *
     * @return PointF 座標値（画面/画像共通座標系：ピクセル）
     */
    @Override
    public PointF getCenterCoordinate() {

        // Built from mTextRectF, which only onDraw fills, so before the first draw this is (0,0),
        // and after a transform it reflects the previous draw until the next one.
        PointF point = new PointF();
        point.x = (mTextRectF.left + mTextRectF.right) / 2.0f;
        point.y = (mTextRectF.top + mTextRectF.bottom) / 2.0f;

        return point;
    }

    /**
     * 対象スケール関連のフォーカス状態の更新
     */
    @Override
    public Task updateFocus() {
        return mParent.updateFocus();
    }

    /**
     * Sets focus on the parent scale, then reports the parent's resulting focus to the listener,
     * the same notification a tap produces.
     */
    @Override
    public void setFocus(int option) {
        mParent.setFocus(option);
        if (mListener != null) {
            mListener.onTouchScaleText(this, mParent.getFocus());
        }
    }

    /**
     * Unsaved when text or unit was set with a false flag, or when the inherited isMoved flag is
     * set.
     */
    public boolean hasUnsavedChange() {
        return (isEdited || isMoved);
    }
    
    public boolean isTouched(MotionEvent touchEvent) {
        // タッチ判定は行わず常に false を返す。
        return false;
    }

    /**
     * このスケールの操作イベントの親スケール設定
     * @param parent 親スケール
     */
    public void setParent(Scale parent) {
        mParent = parent;
    }

    /**
     * このスケールテキストのタッチイベントリスナーインスタンス設定
     *
     * @param listener このスケールテキストのタッチイベントリスナーインスタンス
     */
    public void setListener(ScaleTextOnTouchListener listener) {

        mListener = listener;
    }
}
