/*
 * Keeps the ordered list of drawable, touchable tasks for one memo image, and draws that image
 * scaled to fit with the tasks on top. A render thread calls onUpdate and then onDraw each frame.
 * onUpdate applies the deletions that deleteItem only queues, and onDraw paints tasks in list
 * order, so later tasks lie in front. onTouch records which tasks a press hit, hands the gesture
 * to the front-most one and moves focus on release. saveMemo, reDraw and deleteMemo move the list
 * to and from injected repositories, which the constructor fills.
 */
package com.seldedex.measarnote.edit;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.seldedex.measarnote.dagger.DaggerMeasARNoteComponent;
import com.seldedex.measarnote.edit.item.Comment;
import com.seldedex.measarnote.edit.item.CommentText;
import com.seldedex.measarnote.edit.item.Item;
import com.seldedex.measarnote.edit.item.Scale;
import com.seldedex.measarnote.edit.item.ScaleText;
import com.seldedex.measarnote.edit.item.Task;
import com.seldedex.measarnote.repositories.MeasARNoteMemo;
import com.seldedex.measarnote.repositories.MeasARNoteMemoImage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import javax.inject.Inject;

/**
 * 「Item」の描画、編集を管理するクラス.
 */
public class ItemManager {
    /**
     * ログ出力用のTAG
     */
    private static final String TAG = "ItemManager";
    /**
     * Fixed to true, so addScale always adds each scale's text task to the list and attaches the
     * given listener to it.
     */
    private static final boolean isEnabledScaleTextListener = true;
    /**
     * ScaleとCommentの表示位置の区別用<br>
     * 描画の順番通りにセットする 0~4
     */
    public static final int ITEM_POSITION_FIRST = 0;
    private static final int ITEM_POSITION_ROTATION = 5;
    /**
     * Used to build the injection component and handed to every Scale and Comment this class
     * creates.
     */
    private final Context mContext;
    /**
     * メモ画像のリポジトリ
     */
    @Inject
    MeasARNoteMemoImage mMeasARNoteMemoImage;
    /**
     * メモのリポジトリ
     */
    @Inject
    MeasARNoteMemo mMeasARNoteMemo;
    /**
     * アイテムリスト
     */
    private final List<Task> mTaskList = Collections.synchronizedList(new LinkedList<Task>());
    /**
     * 削除リスト<br>
     * リスト走査中のアイテム削除対応
     */
    private final List<Task> mDeleteQueue = new ArrayList<>();
    /**
     * ScaleのTextを表示する位置
     */
    private int mScalePosition = ITEM_POSITION_FIRST;
    /**
     * CommentのTextを表示する位置
     */
    private int mCommentPosition = ITEM_POSITION_FIRST;
    /**
     * タッチされたアイテムのリスト<br>
     * タッチされたときにtaskListから取り出されたインデックスを順に格納する
     */
    private final ArrayList<Integer> mTouchedItemIndex = new ArrayList<>();

    /**
     * Injection runs here, so both repository fields are set before any save, load or delete call.
     */
    ItemManager(final Context context) {
        mContext = context;
        DaggerMeasARNoteComponent.builder()
                .context(mContext)
                .build()
                .inject(this);
    }

    /**
     * リストで削除予約済みのアイテムを削除する
     */
    void onUpdate() {
        // Queued deletions are applied here under the list lock, outside any iteration of the
        // list. The queue is filled and emptied under the same lock.
        synchronized (mTaskList) {
            // remove(Object) drops the first equal task and does nothing when the task is already
            // gone, so a part queued twice by repeated deleteItem calls causes no error.
            for (int i = 0; i < mDeleteQueue.size(); i++) {
                mTaskList.remove(mDeleteQueue.get(i));
            }
            // Emptying the queue keeps tasks from being removed again and lets hasUnsavedChanges
            // stop reporting pending deletions.
            mDeleteQueue.clear();
        }
    }

