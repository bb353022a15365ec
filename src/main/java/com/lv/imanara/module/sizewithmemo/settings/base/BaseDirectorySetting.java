/*
 * Default directory names for saved images, SD card saves, temporary files and thumbnails; each is
 * a single name with no path separators.
 */
package com.lv.imanara.module.sizewithmemo.settings.base;

import com.lv.imanara.module.sizewithmemo.settings.DirectorySetting;

public class BaseDirectorySetting implements DirectorySetting {
    @Override
    public String getImageDirectory() {
        return "size_with_memo";
    }

    @Override
    public String getSdCardImageDirectory() {
        return "size_with_memo_save";
    }

    @Override
    public String getTempDirectory() {
        return "size_with_memo_temp";
    }

    @Override
    public String getThumbnailDirectory() {
        return "size_with_memo_thumbnail";
    }
}
