/*
 * Supplies the database file name and version, and saves a memo image as a single row stamped with
 * the current time. storeMemo wraps its arguments in a MemoImage and hands it to
 * DbMeasARNoteMemoImage.add, which opens and closes the database itself.
 */
package com.seldedex.measarnote.db;

import android.content.Context;

import com.seldedex.measarnote.adapter.MemoImage;
import com.seldedex.measarnote.repositories.MeasARNoteMemoStore;
import com.seldedex.measarnote.utility.TimeUtil;

import java.util.Collections;

public class DbStore implements MeasARNoteMemoStore {
    @Override
    public String getStoreName() {
        return "size_with_memo_extension.db";
    }

    @Override
    public int getStoreVersion() {
        // A helper opened with a higher version than the one stored in the file runs its
        // onUpgrade.
        return 1;
    }

    @Override
    public void storeMemo(Context context, String savedImagePath, boolean flagFreeze, String thumbnailPath) {
        MemoImage memoImage = new MemoImage();
        memoImage.setPath(savedImagePath);
        memoImage.setEditable(flagFreeze);
        memoImage.setUpdateTime(TimeUtil.getCurrentTime());
        memoImage.setThumbnailPath(thumbnailPath);
        new DbMeasARNoteMemoImage(context).add(Collections.singletonList(memoImage));
    }

}
