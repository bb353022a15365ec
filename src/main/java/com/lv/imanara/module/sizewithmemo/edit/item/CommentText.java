/*
 * Lays out a memo's text into lines wrapped to the parent box's width and draws as many lines as
 * fit in its height. The text shares its RectF with its parent Comment; the parent calls transform
 * after each resize so that the lines are wrapped again. Focus calls go to the parent. Touches
 * that are not ACTION_UP are passed to the parent, so a drag on the text moves or resizes the box.
 * A tap without movement, or a focus change, is reported to the registered listener with the
 * parent's focus value.
 */
package com.lv.imanara.module.sizewithmemo.edit.item;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.MotionEvent;

import com.garvafen.R;
import com.lv.imanara.module.sizewithmemo.edit.BConf;

import java.util.ArrayList;
import java.util.List;

/**
 * メモに記載したテキスト周りの扱い
 */
public class CommentText extends Item {
    /**
     * Text is split into rows only on this platform separator.
     */
    private static final String LINE_SEPARATOR = System.getProperty("line.separator");    /* 改行 */
    private static final int TEXT_PADDING_LEFT = 10;
    private static final int TEXT_PADDING_TOP_MODIFY = 10;
    /**
     * Integer division, so the right padding is 5.
     */
    private static final int TEXT_PADDING_RIGHT = TEXT_PADDING_LEFT / 2;

    /**
     * Offset from the box top to the first line's baseline, read from a resource.
     */
    private final float mTextPaddingTop;                                                         /* テキストの上部の位置 */
    private final float mTextSize;                              /* 1行分のテキストサイズ */
    /**
     * Field initialisers run after the Item constructor, so mCommentSetting is available here.
     */
    private String mComments = mCommentSetting.getInitialText();                                     /* コメント */
    private CommentTextOnTouchListener mListener;                          /* テキスト(Freeform上ではDrawingCommentText部分)のタッチ処理ためのリスナー */
    private List<String> mLines;
    private Comment mParent;
    /**
     * The parent's RectF object itself, replaced through transform when the parent resizes.
     */
    private RectF mRectF;

    /**
     * コンストラクタ
     * @param context
     */
    CommentText(RectF rectF, BConf bConf, Context context) {
        // mRectF must be set before getCommentLines, which reads its width.
        super(4, bConf, context);
        this.mTextPaddingTop = Float.parseFloat(context.getString(R.string.comment_text_padding_top));
        this.mRectF = rectF;
        this.mTextSize = this.getTextHeight();
        this.mLines = this.getCommentLines(mComments);
    }


    /**
     * テキストの表示
     * @param canvas
     */
    @Override
    public void onDraw(Canvas canvas) {
        if (this.mLines != null) {
            float rowTop = 0;
            // Drawing lines of text
            for (String str : this.mLines) {
                // A row is drawn only if rowTop plus one line height plus 10 still fits in the
                // box. For example, with top 100, bottom 200 and size 30, rows at rowTop 0, 30 and
                // 60 give 140, 170 and 200, which all fit; rowTop 90 gives 230, so drawing stops
                // after three rows.
                if (mRectF.bottom < (mRectF.top + rowTop + mTextSize + TEXT_PADDING_LEFT)) {
                    // Output zone overflow
                    break;
                }
                // The y coordinate is the text baseline, as Canvas.drawText expects.
                canvas.drawText(str, mRectF.left + TEXT_PADDING_LEFT, mRectF.top + mTextPaddingTop + rowTop, mCommentTextPaint);
                rowTop += mTextSize;
            }
        }
    }

    @Override
    public boolean onTouch(MotionEvent event) {
        super.onTouch(event);
        // On ACTION_UP the listener is told about a tap only when isMoved is false; the UP event
        // is not passed to the parent.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            CommentTextOnTouchListener mListener = this.mListener;
            if ((mListener != null) && (!isMoved)) {
                mListener.onTouchCommentText(this, mParent.getFocus());
            }

            return true;
        }

