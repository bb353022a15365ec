/*
 * Keeps the ordered list of editable items drawn over a photo, routes touches to them, and saves
 * or loads them through the memo repositories. The list order is both the paint order and the
 * hit-test priority: later items are drawn on top and win a touch. The render thread calls
 * onUpdate then onDraw in a loop while the UI thread adds, deletes and touches items, so list
 * changes hold the list's lock. Deletions are queued and applied in onUpdate, and the touched
 * indices gathered on ACTION_DOWN steer the rest of the gesture.
 */
package com.lv.imanara.module.sizewithmemo.edit;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.lv.imanara.module.sizewithmemo.dagger.DaggerSizeWithMemoComponent;
import com.lv.imanara.module.sizewithmemo.edit.item.Comment;
import com.lv.imanara.module.sizewithmemo.edit.item.CommentText;
import com.lv.imanara.module.sizewithmemo.edit.item.Item;
import com.lv.imanara.module.sizewithmemo.edit.item.Scale;
import com.lv.imanara.module.sizewithmemo.edit.item.ScaleText;
import com.lv.imanara.module.sizewithmemo.edit.item.Task;
import com.lv.imanara.module.sizewithmemo.repositories.SizeMemoImage;
import com.lv.imanara.module.sizewithmemo.repositories.SizeWithMemo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import javax.inject.Inject;

public class ItemManager {
    /**
     * Constant switch: when true, addScale wires the caller's listener to the new scale text.
     */
    private static final boolean isEnabledScaleTextListener = true;

    /**
     * Start slots for new scales and comments; each add moves to the next slot, wrapping from
     * THIRD back to FIRST.
     */
    public static final int ITEM_POSITION_FIRST = 0;
    public static final int ITEM_POSITION_SECOND = 1;
    public static final int ITEM_POSITION_THIRD = 2;

    /**
     * Paint and hit-test order; a synchronized list whose own monitor is also held for iteration
     * and multi-step edits.
     */
    private final List<Task> mTaskList = Collections.synchronizedList(new LinkedList<>());
    /**
     * Indices into mTaskList of the items hit on the last ACTION_DOWN, in ascending order, so the
     * last entry is the topmost item.
     */
    private final ArrayList<Integer> mTouchedItemIndex = new ArrayList<>();
    /**
     * Items to remove on the next onUpdate; filled by deleteItem.
     */
    private final List<Task> mDeleteQueue = new ArrayList<>();
    @Inject
    SizeMemoImage mSizeMemoImage;
    @Inject
    SizeWithMemo mSizeWithMemo;

    private int mScalePosition = ITEM_POSITION_FIRST;
    private int mCommentPosition = ITEM_POSITION_FIRST;

    private final Context mContext;

    ItemManager(final Context context) {
        mContext = context;
        // Fills the two @Inject repository fields before any memo method can use them.
        DaggerSizeWithMemoComponent.builder().context(context).build().inject(this);
    }

    /**
     * Applies queued deletions on the render thread. Touched indices are dropped when anything was
     * removed, because removal shifts positions and the stored indices could then point at other
     * items.
     */
    void onUpdate() {
        synchronized (mTaskList) {
            for (int i = 0; i < mDeleteQueue.size(); i ++) {
                mTaskList.remove(mDeleteQueue.get(i));
            }
            if (!mDeleteQueue.isEmpty()) {
                mTouchedItemIndex.clear();
            }
            mDeleteQueue.clear();
        }
    }

    public void onDraw(Canvas canvas, Bitmap takeImage) {
        // Clears the previous frame to transparent before the photo and items are painted again.
        canvas.drawColor(0, PorterDuff.Mode.CLEAR);

        int srcW, srcH, dstW, dstH;
        float scale;

        dstW = canvas.getWidth(); dstH = canvas.getHeight();
        srcW = takeImage.getWidth(); srcH = takeImage.getHeight();

        // scale is the largest factor at which the whole photo fits inside the canvas; see
        // getRatio.
        scale = getRatio(dstW, dstH, srcW, srcH);

        // left and top map the canvas back into bitmap coordinates, centred; they are zero or
        // negative because the scaled photo is never larger than the canvas. Example: canvas
        // 1000x500 and photo 2000x2000 give scale 0.25, left -1000 and top 0, so the source rect
        // is (-1000,0,3000,2000) and bitmap x 0..2000 lands at canvas x 250..750.
        float left = (((float)
                srcW * scale - dstW) / scale) / 2f;
        float top = (((float) srcH * scale - dstH) / scale) / 2f;

        Rect bmpRect;
        RectF dstRect;

        dstRect = new RectF(0, 0, dstW, dstH);
        bmpRect = new Rect(
                (int) left,
                (int) top,
                (int) (dstW / scale + left),
                (int) (dstH / scale + top)
        );

        canvas.drawBitmap(takeImage, bmpRect, dstRect, null);

        // Items paint in list order, so later ones appear on top.
        synchronized (mTaskList) {
            for (Task task : mTaskList) {
                task.onDraw(canvas);
            }
        }

        try {
            // Pauses about 10 ms per frame so the render loop does not spin flat out; an interrupt
            // only ends the pause early.
            Thread.sleep(10);
        } catch (InterruptedException e) {
            // NOP
        }
    }

