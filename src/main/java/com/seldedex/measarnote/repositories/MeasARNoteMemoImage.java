package com.seldedex.measarnote.repositories;

import com.seldedex.measarnote.adapter.MemoImage;

import java.util.ArrayList;
import java.util.List;

/**
 * 複数のメモ本体の画像を保持する。
 */
public interface MeasARNoteMemoImage {

    /**
     * メモ画像 登録
     *
     * @param imageList　メモ画像のリスト
     */
    void add(List<MemoImage> imageList);

    /**
     * メモ画像 取得
     * @return ソート済みのメモ画像リスト
     */
    ArrayList<MemoImage> getSortedImages();

    /** メモ画像削除 */
    void delete(int imageId);

    /**
     * Number of memo images currently held.
     */
    int getImagesCount();

    /**
     * imageTime is passed as a string; this interface enforces no format.
     */
    void updateTime(int imageId, String imageTime);
}