    /**
     * 画像と計測アイテムを描画する
     *
     * @param canvas キャンバス
     * @param image  画像
     */
    public void onDraw(final Canvas canvas, final Bitmap image) {
        // Clearing before the null check means a null image leaves a blank canvas instead of the
        // previous frame.
        canvas.drawColor(0, PorterDuff.Mode.CLEAR);  //キャンバスをクリアする。
        if (image == null) {
            return;
        }
        int drawWidth = canvas.getWidth();
        int drawHeight = canvas.getHeight();
        int bitmapWidth = image.getWidth();
        int bitmapHeight = image.getHeight();
        // The smaller of the two scale factors is used, so the whole bitmap fits inside the canvas
        // and keeps its aspect ratio.
        float ratio = getRatio(drawWidth, drawHeight, bitmapWidth, bitmapHeight);
        float width = drawWidth / ratio;
        float height = drawHeight / ratio;
        // The source rectangle, in bitmap pixels, is the canvas size divided by ratio and is
        // centred on the bitmap. Example: canvas 1000x500 and bitmap 2000x2000 give ratio 0.25,
        // width 4000, height 2000, left -1000 and top 0, so src is (-1000,0)-(3000,2000) and both
        // axes scale by 0.25.
        float left = ((bitmapWidth * ratio - drawWidth) / ratio) / 2;
        float top = ((bitmapHeight * ratio - drawHeight) / ratio) / 2;
        Rect src = new Rect((int) left, (int) top, (int) (width + left), (int) (height + top));
        canvas.drawBitmap(image, src, new RectF(0, 0, drawWidth, drawHeight), null);
        // Tasks are painted in list order under the lock, so later tasks are drawn over earlier
        // ones and the locked add and delete methods cannot change the list mid-frame.
        synchronized (mTaskList) {
            for (Task task : mTaskList) {
                task.onDraw(canvas);
            }
        }
        //  **描画のあと少し待機する
        try {
            // Pauses the calling thread about 10 ms per frame, which limits how fast the render
            // loop repeats; an interrupt only ends the pause early.
            Thread.sleep(10);
        } catch (InterruptedException e) {
        }
    }

    /**
     * スクリーンをタッチした時の処理
     *
     * @param event イベントのインスタンス
     * @return True
     */
    boolean onTouch(final MotionEvent event) {
        /*
            ■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■
            タッチされたアイテムのリスト
            タッチされたときにtaskListから取り出されたインデックスを順に格納する
            前面にあるアイテムが後ろに格納される
            タッチ位置に複数のアイテムがある場合、複数のアイテムが格納される
            ■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■
         */
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Each press starts a fresh hit list. Its indices are reused for every later event of
            // the gesture, so they point at the right tasks only while the list keeps its order
            // until the next press.
            mTouchedItemIndex.clear();
            // Scanning in list order means the last hit index belongs to the task drawn on top.
            for (int i = 0; i < mTaskList.size(); i++) {
                Task t = mTaskList.get(i);
                if (t.isTouched(event)) {
                    mTouchedItemIndex.add(i);
                }
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // タッチ位置になにもアイテムがなければ全てのアイテムのフォーカスをはなす
            if (mTouchedItemIndex.isEmpty()) {
                clearFocus();
            } else if (mTouchedItemIndex.size() == 1) {
                // タッチ位置のアイテムが1つのときはそのアイテムにフォーカスする
                updateFocus(mTouchedItemIndex.get(0));
            } else if (mTouchedItemIndex.size() > 1) {
                // タッチ位置のアイテムが複数のときは複数のうち最前面に表示されるアイテムにフォーカスする
                updateFocus(mTouchedItemIndex.get(mTouchedItemIndex.size() - 1));
            }
        }
        //タッチされたアイテムがなければtrue、あれば最前面のアイテムの処理結果
        boolean isTouch;
        // Example: hits at indices 2 and 5 send every event of the gesture to task 5; with no hit,
        // the event is consumed without involving any task.
        if (mTouchedItemIndex.isEmpty()) {
            isTouch = true;
        } else if (mTouchedItemIndex.size() == 1) {  //1 つのアイテムに触れた時
            isTouch = mTaskList.get(mTouchedItemIndex.get(0)).onTouch(event);
        } else {  //複数のアイテムに触れた時
            isTouch = mTaskList.get(mTouchedItemIndex.get(mTouchedItemIndex.size() - 1)).onTouch(event);
        }
        if (!isTouch) {
            // A task that answers false is taken out of the list at once, not through the delete
            // queue. This runs only when a hit exists, since an empty hit list leaves isTouch
            // true.
            mTaskList.remove(mTaskList.get(mTouchedItemIndex.get(mTouchedItemIndex.size() - 1)));
        }
        // Returning true for every event keeps the view receiving the rest of the gesture,
        // including ACTION_UP.
        return true;
    }

