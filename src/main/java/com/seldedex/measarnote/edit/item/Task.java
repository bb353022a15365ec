package com.seldedex.measarnote.edit.item;

import android.graphics.Canvas;
import android.view.MotionEvent;

/**
 * 編集画面上のアイテムの基底クラス
 */
public abstract class Task {
    /** 未保存状態を表す データベース ID */
    public static final int NOT_DB_SAVED = -1;

    /** フォーカス off */
    public static final int NOT_FOCUS = 0;
    /** フォーカス済み状態 */
    public static final int ALREADY_FOCUS = 2;

    /** 始点X座標のINDEX */
    public static final int INDEX_START_X = 0;
    /** 始点Y座標のINDEX */
    public static final int INDEX_START_Y = 1;
    /** 終点X座標のINDEX */
    public static final int INDEX_STOP_X = 2;
    /** 終点Y座標のINDEX */
    public static final int INDEX_STOP_Y = 3;

    /**
     * ON TOUCH イベントハンドラ
     * @param motionEvent　タッチイベント・オブジェクト
     * @return boolean　既定では常に true
     */
    public boolean onTouch(MotionEvent motionEvent) {
        // Subclasses that do not override this consume every touch.
        return true;
    }

    /**
     * 描画処理のイベントハンドラ
     * @param canvas　対象イメージ
     */
    public void onDraw(Canvas canvas) {
    }

    /**
     * ScaleText reports true once its text or unit is edited or the item is moved.
     */
    public abstract boolean hasUnsavedChange();
    /**
     * このオブジェクトが タッチ操作された或いは操作中か否かを返す。
     * @param touchEvent タッチイベント・オブジェクト
     * @return タッチされたか、あるいは、選択状態なら true
     */
    public abstract boolean isTouched(MotionEvent touchEvent);

    /**
     * このオブジェクトの種類を取得
     * @return Item.eType
     */
    public abstract Item.eType getType();

    /**
     * フォーカスフラグ更新 ・フォーカスリスナー呼び出し
     */
    public abstract Task updateFocus();

    /**
     * ScaleText forwards this to its parent Scale and then notifies its listener.
     */
    public abstract void setFocus(int _onFocus);
    /**
     * フォーカスフラグ取得
     * @return フォーカスフラグ
     */
    public abstract int getFocus();

}
