/*
 * Maps each of twelve settings interfaces to its Application-prefixed implementation, and every
 * one is built from the same Context the Dagger graph supplies. None of the provider methods
 * declares a scope, so each injection point gets its own settings object, and any consistency
 * between those objects depends on the implementations. DirectorySetting and ImageSetting from
 * this module are also fed into ImageExportUtil by UtilitiesModule.
 */
package com.seldedex.measarnote.dagger;

import android.content.Context;

import com.seldedex.measarnote.app_settings.ApplicationMeasARNoteARMeasureSetting;
import com.seldedex.measarnote.app_settings.ApplicationMeasARNoteCommentSetting;
import com.seldedex.measarnote.app_settings.ApplicationMeasARNoteDirectorySetting;
import com.seldedex.measarnote.app_settings.ApplicationMeasARNoteEditMenuViewSetting;
import com.seldedex.measarnote.app_settings.ApplicationMeasARNoteGlobalSetting;
import com.seldedex.measarnote.app_settings.ApplicationMeasARNoteGridSetting;
import com.seldedex.measarnote.app_settings.ApplicationMeasARNoteImageEditSetting;
import com.seldedex.measarnote.app_settings.ApplicationMeasARNoteImageSetting;
import com.seldedex.measarnote.app_settings.ApplicationMeasARNoteImageViewSetting;
import com.seldedex.measarnote.app_settings.ApplicationMeasARNoteMemoListSetting;
import com.seldedex.measarnote.app_settings.ApplicationMeasARNoteScaleSetting;
import com.seldedex.measarnote.app_settings.ApplicationSampleImageSetting;
import com.seldedex.measarnote.settings.ARMeasureSetting;
import com.seldedex.measarnote.settings.CommentSetting;
import com.seldedex.measarnote.settings.DirectorySetting;
import com.seldedex.measarnote.settings.EditMenuViewSetting;
import com.seldedex.measarnote.settings.GlobalSetting;
import com.seldedex.measarnote.settings.GridSetting;
import com.seldedex.measarnote.settings.ImageSetting;
import com.seldedex.measarnote.settings.ImageViewEditSetting;
import com.seldedex.measarnote.settings.ImageViewSetting;
import com.seldedex.measarnote.settings.MemoListSetting;
import com.seldedex.measarnote.settings.SampleImageSetting;
import com.seldedex.measarnote.settings.ScaleSetting;

import dagger.Module;
import dagger.Provides;

@Module
class SettingsModule {

    /**
     * Also consumed by UtilitiesModule, which needs it to construct ImageExportUtil.
     */
    @Provides
    DirectorySetting provideDirectorySetting(Context context) {
        return new ApplicationMeasARNoteDirectorySetting(context);
    }

    @Provides
    GlobalSetting provideGlobalSetting(Context context) {
        return new ApplicationMeasARNoteGlobalSetting(context);
    }

    /**
     * This is the second settings input to ImageExportUtil in UtilitiesModule, alongside
     * DirectorySetting.
     */
    @Provides
    ImageSetting provideImageSetting(Context context) {
        return new ApplicationMeasARNoteImageSetting(context);
    }

    @Provides
    GridSetting provideGridSetting(Context context) {
        return new ApplicationMeasARNoteGridSetting(context);
    }

    /**
     * The method name speaks of memo history, but the bound type is MemoListSetting. The factory
     * class SettingsModule_ProvideMemoHistorySettingFactory is named after this method, so
     * renaming the method renames that class.
     */
    @Provides
    MemoListSetting provideMemoHistorySetting(Context context) {
        return new ApplicationMeasARNoteMemoListSetting(context);
    }

    /**
     * Unlike its siblings, the implementation here is ApplicationSampleImageSetting, without
     * MeasARNote in its name.
     */
    @Provides
    SampleImageSetting provideSampleImageSetting(Context context) {
        return new ApplicationSampleImageSetting(context);
    }

    @Provides
    ARMeasureSetting provideARMeasureSetting(Context context) {
        return new ApplicationMeasARNoteARMeasureSetting(context);
    }

    @Provides
    ImageViewSetting provideImageViewSetting(Context context) {
        return new ApplicationMeasARNoteImageViewSetting(context);
    }

    /**
     * The bound type is ImageViewEditSetting and the implementation is
     * ApplicationMeasARNoteImageEditSetting. Injection points must request ImageViewEditSetting,
     * whatever the method name suggests.
     */
    @Provides
    ImageViewEditSetting provideImageEditViewSetting(Context context) {
        return new ApplicationMeasARNoteImageEditSetting(context);
    }

    @Provides
    ScaleSetting provideScaleSetting(Context context) {
        return new ApplicationMeasARNoteScaleSetting(context);
    }

    @Provides
    CommentSetting provideCommentSetting(Context context) {
        return new ApplicationMeasARNoteCommentSetting(context);
    }

    @Provides
    EditMenuViewSetting provideEditMenuViewSetting(Context context) {
        return new ApplicationMeasARNoteEditMenuViewSetting(context);
    }
}