    /**
     * 現在の直角三角の数を返す
     *
     * @return 直角三角の個数
     */
    int getScaleCount() {
        // Each scale adds its parts as separate tasks, so only tasks reporting SCALE are counted
        // instead of using the list size.
        int count = 0;
        for (Task task : mTaskList) {
            if (task.getType() == Item.eType.SCALE) {
                count++;
            }
        }
        return count;
    }

    /**
     * 直角三角を追加する
     */
    void addScale(final PointF limit, final Item.ScaleTextOnTouchListener listener) {
        synchronized (mTaskList) {
            // The scale gets the current text slot and the limit, which the surface view passes as
            // its width and height.
            Scale scale = new Scale(new BConf(Item.eType.SCALE), mContext, mScalePosition, limit);
            // The scale goes in before its two triangle ends and its text, so those parts are
            // drawn over it and win when a press hits both.
            mTaskList.add(scale);
            mTaskList.add(scale.mTriangleStart);
            mTaskList.add(scale.mTriangleStop);

            if (isEnabledScaleTextListener) {
                mTaskList.add(scale.mScaleText);
                scale.mScaleText.setListener(listener);
            }
            // Slots cycle 0, 1, 2, 3, 4 and then back to 0, so the sixth scale reuses the first
            // scale's slot.
            if (mScalePosition < 4) {
                mScalePosition++;
            } else {
                mScalePosition = ITEM_POSITION_FIRST;
            }
        }
    }

    /**
     * 現在のコメントの数を返す
     *
     * @return コメントの個数
     */
    int getCommentCount() {
        // As with scales, a comment's text is a separate task, so only tasks typed COMMENT are
        // counted.
        int count = 0;
        for (Task task : mTaskList) {
            if (task.getType() == Item.eType.COMMENT) {
                count++;
            }
        }
        return count;
    }

    /**
     * コメントを追加する
     */
    void addComment(final PointF limit, final Item.CommentTextOnTouchListener listener) {
        synchronized (mTaskList) {
            // Like a scale, the comment takes the current slot and the view-size limit.
            Comment comment = new Comment(new BConf(Item.eType.COMMENT), mContext, mCommentPosition, limit);
            mTaskList.add(comment);
            // The text task follows its comment, so the text is drawn in front and is hit first.
            mTaskList.add(comment.mCommentText);

            comment.mCommentText.setListener(listener);
            // Comment slots cycle 0 to 4 separately from the scale slots.
            if (mCommentPosition < 4) {
                mCommentPosition++;
            } else {
                mCommentPosition = ITEM_POSITION_FIRST;
            }
        }
    }

    /**
     * すべてのアイテムの「フォーカスあり」状態をはずす
     */
    void clearFocus() {
        // Every task, parts included, is set to NOT_FOCUS.
        for (Task task : mTaskList) {
            task.setFocus(Task.NOT_FOCUS);
        }
    }

    /**
     * タッチ位置のアイテムにフォーカスする
     *
     * @param touchItemIndex タッチ位置のアイテムのインデックス
     */
    private void updateFocus(final int touchItemIndex) {
        Task touchItem = mTaskList.get(touchItemIndex);
        // The task's updateFocus returns the task that ends up focused. That returned task, which
        // need not be the touched one, is the one skipped below.
        touchItem = touchItem.updateFocus();

        for (Task task : mTaskList) {
            if (!task.equals(touchItem)) {
                Item.eType type = task.getType();
                // Only scales and comments are unfocused, so other task types keep whatever focus
                // they hold.
                if (type == Item.eType.SCALE || type == Item.eType.COMMENT) {
                    //  **直角三角とコメントのフォーカスをはずす
                    task.setFocus(Task.NOT_FOCUS);
                }
            }
        }
    }

