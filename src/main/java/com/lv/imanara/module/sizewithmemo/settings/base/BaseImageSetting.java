/*
 * Default image encoding: PNG with extension "png" (no leading dot), quality 100, and 256 by 256
 * thumbnails.
 */
package com.lv.imanara.module.sizewithmemo.settings.base;

import android.graphics.Bitmap;

import com.lv.imanara.module.sizewithmemo.settings.ImageSetting;
import com.lv.imanara.module.sizewithmemo.utility.GridSize;

public class BaseImageSetting implements ImageSetting {
    /**
     * One instance per setting object, returned as-is by getThumbnailSize on every call.
     */
    private GridSize mThumbnailSize = new GridSize(256, 256);

    @Override
    public Bitmap.CompressFormat getCompressFormat() {
        return Bitmap.CompressFormat.PNG;
    }

    @Override
    public GridSize getThumbnailSize() {
        return mThumbnailSize;
    }

    @Override
    public String getFileExtension() {
        return "png";
    }

    @Override
    public int getQuality() {
        return 100;
    }
}
