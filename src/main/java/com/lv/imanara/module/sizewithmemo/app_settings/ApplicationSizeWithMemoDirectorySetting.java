/*
 * Derives storage directory names from the app_identify_name string. The image directory uses the
 * string unchanged. The others lowercase it and add a suffix, so "Abc" gives "abc_memo_thumbnail",
 * "abc_memo" and "abc_memo_temp".
 */
package com.lv.imanara.module.sizewithmemo.app_settings;

import android.content.Context;

import com.garvafen.R;
import com.lv.imanara.module.sizewithmemo.settings.base.BaseDirectorySetting;

public class ApplicationSizeWithMemoDirectorySetting extends BaseDirectorySetting {
    private Context context;

    public ApplicationSizeWithMemoDirectorySetting(Context context) {
        this.context = context;
    }

    @Override
    public String getImageDirectory() {
        return this.context.getString(R.string.app_identify_name);
    }

    @Override
    public String getThumbnailDirectory() {
        return getPrefix() + "_memo_thumbnail";
    }

    @Override
    public String getSdCardImageDirectory() {
        return getPrefix() + "_memo";
    }

    @Override
    public String getTempDirectory() {
        return getPrefix() + "_memo_temp";
    }

    private String getPrefix() {
        // Reads the string again on each call; toLowerCase uses the device default locale.
        return this.context.getString(R.string.app_identify_name).toLowerCase();
    }
}
