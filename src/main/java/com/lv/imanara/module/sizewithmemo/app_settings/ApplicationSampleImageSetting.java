/*
 * Reads the memo_sample_images typed array and returns its drawable resource IDs as an int array
 * in the same order.
 */
package com.lv.imanara.module.sizewithmemo.app_settings;

import android.content.Context;
import android.content.res.TypedArray;

import com.garvafen.R;
import com.lv.imanara.module.sizewithmemo.settings.base.BaseSampleImageSetting;

public class ApplicationSampleImageSetting extends BaseSampleImageSetting {
    private final Context context;

    public ApplicationSampleImageSetting(Context context) {
        this.context = context;
    }

    @Override
    public int[] getImageResourceIntArray() {
        final TypedArray list = this.context.getResources().obtainTypedArray(R.array.memo_sample_images);
        final int[] ids = new int[list.length()];

        for (int i = 0; i < list.length(); i++) {
            // An entry that holds no resource gives -1.
            ids[i] = list.getResourceId(i, -1);
        }
        // Recycling frees the TypedArray, so it must come after the last read.
        list.recycle();
        return ids;
    }
}
