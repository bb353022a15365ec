/*
 * Image encoding values: Bitmap compression format, quality, file extension and thumbnail
 * GridSize.
 */
package com.lv.imanara.module.sizewithmemo.settings;

import android.graphics.Bitmap;

import com.lv.imanara.module.sizewithmemo.utility.GridSize;

public interface ImageSetting {
    Bitmap.CompressFormat getCompressFormat();
    GridSize getThumbnailSize();
    String getFileExtension();
    int getQuality();
}
