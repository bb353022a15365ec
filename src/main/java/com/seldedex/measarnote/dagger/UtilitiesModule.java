/*
 * Builds ImageExportUtil from the Context plus the DirectorySetting and ImageSetting bindings that
 * SettingsModule provides. Dagger must resolve all three dependencies before this method runs.
 */
package com.seldedex.measarnote.dagger;

import android.content.Context;

import com.seldedex.measarnote.settings.DirectorySetting;
import com.seldedex.measarnote.settings.ImageSetting;
import com.seldedex.measarnote.utility.ImageExportUtil;

import dagger.Module;
import dagger.Provides;

@Module
class UtilitiesModule {
    @Provides
    ImageExportUtil provideImageExportUtil(Context context, DirectorySetting directorySetting, ImageSetting imageSetting) {
        return new ImageExportUtil(context, directorySetting, imageSetting);
    }
}