    /**
     * タッチイベント
     */
    boolean onTouch(MotionEvent event) {
        synchronized (mTaskList) {
            // Hit-testing happens once per gesture, at ACTION_DOWN; move and up events reuse these
            // indices, so the same item keeps the gesture even if the finger leaves it.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                mTouchedItemIndex.clear();
                for (int index = 0; index < mTaskList.size(); index++) {
                    if (mTaskList.get(index).isTouched(event)) {
                        mTouchedItemIndex.add(index);
                    }
                }
            }

            // On release, focus goes to the topmost touched item, or is cleared from every item
            // when the press hit nothing.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (mTouchedItemIndex.isEmpty()) {
                    clearFocus();
                } else {
                    if (mTouchedItemIndex.size() == 1) {
                        updateFocus(mTouchedItemIndex.get(0));
                    } else {
                        final int count = mTouchedItemIndex.size();
                        final int lastItemIndex = mTouchedItemIndex.get(mTouchedItemIndex.size() - 1);
                        updateFocus(lastItemIndex);
                    }
                }

            }

            boolean isHandled;
            // With no hit the event still counts as handled; otherwise only the topmost touched
            // item receives it.
            if (mTouchedItemIndex.isEmpty()) {
                isHandled = true;
            } else {
                if (mTouchedItemIndex.size() == 1) {
                    isHandled = mTaskList.get(mTouchedItemIndex.get(0)).onTouch(event);
                } else {
                    int count = mTouchedItemIndex.size();
                    isHandled = mTaskList.get(mTouchedItemIndex.get(mTouchedItemIndex.size() - 1)).onTouch(event);
                }
            }

            // A false return from the item's onTouch removes that topmost item from the list at
            // once, not through the delete queue.
            if (!isHandled) {
                mTaskList.remove(mTaskList.get(mTouchedItemIndex.get(mTouchedItemIndex.size() - 1)));
            }
        }

        // Always true, so the view keeps receiving the whole gesture.
        return true;
    }

    /**
     * スケールの数を取得
     */
    int getScaleCount() {
        int count = 0;
        for (Task item : mTaskList) {
            if (item.getType() == Item.eType.SCALE) {
                count++;
            }
        }
        return count;
    }

    void addScale(final Item.ScaleTextOnTouchListener listener) {
        synchronized (mTaskList) {
            // The scale and its parts are added in one locked step, parent first, so the triangles
            // draw above it and the text last, on top.
            final Scale scale = new Scale(new BConf(Item.eType.SCALE), mContext, mScalePosition);
            mTaskList.add(scale);
            mTaskList.add(scale.mTriangleStart);
            mTaskList.add(scale.mTriangleStop);
            mTaskList.add(scale.mScaleText);
            if (isEnabledScaleTextListener) {
                scale.mScaleText.setListener(listener);
            }

            // Cycles the slot 0, 1, 2, 0, ... for the next scale.
            if (mScalePosition >= ITEM_POSITION_THIRD) {
                mScalePosition = ITEM_POSITION_FIRST;
            } else {
                mScalePosition += 1;
            }
        }
    }

    /**
     * コメントの数を取得
     */
    int getCommentCount() {
        int count = 0;
        for (Task item : mTaskList) {
            if (item.getType() == Item.eType.COMMENT) {
                count++;
            }
        }
        return count;
    }

    void addComment(final Item.CommentTextOnTouchListener listener) {
        synchronized (mTaskList) {
            // Same pattern as addScale: parent then text, with its own slot cycle; here the
            // listener is always set.
            final Comment comment = new Comment(new BConf(Item.eType.COMMENT), mContext, mCommentPosition);
            mTaskList.add(comment);
            mTaskList.add(comment.mCommentText);
            comment.mCommentText.setListener(listener);

            if (mCommentPosition >= ITEM_POSITION_THIRD) {
                mCommentPosition = ITEM_POSITION_FIRST;
            } else {
                mCommentPosition += 1;
            }
        }
    }

    /**
     * フォーカスをクリア
     */
    void clearFocus() {
        synchronized (mTaskList) {
            for (Task item : mTaskList) {
                // Focus 0 is the unfocused state; deleteItem acts only on items whose focus is 2.
                item.setFocus(0);
            }
        }
    }

    /**
     * フォーカスを更新
     */
    private void updateFocus(int index) {
        synchronized (mTaskList) {
            // The touched item's updateFocus returns the task that now holds focus; every other
            // task is compared against it.
            Task focus = mTaskList.get(index).updateFocus();
            for (Task item : mTaskList) {
                if (!item.equals(focus)) {
                    Item.eType type = item.getType();
                    // Only SCALE and COMMENT entries lose focus here; entries of other types keep
                    // theirs.
                    if (type == Item.eType.SCALE || type == Item.eType.COMMENT) {
                        item.setFocus(0);
                    }
                }
            }
        }
    }

    /**
     * 選択されているアイテムを削除
     */
    void deleteItem() {
        synchronized (mTaskList) {
        for (Task task : mTaskList) {
            // Focus level 2 marks the selected item. Deletion is only queued here, and a scale or
            // comment takes its parts with it; the render thread removes them all in onUpdate.
            if (task.getFocus() == 2) {
                if (task.getType() == Item.eType.SCALE) {
                    final Scale scale = (Scale)task;
                    mDeleteQueue.add(scale.mTriangleStart);
                    mDeleteQueue.add(scale.mTriangleStop);
                    mDeleteQueue.add(scale.mScaleText);
                    mDeleteQueue.add(scale);
                } else if (task.getType() == Item.eType.COMMENT) {
                    final Comment comment = (Comment)task;
                    mDeleteQueue.add(comment);
                    mDeleteQueue.add(comment.mCommentText);
                }
            }
        }
        }
    }

    /**
     * メモを削除
     */
    void deleteMemo(final int id) {
        try {
            // Each delete runs even if the other one fails, and failures are ignored.
            mSizeWithMemo.delete(id);
        } catch (Exception e) {
            // NOP
        }
        try {
            mSizeMemoImage.delete(id);
        } catch (Exception e) {
            // NOP
        }
    }

    /**
     * メモを保存
     */
    boolean saveMemo(final int id) {
        ArrayList<Task> storedList = null;
        try {
            // Delete then add replaces the stored items for id. The stored items are read first,
            // so that if the delete or add throws they are put back before false is returned.
            storedList = mSizeWithMemo.getItems(id);
            mSizeWithMemo.delete(id);
            mSizeWithMemo.add(id, mTaskList);
            return true;
        } catch (Exception e) {
            try {
                if (storedList != null) {
                    mSizeWithMemo.delete(id);
                    mSizeWithMemo.add(id, storedList);
                }
            } catch (Exception restoreError) {
                // NOP
            }
            return false;
        }
    }

    /**
     * メモを再表示
     */
    void reDraw(int id, Activity context) {
        // Rebinds each text item's listener to the activity before the list is shown, so the
        // activity must implement the matching listener interface for any such item, or the cast
        // throws ClassCastException.
        ArrayList<Task> move_data = mSizeWithMemo.getItems(id);
        for (Task item : move_data) {
            if (item instanceof ScaleText) {
                ((ScaleText)item).setListener((Item.ScaleTextOnTouchListener)context);
            }
            if (item instanceof CommentText) {
                ((CommentText)item).setListener((Item.CommentTextOnTouchListener)context);
            }
        }
        setTaskList(move_data);
    }

    /**
     * タスクリストを設定
     */
    void setTaskList(ArrayList<Task> list) {
        // Replaces the whole list with the given items, keeping their order.
        mTaskList.clear();
        mTaskList.addAll(list);
    }

    private float getRatio(int dstW, int dstH, int srcW, int srcH) {
        // Returns the smaller of the width ratio and the height ratio. Example: canvas 1000x500
        // and photo 2000x2000 give 0.5 and 0.25, so 0.25, at which the photo fills the height
        // exactly.
        float srcRatio = (float)dstW / (float)srcW;
        float dstRatio = (float)dstH / (float)srcH;

        return srcRatio > dstRatio ? dstRatio : srcRatio;
    }
}
