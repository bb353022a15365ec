/*
 * Shows a photo with editable size and memo items on a SurfaceView, drawing from a background
 * thread. The surface callbacks start that thread when the surface appears and stop it when the
 * surface goes; the thread loops ItemManager.onUpdate and a locked-canvas draw. Touches reach
 * ItemManager only when enabled, and the remaining public methods pass straight through to it.
 * setImagePath has to be called before the surface is created, since the photo is decoded there.
 */
package com.lv.imanara.module.sizewithmemo.edit;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.garvafen.R;
import com.lv.imanara.module.sizewithmemo.dagger.DaggerSizeWithMemoComponent;
import com.lv.imanara.module.sizewithmemo.edit.item.Item;
import com.lv.imanara.module.sizewithmemo.edit.item.Task;
import com.lv.imanara.module.sizewithmemo.repositories.SizeMemoImage;
import com.lv.imanara.module.sizewithmemo.utility.ExifUtil;
import com.lv.imanara.module.sizewithmemo.utility.TimeUtil;

import java.util.ArrayList;

import javax.inject.Inject;

public class SizeWithMemoSurfaceView extends SurfaceView implements SurfaceHolder.Callback, Runnable {
    public interface OnLayoutListener {
        void onLayout();
    }

    @Inject
    SizeMemoImage mSizeMemoImage;

    private OnLayoutListener mOnLayoutListener;

    private ItemManager mItemManager = null;
    private String mImagePath;
    private Bitmap mImage;
    /**
     * The one render thread; volatile because run() polls it on that thread while the UI thread
     * swaps it. Setting it to null is the stop signal.
     */
    private volatile Thread thread = null;
    /**
     * Off by default, so touches are swallowed until setTouchable(true).
     */
    private boolean isTouchable = false;
    /**
     * True once the photo failed to decode and the placeholder image was used instead.
     */
    private boolean isBrokenImage = false;

    public SizeWithMemoSurfaceView(Context context) {
        super(context);
        init();
    }

    public SizeWithMemoSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SizeWithMemoSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * All three constructors end here, so injection, callback registration and the item manager
     * are set up however the view is created.
     */
    private void init() {
        DaggerSizeWithMemoComponent.builder().context(getContext()).build().inject(this);
        getHolder().addCallback(this);
        mItemManager = new ItemManager(getContext());
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        if (mImagePath != null) {
            mImage = BitmapFactory.decodeFile(mImagePath);

            if (mImage != null) {
                mImage = ExifUtil.rotateBitmap(mImagePath, mImage);
            } else {
                // A file that cannot be decoded falls back to a bundled placeholder image, and the
                // view is flagged as showing it.
                mImage = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.memo_broken_image);
                isBrokenImage = true;
            }
        }
        thread = new Thread(this);
        thread.start();
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        // do nothing
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // Clearing the field is the stop signal: run() exits at its next check, and this waits for it.
        stopThread();
    }

    /**
     * Joining waits for the loop to finish its current frame; the check against the current thread
     * keeps a thread from waiting on itself. An interrupted wait restores the interrupt flag.
     */
    private void stopThread() {
        Thread old = thread;
        thread = null;
        if (old != null && old != Thread.currentThread()) {
            try {
                old.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The listener fires only when the bounds actually changed.
        if (mOnLayoutListener != null && changed) {
            mOnLayoutListener.onLayout();
        }
    }

    @SuppressLint("WrongCall")
    @Override
    public void run() {
        // Loops only while it is still the thread stored in the field, so replacing or clearing
        // the field ends it.
        while (thread == Thread.currentThread()) {
            mItemManager.onUpdate();
            onDraw(getHolder());
        }
    }

    private void onDraw(SurfaceHolder holder) {
        // lockCanvas returns null when the surface is not ready, and that frame is then skipped.
        Canvas canvas = holder.lockCanvas();
        if (canvas == null)
            return;
        mItemManager.onDraw(canvas, mImage);
        holder.unlockCanvasAndPost(canvas);
    }

    @Override
    public void draw(Canvas canvas) {
        // Stops the render thread so the items are drawn onto the framework's canvas with no other
        // draw running, then starts a fresh thread.
        stopThread();
        super.draw(canvas);
        mItemManager.onDraw(canvas, mImage);
        thread = new Thread(this);
        thread.start();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returns true even when not touchable, so the event is consumed either way.
        if (isTouchable) {
            return mItemManager.onTouch(event);
        }
        return true;
    }

    /**
     * アイテムリストを設定
     */
    public void setItemList(ArrayList<Task> list) {
        mItemManager.setTaskList(list);
    }

    public int getScaleCount() {
        return mItemManager.getScaleCount();
    }

    public void addScale(final Item.ScaleTextOnTouchListener listener) {
        mItemManager.addScale(listener);
    }

    public int getCommentCount() {
        return mItemManager.getCommentCount();
    }

    public void addComment(final Item.CommentTextOnTouchListener listener) {
        mItemManager.addComment(listener);
    }

    public void saveMemo(final int id) {
        boolean isSaved = mItemManager.saveMemo(id);
        // Only a successful save updates the stored time for this id.
        if (isSaved) {
            mSizeMemoImage.updateTime(id, TimeUtil.getCurrentTime());
        }
    }

    public void reDraw(int id, Activity context) {
        mItemManager.reDraw(id, context);
    }

    public void deleteMemo(final int id) {
        mItemManager.deleteMemo(id);
    }

    public void deleteItem() {
        mItemManager.deleteItem();
    }

    public void setTouchable(final boolean isTouchable) {
        this.isTouchable = isTouchable;
    }

    public void setImagePath(String path) {
        mImagePath = path;
    }

    @Override
    public void clearFocus() {
        mItemManager.clearFocus();
    }

    public boolean isBrokenImage() {
        return isBrokenImage;
    }

    /**
     * レイアウト変更時のリスナを設定
     */
    public void setOnLayoutListener(OnLayoutListener listener) {
        mOnLayoutListener = listener;
    }

}
