/*
 * Shows a row of shop cards in one horizontal strip and snaps to whole cards: lifting the finger
 * rounds the scroll offset to the nearest card, and arrow taps step one card either way. mIndex
 * tracks the shown card, drives arrow visibility and is sent to the position handler only when a
 * move changes it. Callers fill the strip with clear and addChildItemList, then call init or
 * setIndex; the progress bar and no-result text are switched around searches.
 */
package com.lv.imanara.module.coupon.shop;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.List;

/**
 * The shop cards under the search map, scrolled one card at a time. The arrows move to the
 * neighbouring card, and every change of card is sent to the position handler (arg1 = index).
 */
public class LVHorizontalScrollView extends HorizontalScrollView {
    private final LinearLayout mContainer;
    private ImageView mRightArrow;
    private ImageView mLeftArrow;
    private ProgressBar mProgressBar;
    private TextView mNoItemText;
    private Handler mChangePositionHandler;
    /**
     * Index of the shown card, held within the cards by setIndex and moveTo.
     */
    private int mIndex;

    public LVHorizontalScrollView(Context context) {
        super(context);
        setHorizontalScrollBarEnabled(false);
        mContainer = new LinearLayout(context);
        mContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(mContainer);
    }

    /** The arrows, the progress bar and the no-result text around this view. */
    public void initOtherResource(ImageView right, ImageView left, ProgressBar progressBar, TextView noItemText) {
        mRightArrow = right;
        mLeftArrow = left;
        mProgressBar = progressBar;
        mNoItemText = noItemText;
        // The listeners read mIndex at tap time, so they step from whichever card is shown then.
        if (right != null) right.setOnClickListener(v -> moveTo(mIndex + 1));
        if (left != null) left.setOnClickListener(v -> moveTo(mIndex - 1));
    }

    public void setProgressVisibility(int visibility) {
        if (mProgressBar != null) mProgressBar.setVisibility(visibility);
    }

    public void setChangePostionHandler(Handler handler) {
        mChangePositionHandler = handler;
    }

    public void clear() {
        // Resets the index too, so a refilled strip counts from the first card; the arrows are not
        // updated here.
        mContainer.removeAllViews();
        mIndex = 0;
    }

    public void addChildItemList(List<View> views) {
        for (View view : views) {
            mContainer.addView(view);
        }
    }

    /** Starts at the first card. */
    public void init() {
        mIndex = 0;
        scrollTo(0, 0);
        updateArrows();
    }

    /** Shows the card at the index (kept within the cards) without telling the handler. */
    public void setIndex(int index) {
        if (mContainer.getChildCount() == 0) {
            return;
        }
        // Example: with 3 cards, setIndex(5) shows card 2 and setIndex(-1) shows card 0.
        mIndex = Math.max(0, Math.min(index, mContainer.getChildCount() - 1));
        scrollTo(mContainer.getChildAt(mIndex).getLeft(), 0);
        updateArrows();
    }

    public void showScrollView() {
        setProgressVisibility(View.GONE);
        if (mNoItemText != null) mNoItemText.setVisibility(View.GONE);
        setVisibility(View.VISIBLE);
    }

    public void showNoItem() {
        setProgressVisibility(View.GONE);
        // Clearing leaves no cards, so the following updateArrows hides both arrows.
        clear();
        if (mNoItemText != null) mNoItemText.setVisibility(View.VISIBLE);
        updateArrows();
    }

    /** While a search runs: the progress bar over the cards. */
    public void setSearchingState() {
        setProgressVisibility(View.VISIBLE);
        if (mNoItemText != null) mNoItemText.setVisibility(View.GONE);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handled = super.onTouchEvent(ev);
        if (ev.getAction() == MotionEvent.ACTION_UP && mContainer.getChildCount() > 0) {
            int width = mContainer.getChildAt(0).getWidth();
            // Assumes every card has the first card's width. Example: width 300 and scrollX 460
            // give round(1.53), which is card 2; a zero width keeps the current card.
            moveTo(width == 0 ? mIndex : Math.round((float) getScrollX() / width));
        }
        return handled;
    }

    private void moveTo(int index) {
        if (mContainer.getChildCount() == 0) {
            return;
        }
        int target = Math.max(0, Math.min(index, mContainer.getChildCount() - 1));
        smoothScrollTo(mContainer.getChildAt(target).getLeft(), 0);
        // Compared before mIndex is overwritten, so a move that lands on the same card sends no
        // message.
        boolean changed = target != mIndex;
        mIndex = target;
        updateArrows();
        if (changed && mChangePositionHandler != null) {
            // Message.obtain takes a pooled message; only arg1 is set, so the handler reads the
            // index from there.
            Message msg = Message.obtain();
            msg.arg1 = target;
            mChangePositionHandler.sendMessage(msg);
        }
    }

    private void updateArrows() {
        int count = mContainer.getChildCount();
        if (mLeftArrow != null) mLeftArrow.setVisibility(mIndex > 0 ? View.VISIBLE : View.INVISIBLE);
        // The right arrow shows only while a card follows; with a single card both arrows hide.
        if (mRightArrow != null) mRightArrow.setVisibility(mIndex < count - 1 ? View.VISIBLE : View.INVISIBLE);
    }
}
