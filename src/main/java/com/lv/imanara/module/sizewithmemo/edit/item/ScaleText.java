/*
 * ScaleText is the label of a scale line: it draws the text followed by the unit in a rounded,
 * bordered box near the midpoint of the owning Scale. It shares the parent's point array, so Scale
 * calls transform after each move to refresh its center. Focus is kept on the parent Scale:
 * updateFocus and setFocus are passed on to it. The registered listener is called on a tap's
 * ACTION_UP and whenever setFocus runs. setParent must be called before touch or focus calls,
 * since those read mParent.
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

/***********************************************************************************************************************
 * スケールのテキスト
 **********************************************************************************************************************/
public class ScaleText extends Item {
    private static final String EMPTY_STRING = "";
    private final Paint mScaleTextBackgroundStroke = new Paint();
    private final RectF mTextRectF = new RectF();

    private Scale mParent;
    private ScaleTextOnTouchListener mListener;

    private final float mScaleTextOffset;
    private String mText;
    private String mUnit;

    ScaleText(PointF[] start_stop, PointF center, BConf conf, Context context) {
        // Item allocates two points here, but they are replaced right away by the parent's shared
        // array.
        super(2, conf, context);

        // The initial text and unit come from the settings, so every new label, including those
        // made by Scale.setPosition, starts from these values.
        mText = mScaleSetting.getInitialText();
        mUnit = mScaleSetting.getInitialTextUnit().getString();

        mScaleTextOffset = Float.parseFloat(context.getString(R.string.scale_text_offset));

        _pt = start_stop;
        _center.x = center.x;
        _center.y = center.y;

        mScaleTextBackgroundStroke.setStyle(Paint.Style.STROKE);
        mScaleTextBackgroundStroke.setColor(mScaleSetting.getBorderColor());
        mScaleTextBackgroundStroke.setStrokeWidth(mScaleSetting.getBorderWidth(context));
    }

    @Override
    public void onDraw(Canvas canvas) {

        // The baseline is placed at the midpoint's y plus a resource offset. The text is drawn
        // centered on _center.x because Item gave this type a center-aligned paint.
        float textBaseLineMiddleY = _center.y + mScaleTextOffset;

        Paint.FontMetrics fontMetrics = _paint.getFontMetrics();

        String text = mText + mUnit;
        // The box is measured from the same text + unit string that drawText prints, so the box
        // width matches the drawn text.
        float textWidth = _paint.measureText(text);

        float textStartX = _center.x - (textWidth / 2);

        float closeTagLeft = textStartX;

        // Ascent is negative and descent positive, so the box is centered on the baseline with a
        // height of descent - ascent. With baseline 200, ascent -30 and descent 8, top becomes 181
        // and bottom 219, before the shift below.
        float distanceFromTextBaseLineToPositionRectTopSide = textBaseLineMiddleY -
                ((fontMetrics.ascent + fontMetrics.descent) / 2);

        /*track the minimum and maximum height of any text in this rectangle*/
        float top = fontMetrics.ascent + distanceFromTextBaseLineToPositionRectTopSide;
        float bottom = fontMetrics.descent + distanceFromTextBaseLineToPositionRectTopSide;
        // Extra width of 7 added on each side of the text.
        float offset = 7;

        mTextRectF.left = closeTagLeft - offset;
        // Top and bottom both move up by the same 10 plus the border width, so the box keeps its
        // height and is only shifted.
        mTextRectF.top = top - 10 - mScaleSetting.getBorderWidth(mContext);
        mTextRectF.right = textStartX + textWidth + offset;
        mTextRectF.bottom = bottom - 10 - mScaleSetting.getBorderWidth(mContext);

        // Fill first, then border, then text, so the text ends up on top and the box does not hide
        // it.
        canvas.drawRoundRect(
                mTextRectF,
                mScaleSetting.getCornerRadius(),
                mScaleSetting.getCornerRadius(),
                mScaleTextBackGround);
        canvas.drawRoundRect(
                mTextRectF,
                mScaleSetting.getCornerRadius(),
                mScaleSetting.getCornerRadius(),
                mScaleTextBackgroundStroke);

        canvas.drawText(
                mText + mUnit,
                _center.x,
                textBaseLineMiddleY,
                _paint);
    }

    @Override
    public boolean onTouch(MotionEvent event) {
        // Only ACTION_UP notifies; the focus passed to the listener is the parent's, because focus
        // is stored on the Scale.
        if (event.getAction() == MotionEvent.ACTION_UP) {

            if(mListener != null)
                mListener.onTouchScaleText(this, mParent.getFocus());
        }
        return true;
    }

    /**
     * Keeps a reference to the given array and sets the center to its midpoint; callers pass the
     * Scale's own _pt, so no copying is done.
     */
    void transform(PointF[] start_stop) {
        _pt = start_stop;
        _center.x = (start_stop[0].x + start_stop[1].x) / 2;
        _center.y = (start_stop[0].y + start_stop[1].y) / 2;
    }

    public PointF getCenter() {
        return _center;
    }

    public String getText() {
        return mText;
    }

    public void setText(String text) {
        mText = text;
    }

    public String getUnit() {
        return mUnit;
    }

    public void setUnit(String unit) {
        // A null unit becomes the empty string, so the text + unit concatenation never shows the
        // word "null".
        mUnit = (unit == null) ? ScaleText.EMPTY_STRING : unit;
    }

    @Override
    public PointF getCenterCoordinate() {
        PointF p = new PointF();
        p.x = (mTextRectF.left + mTextRectF.right) / 2;
        p.y = (mTextRectF.top + mTextRectF.bottom) / 2;

        return p;
    }

    @Override
    public Task updateFocus() {
        // Returns the parent Scale, not this label, so focus goes to the whole scale.
        return mParent.updateFocus();
    }

    @Override
    public void setFocus(int id) {
        // The parent's focus is set first, so the listener receives the updated value.
        mParent.setFocus(id);
        if (mListener != null)
            mListener.onTouchScaleText(this, mParent.getFocus());
    }

    public void setParent(Scale parent) {
        mParent = parent;
    }

    public void setListener(ScaleTextOnTouchListener listener) {
        mListener = listener;
    }

    @Override
    public boolean isTouched(MotionEvent event) {
        // 常にfalse
        return false;
    }
}
