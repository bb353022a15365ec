/*
 * Contract for memo tasks: add and getItems take a memoType, one of the two constants here, while
 * delete takes only an index.
 */
package com.lv.imanara.module.sizewithmemo.repositories;

import com.lv.imanara.module.sizewithmemo.edit.item.Task;

import java.util.ArrayList;
import java.util.List;

public interface SizeWithMemo {
    int MEMO_TYPE_ARROW = 0;
    int MEMO_TYPE_COMMENT = 1;

    void add(int memoType, List<Task> tasks);
    void delete(int index);
    ArrayList<Task> getItems(int memoType);
}