    /**
     * フォーカスしているアイテムを削除する
     */
    void deleteItem() {
        // Only focused scales and comments are queued, each with its parts, and the list itself is
        // not changed here; onUpdate removes them on the next frame.
        synchronized (mTaskList) {
        for (Task task : mTaskList) {
            if (task.getFocus() == Task.ALREADY_FOCUS) {
                // A scale queues its two triangle ends, its text and itself, four tasks in all; a
                // comment queues itself and its text.
                if (task.getType() == Item.eType.SCALE) {
                    final Scale scale = (Scale) task;
                    mDeleteQueue.add(scale.mTriangleStart);
                    mDeleteQueue.add(scale.mTriangleStop);
                    mDeleteQueue.add(scale.mScaleText);
                    mDeleteQueue.add(task);
                } else if (task.getType() == Item.eType.COMMENT) {
                    final Comment comment = (Comment) task;
                    mDeleteQueue.add(task);
                    mDeleteQueue.add(comment.mCommentText);
                }
            }
        }
        }
    }

    /**
     * Deletes the memo record and then the image record for imageId. Each call has its own try, so
     * a failure in the first still lets the second run, and no failure is reported.
     */
    void deleteMemo(int imageId) {
        try {
            mMeasARNoteMemo.delete(imageId);
        } catch (Exception e) {
        }
        try {
            mMeasARNoteMemoImage.delete(imageId);
        } catch (Exception e) {
        }
    }

    /**
     * Itemリストの情報を保存する
     *
     * @param imageId　保存するイーメージのID
     */
    boolean saveMemo(int imageId) {

        // True only when both the delete and the add finish without an exception.
        boolean isSave = false;
        try {
            // The old memo for this image is deleted first, so saving replaces it instead of
            // adding to it; the whole list, parts included, is then stored.
            mMeasARNoteMemo.delete(imageId);
            mMeasARNoteMemo.add(imageId, mTaskList);
            isSave = true;
        } catch (Exception e) {
        }

        return isSave;
    }

    void reDraw(int imageId, Activity activity) {
        // Loads the saved tasks for imageId from the memo repository.
        ArrayList<Task> retTaskList = mMeasARNoteMemo.getItems(imageId);
        for (Task task : retTaskList) {
            // Listeners are not restored with the loaded tasks, so each text task gets the
            // activity as its listener. The activity must implement the matching listener
            // interface, or the cast throws ClassCastException.
            if (task instanceof ScaleText) {
                ((ScaleText) task).setListener((Item.ScaleTextOnTouchListener) activity);
            }
            if (task instanceof CommentText) {
                ((CommentText) task).setListener((Item.CommentTextOnTouchListener) activity);
            }
        }
        // The loaded tasks replace the current list.
        setTaskList(retTaskList);
    }

    void setTaskList(ArrayList<Task> itemList) {
        // The list is emptied before the new tasks are added, so the old tasks are dropped, not
        // merged.
        mTaskList.clear();
        mTaskList.addAll(itemList);
    }

    /**
     * 未保存の変更があるかどうかをチェックします。
     *
     * @return 未保存の変更があるときはtrue 未保存の変更が無いときはfalseを返します。
     */
    boolean hasUnsavedChanges() {
        //  削除予定の（まだ削除されていない）アイテムが存在するときは未保存の変更があるとみなします。
        if (!mDeleteQueue.isEmpty()) {
            return true;
        }

        //  変更済みのアイテムが存在するときは未保存の変更があるとみなします。
        for (Task task : mTaskList) {
            if (task.hasUnsavedChange()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Example: canvas 1080x1920 and bitmap 3000x4000 give 0.36 and 0.48, so 0.36 is returned and
     * the bitmap's width sets the fit.
     */
    private float getRatio(int drawWidth, int drawHeight, int bitmapWidth, int bitmapHeight) {
        float widthRatio = drawWidth / (float) bitmapWidth;
        float heightRatio = drawHeight / (float) bitmapHeight;
        return widthRatio > heightRatio ? heightRatio : widthRatio;
    }
}
