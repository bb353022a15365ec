/*
 * Contract for a memo image collection: add MemoImage batches, delete or retime one by int index,
 * count them, and read them sorted.
 */
package com.lv.imanara.module.sizewithmemo.repositories;

import com.lv.imanara.module.sizewithmemo.adapter.MemoImage;

import java.util.ArrayList;
import java.util.List;

public interface SizeMemoImage {
    int getImagesCount();
    void add(List<MemoImage> images);
    void delete(int index);
    void updateTime(int index, String timeString);
    ArrayList<MemoImage> getSortedImages();
}