        // Every other action goes to the parent, so this requires setParent to have been called.
        return this.mParent.onTouch(event);
    }

    /**
     * tap抜き出し
     * @param event
     * @return タップ位置が親コメントのドラッグ範囲の内側の場合に true
     */
    @Override
    public boolean isTouched(MotionEvent event) {
        final float x = event.getX();
        final float y = event.getY();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (mParent != null) {
                // Only the parent's inside range counts; touches on the handles fall through to
                // the parent's own isTouched.
                if (mParent.mInsideDragRange.contains(x, y)) {
                    return true;
                }
            }
            return false;
        }

        return false;
    }

    /**
     * 表示範囲を変更し、行を再計算する
     * @param rectF
     */
    void transform(final RectF rectF) {
        mRectF = rectF;
        // Wrapping depends on the width, so the lines are rebuilt for the new bounds.
        mLines = this.getCommentLines(mComments);
    }


    /**
     * getter
     * @return
     */
    public String getComment() {
        return this.mComments;
    }

    /**
     * コメントの設定
     * @param comments
     */
    public void setComment(final String comments) {
        // Null or empty input falls back to the initial text, and the lines are wrapped again at
        // once.
        this.mComments = TextUtils.isEmpty(comments) ? mCommentSetting.getInitialText() : comments;
        this.transform(mRectF);
    }

    /**
     * 親コメントのフォーカスを更新する
     */
    @Override
    public Task updateFocus() {
        return this.mParent.updateFocus();
    }

    /**
     * 親コメントのフォーカスを設定し、リスナーへ通知する
     * @param isFocus
     */
    @Override
    public void setFocus(int isFocus) {
        // Focus is stored on the parent; the listener then gets the parent's value as read back.
        this.mParent.setFocus(isFocus);
        CommentTextOnTouchListener mListener = this.mListener;
        if (mListener != null) {
            mListener.onTouchCommentText(this, mParent.getFocus());
        }
    }

    /**
     * 親コメントを設定する
     * @param comment
     */
    public void setParent(Comment comment) {
        // onTouch, updateFocus and setFocus dereference mParent, so it must be set before any of
        // them runs.
        this.mParent = comment;
    }

    /**
     * Text行の取得
     * <ul>
     * <li>テキストを1行ごとに分割して、</li>
     * <li>それがコメントの領域を超える場合、収まる長さごとに区切ってリストに加える</li>
     * <li>それがコメントの領域を超えない場合、そのままリストに加える</li>
     * </ul>
     * @param commentText
     * @return
     */
    private List<String> getCommentLines(String commentText) {
        final List<String> lines = new ArrayList<>();
        if (TextUtils.isEmpty(commentText)) {
            return lines;
        }

        final String[] textRows = commentText.split(LINE_SEPARATOR);
        // The usable width is the box width minus 5, e.g. a 200-wide box gives 195.
        final float width = (this.mRectF.right - this.mRectF.left) - TEXT_PADDING_RIGHT;


        for (String text : textRows) {
            // If the longest + starting point of the sentence is equal to or less than the length of the comment,
            // then line breaks will not be generated
            if (this.getSentenceWidth(text) <= width) {
                lines.add(text);
                continue;
            }

            // Since it exceeds the width x of the frame, cut it off one by one and include it in the next line
            while (text.length() > 0) {
                for (int i = 0; ; i++) {
                    final String line = text.substring(0, text.length() - i);
                    // A single character is taken even if it is wider than the box, so each pass
                    // removes at least one character and the loop ends.
                    if (this.getSentenceWidth(line) <= width || text.length() - i == 1) {
                        lines.add(line);
                        text = text.substring(text.length() - i);
                        if (text.length() > 0) {
                            this.getSentenceWidth(text);
                        }
                        break;
                    }
                }
            }
        }
        return lines;
    }

    /**
     * 文章の一行当たりの幅を取得
     * @param sentence
     * @return
     */
    private float getSentenceWidth(String sentence) {
        // getTextWidths fills one advance width per character with the current paint.
        float[] widths = new float[sentence.length()];
        mCommentTextPaint.getTextWidths(sentence, widths);
        float sw = 0;
        for (int index = 0; index < sentence.length(); index++) {
            // Fractional widths are kept, so three characters of 10.6 sum to 31.8.
            sw += widths[index];
        }

        return sw;
    }

    /**
     * 文字サイズの取得
     * @return
     */
    private float getTextHeight() {
        // The paint's text size is used as the height of one line.
        return this.mCommentTextPaint.getTextSize();
    }

    @Override
    public PointF getCenterCoordinate() {
        // Computed from the shared RectF, so it equals the parent's centre.
        PointF pointF = new PointF();
        pointF.x = (mRectF.left + mRectF.right) / 2.0f;
        pointF.y = (mRectF.top + mRectF.bottom) / 2.0f;

        return pointF;
    }


    public PointF getCenter() {
        return this.getCenterCoordinate();
    }

    /**
     * テキスト(Freeform上ではDrawingCommentText部分)のタッチ処理リスナーの設定
     * @param l
     */
    public void setListener(CommentTextOnTouchListener l) {
        // Setting null stops both the tap notices and the focus notices.
        this.mListener = l;
    }
}
