package com.seldedex.measarnote.repositories;

import com.seldedex.measarnote.edit.item.Task;

import java.util.ArrayList;
import java.util.List;

/**
 * メモアイテムデータへのインターフェース
 */
public interface MeasARNoteMemo {

    /**
     * Values for memoType in add and getItems.
     */
    int MEMO_TYPE_ARROW = 0;

    int MEMO_TYPE_COMMENT = 1;

    /**
     * メモアイテム登録
     */
    void add(int memoType, List<Task> itemList);

    /**
     * メモアイテム 取得
     * @return 指定種別のアイテムリスト
     */
    ArrayList<Task> getItems(int memoType);

    /** メモアイテム削除 */
    void delete(int itemId);

}
