/*
 * Draws a block of comment text inside a rectangle that belongs to a parent Comment. Each row of
 * the text is wrapped to the rectangle's width, and rows that would fall below its bottom edge are
 * clipped. transform rebuilds the wrapped rows whenever the rectangle or the text changes, so
 * onDraw only walks the cached list. Touches other than the lifting finger, and all focus changes,
 * are forwarded to the parent; a release that did not move notifies the listener. setParent must
 * be called before any touch or focus call, because those calls dereference the parent.
 */
package com.seldedex.measarnote.edit.item;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.MotionEvent;

import com.seldedex.measarnote.R;
import com.seldedex.measarnote.edit.BConf;

import java.util.ArrayList;
import java.util.List;

public class CommentText extends Item {

    private static final int TEXT_PADDING_TOP_MODIFY = 10;
    private static final int TEXT_PADDING_LEFT = 10;
    private static final int TEXT_PADDING_RIGHT = 5;
    private RectF mRectF;
    private List<String> mLines;
    /**
     * Field initializers run after Item's constructor has injected the settings, so
     * mCommentSetting is already set here; the constructor then wraps this initial text.
     */
    private String mComments = mCommentSetting.getInitialText();
    private final float mTextSize;
    private Comment mParent;
    private CommentTextOnTouchListener mListener;

    private static final String LINE_SEPARATOR = System.getProperty("line.separator");

    private final float mTextPaddingTop;

    /**
     * Set only by user edits through setComment; restoring saved text leaves it false, and nothing
     * in this class resets it.
     */
    private boolean isEdited = false;

    CommentText(RectF rectF, final BConf b, final Context c) {
        // The base class allocates four points, but the text is positioned by the rectangle, not
        // by those points.
        super(4, b, c);
        mTextPaddingTop = Float.parseFloat(c.getString(R.string.comment_text_padding_top));
        mRectF = rectF;
        mTextSize = getTextHeight();
        mLines = getCommentLines(mComments);
    }

    @Override
    public void onDraw(final Canvas canvas) {
        if (mLines != null) {
            float y = 0;
            for (String line : mLines) {
                // Stops before a row whose bottom plus the fixed margin would pass the rectangle's
                // bottom. Example: top 0, bottom 100, text size 30: rows at y 0, 30 and 60 give
                // 40, 70 and 100, and all three are drawn; y 90 gives 130, so the fourth and later
                // rows are skipped.
                if (mRectF.bottom < mRectF.top + y + mTextSize + TEXT_PADDING_TOP_MODIFY) break;
                // Rows are spaced by the paint's text size, and mTextPaddingTop moves the first
                // baseline down from the top edge.
                canvas.drawText(line, mRectF.left + TEXT_PADDING_LEFT, mRectF.top + mTextPaddingTop + y, mCommentTextPaint);
                y += mTextSize;
            }
        }
    }

    @Override
    public boolean onTouch(MotionEvent event) {
        // The base call updates isMoved on ACTION_UP, so it must run before the check below.
        super.onTouch(event);
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (mListener != null && !isMoved) {
                mListener.onTouchCommentText(this, mParent.getFocus());
            }
            return true;
        }
        // Events other than ACTION_UP go to the parent, so dragging on the text moves the whole
        // comment.
        return mParent.onTouch(event);
    }

    @Override
    public boolean isTouched(final MotionEvent event) {
        final float ex = event.getX();
        final float ey = event.getY();
        // A hit is reported only on ACTION_DOWN and only inside the parent's inner drag range.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (mParent != null && mParent.mInsideDragRange.contains(ex, ey)) {
                return true;
            }
        }
        return false;
    }

    void transform(RectF rectF) {
        mRectF = rectF;
        mLines = getCommentLines(mComments);
    }

    public String getComment() {
        return mComments;
    }

    public void setComment(String s) {
        setComment(s, false);
    }

    public void setComment(String s, boolean isLoading) {
        // Null or empty input falls back to the setting's initial text.
        mComments = (TextUtils.isEmpty(s)) ? mCommentSetting.getInitialText() : s;
        transform(mRectF);
        // isLoading separates restoring saved text from a user edit, so a restore does not count
        // as an unsaved change.
        if (!isLoading) {
            isEdited = true;
        }
    }

    @Override
    public Task updateFocus() {
        return mParent.updateFocus();
    }

    @Override
    public void setFocus(int status) {
        // Focus is stored on the parent, and the listener then receives the parent's resulting
        // focus value.
        mParent.setFocus(status);
        if (mListener != null) {
            mListener.onTouchCommentText(this,  mParent.getFocus());
        }
    }

    @Override
    public boolean hasUnsavedChange() {
        // Unlike the base class, this check does not count a missing database id.
        return isEdited || isMoved;
    }

    public void setParent(Comment parent) {
        this.mParent = parent;
    }

    private List<String> getCommentLines(final String s) {
        final List<String> li = new ArrayList<>();
        if (TextUtils.isEmpty(s)) {
            return li;
        }
        // Rows are split on the system line separator, and a row that fits within the width is
        // kept whole.
        final String[] row = s.split(LINE_SEPARATOR);
        final float w = (mRectF.right - mRectF.left) - TEXT_PADDING_RIGHT;
        for (String r : row) {
            if (getSentenceWidth(r) <= w) {
                li.add(r);
            } else {
                String work = r;
                SUCCESS:
                for (int i = 0; work.length() > 0; ) {
                    for (; work.length() > 0; ++i) {
                        String line = work.substring(0, work.length() - i);
                        // Finds the longest prefix that fits by removing one character at a time
                        // from the end. A one-character prefix is accepted even when it is too
                        // wide, so the loop always moves forward. Example, with room for three
                        // characters and the row "abcdef": "abcdef", "abcde" and "abcd" fail,
                        // "abc" is added, and the remainder "def" fits and is added whole.
                        if (getSentenceWidth(line) <= w || i == work.length() - 1) {
                            li.add(line);
                            work = work.substring(work.length() - i);
                            if (work.length() > 0 && getSentenceWidth(work) <= w) {
                                li.add(work);
                                break SUCCESS;
                            }
                            // Resetting i restarts the search on the remainder; the outer loop has
                            // no update clause and runs until the remainder is empty.
                            i = 0;
                            break;
                        }
                    }
                }
            }
        }
        return li;
    }

    private float getSentenceWidth(final String s) {
        final float[] ws = new float[s.length()];
        // getTextWidths fills in one advance per character, and their sum is the row's width at
        // the current text size.
        mCommentTextPaint.getTextWidths(s, ws);
        float width = 0;
        for (int i = 0; i < s.length(); i++) {
            width += ws[i];
        }
        return width;
    }

    private float getTextHeight() {
        return mCommentTextPaint.getTextSize();
    }

    @Override
    public PointF getCenterCoordinate() {
        final float cx = (mRectF.left + mRectF.right) / 2.0f;
        final float cy = (mRectF.top + mRectF.bottom) / 2.0f;
        PointF pointF = new PointF();
        pointF.x = cx;
        pointF.y = cy;
        return pointF;
    }

    public PointF getCenter() {
        return getCenterCoordinate();
    }

    public void setListener(CommentTextOnTouchListener l) {
        mListener = l;
    }
}
