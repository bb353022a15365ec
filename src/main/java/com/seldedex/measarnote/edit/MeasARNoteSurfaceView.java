/*
 * Shows one memo image and its measurement items on a SurfaceView, drawing on a thread of its own.
 * load asks Picasso for the file at the image path; when the bitmap arrives, it is kept and one
 * frame is drawn. start launches a thread that runs draw until stop clears the thread field, and
 * it repeats only while the view is editable. Touches, item creation, saving, loading and deletion
 * are passed on to an ItemManager created in init.
 */
package com.seldedex.measarnote.edit;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.seldedex.measarnote.R;
import com.seldedex.measarnote.dagger.DaggerMeasARNoteComponent;
import com.seldedex.measarnote.edit.item.Item;
import com.seldedex.measarnote.edit.item.Task;
import com.seldedex.measarnote.repositories.MeasARNoteMemoImage;
import com.seldedex.measarnote.utility.TimeUtil;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.File;
import java.util.ArrayList;

import javax.inject.Inject;

/**
 * Implements Runnable so that the view itself is the body of its render thread.
 */
public class MeasARNoteSurfaceView extends SurfaceView implements Runnable {

    private static final String TAG = "MeasARNoteSurfaceView";
    @Inject
    MeasARNoteMemoImage mMeasARNoteMemoImage;
    /**
     * アイテム管理クラス
     */
    private ItemManager mItemManager = null;
    private String mImagePath;

    private Bitmap bitmap = null;
    /**
     * Volatile because stop and start write it on one thread while run reads it on the render
     * thread; a thread keeps looping only while this field still refers to it.
     */
    private volatile Thread thread = null;
    /**
     * Picasso holds targets only weakly, so this field keeps the callback alive until the load
     * finishes or is cancelled.
     */
    private Target target = null;
    private OnLayoutListener mOnLayoutListener;
    /**
     * When false, touches are consumed without reaching the items.
     */
    private boolean isTouchable = false;
    private boolean isBrokenImage = false;
    /**
     * Decides whether run keeps redrawing or draws a single frame.
     */
    private boolean isEditable = false;

    public MeasARNoteSurfaceView(Context context) {
        super(context);
        init();
    }

    public MeasARNoteSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MeasARNoteSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Fields are injected first, then the item manager is created; every other method expects
        // mItemManager to be set.
        DaggerMeasARNoteComponent.builder()
                .context(getContext())
                .build()
                .inject(this);
        mItemManager = new ItemManager(getContext());
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The listener hears only those layout passes in which the size or position changed.
        if (mOnLayoutListener != null && changed) {
            mOnLayoutListener.onLayout();
        }
    }

    @Override
    public void run() {
        // The loop ends once the field no longer refers to this thread. When not editable, it
        // draws one frame and stops.
        Thread current = Thread.currentThread();
        while (thread == current) {
            draw();
            if (!isEditable) {
                // Stops only if no newer thread has replaced this one, so a start called during
                // the frame is not undone.
                if (thread == current) {
                    stop();
                }
                break;
            }
        }
    }

    public boolean start() {
        if (hasBitmap()) {
            // Clearing the field first makes any running loop exit at its next check before the
            // new thread takes over.
            if (thread != null) {
                stop();
            }
            this.thread = new Thread(this);
            thread.start();
            return true;
        }
        // Without a loaded bitmap, no thread starts and false is returned.
        return false;
    }

    public void stop() {
        thread = null;
    }

    public void discardBitmap() {
        cancelLoading();
        bitmap = null;
    }

    public boolean hasBitmap() {
        return this.bitmap != null;
    }

    public void load() {
        load(null);
    }

    public void load(ImageLoadListener listener) {
        // Does nothing once a bitmap is loaded. setImagePath must be called first, since a null
        // path makes new File throw NullPointerException.
        if (bitmap != null) {
            return;
        }
        loadFromUri(Uri.fromFile(new File(mImagePath)), listener);
    }

    private void loadFromUri(Uri uri, ImageLoadListener listener) {
        // Any earlier request is cancelled, so only the newest target can set the bitmap.
        cancelLoading();
        target = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap b, Picasso.LoadedFrom from) {
                // Picasso calls this on the main thread; the bitmap is kept, the listener is told,
                // and one frame is drawn straight away.
                bitmap = b;
                if (listener != null) {
                    listener.onLoadBitmap();
                }
                draw();
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
            }

            // On failure nothing is stored, so hasBitmap stays false and start keeps returning
            // false.
            @Override
            public void onBitmapFailed(Exception e, Drawable errorDrawable) {
            }
        };
        Picasso.get()
                .load(uri)
                .error(R.drawable.memo_broken_image)
                .into(target);
    }

    public void cancelLoading() {
        if ( target != null) {
            Picasso.get().cancelRequest(target);
            target = null;
        }
    }

    private void draw() {
        if (mItemManager == null && bitmap == null) {
            return;
        }
        // Queued deletions are applied before drawing, so deleted items vanish in the same frame.
        mItemManager.onUpdate();
        onDraw(this.getHolder());
    }

    private void onDraw(SurfaceHolder holder) {
        Canvas canvas = holder.lockCanvas();
        // lockCanvas returns null when the surface is not ready, and the frame is then skipped.
        if (canvas == null) {
            return;
        }
        mItemManager.onDraw(canvas, bitmap);
        holder.unlockCanvasAndPost(canvas);
    }

    @Override
    public void draw(Canvas canvas) {
        // The render thread is stopped, the frame is drawn into the given canvas, and then the
        // thread is restarted, which happens only when a bitmap is loaded.
        stop();
        super.draw(canvas);
        mItemManager.onDraw(canvas, bitmap);
        start();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isTouchable) {
            return mItemManager.onTouch(event);
        }
        return true;
    }

    public void setItemList(ArrayList<Task> itemList) {
        mItemManager.setTaskList(itemList);
    }


    public int getScaleCount() {
        return mItemManager.getScaleCount();
    }

    public void addScale(Item.ScaleTextOnTouchListener listener) {
        // Before layout, getWidth and getHeight are 0, which gives a zero limit.
        mItemManager.addScale(new PointF(getWidth(), getHeight()), listener);
    }

    public int getCommentCount() {
        return mItemManager.getCommentCount();
    }

    public void addComment(Item.CommentTextOnTouchListener listener) {
        mItemManager.addComment(new PointF(getWidth(), getHeight()), listener);
    }

    public void saveMemo(int imageId) {
        boolean isSave = mItemManager.saveMemo(imageId);
        // The image's time is updated only when the memo save succeeded.
        if (isSave) {
            mMeasARNoteMemoImage.updateTime(
                    imageId, TimeUtil.getCurrentTime());
        }
    }

    public void reDraw(int imageId, Activity activity) {
        mItemManager.reDraw(imageId, activity);
    }

    public void deleteMemo(int imageId) {
        mItemManager.deleteMemo(imageId);
    }

    public void deleteItem() {
        mItemManager.deleteItem();
    }

    public void setTouchable(boolean isTouchable) {
        this.isTouchable = isTouchable;
    }


    public void setEditable(boolean editable) {
        isEditable = editable;
    }

    public boolean isEditable() {
        return isEditable;
    }

    public String getImagePath() {
        return mImagePath;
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

    boolean hasUnsavedChanges() {
        return mItemManager.hasUnsavedChanges();
    }

    public void setOnLayoutListener(OnLayoutListener listener) {
        mOnLayoutListener = listener;
    }

    public interface OnLayoutListener {
        void onLayout();
    }

    public interface ImageLoadListener {
        void onLoadBitmap();
    }
}
