package com.seldedex.measarnote.repositories;

import com.seldedex.measarnote.edit.item.Task;

import java.util.ArrayList;
import java.util.List;

/**
 * メモアイテムデータへのインターフェース
 */
public interface MeasARNoteMemo {

    /**
     * Values of the memo_type column.
     */
    int MEMO_TYPE_ARROW = 0;

    int MEMO_TYPE_COMMENT = 1;

    /**
     * メモアイテム登録
     */
    void add(int memoImageId, List<Task> itemList);

    /**
     * メモアイテム 取得
     * @return 指定画像のアイテムリスト
     */
    ArrayList<Task> getItems(int memoImageId);

    /** メモアイテム削除 */
    void delete(int memoImageId);

}
