/*
 * Contract for a memo store that saves memos with a Context and reports its name and version.
 */
package com.lv.imanara.module.sizewithmemo.repositories;

import android.content.Context;

public interface SizeMemoStore {
    void storeMemo(Context context, String shortTitle, boolean backUpdate, String tag);

    String getStoreName();

    int getStoreVersion();
}
