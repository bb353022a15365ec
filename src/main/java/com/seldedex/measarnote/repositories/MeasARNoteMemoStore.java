package com.seldedex.measarnote.repositories;

import android.content.Context;

/**
 * メモ保存インターフェース
 */
public interface MeasARNoteMemoStore {
    /**
     * インターフェースの実装バージョン取得
     * @return 整数
     */
    public int getStoreVersion();

    /**
     * インターフェースの実装定義名 取得
     * @return 文字列
     */
    public String getStoreName();

    /**
     * メモ保存
     *
     * @param context　アプリケーションコンテキスト
     * @param memoName　メモ名の文字列
     * @param fromImport　import実行の場合 true
     * @param memoBitmapFileName メモ画像ファイル名
     */
    public void storeMemo(Context context, String memoName, boolean fromImport, String memoBitmapFileName);

}
