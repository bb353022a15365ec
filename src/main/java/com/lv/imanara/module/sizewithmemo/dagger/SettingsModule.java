/*
 * Binds each settings interface of the memo module to its application implementation, creating a
 * new object on every call. Only the directory and sample-image settings take the Context; the
 * other nine are built without arguments. The component reaches these methods through per-method
 * factories, so every injected field gets its own settings object. Changing a binding here changes
 * it for every class that injects that interface.
 */
package com.lv.imanara.module.sizewithmemo.dagger;

import android.content.Context;

import com.lv.imanara.module.sizewithmemo.app_settings.ApplicationSampleImageSetting;
import com.lv.imanara.module.sizewithmemo.app_settings.ApplicationSizeWithMemoCommentSetting;
import com.lv.imanara.module.sizewithmemo.app_settings.ApplicationSizeWithMemoDirectorySetting;
import com.lv.imanara.module.sizewithmemo.app_settings.ApplicationSizeWithMemoEditMenuViewSetting;
import com.lv.imanara.module.sizewithmemo.app_settings.ApplicationSizeWithMemoGlobalSetting;
import com.lv.imanara.module.sizewithmemo.app_settings.ApplicationSizeWithMemoGridSetting;
import com.lv.imanara.module.sizewithmemo.app_settings.ApplicationSizeWithMemoImageEditSetting;
import com.lv.imanara.module.sizewithmemo.app_settings.ApplicationSizeWithMemoImageSetting;
import com.lv.imanara.module.sizewithmemo.app_settings.ApplicationSizeWithMemoImageViewSetting;
import com.lv.imanara.module.sizewithmemo.app_settings.ApplicationSizeWithMemoMemoHistorySetting;
import com.lv.imanara.module.sizewithmemo.app_settings.ApplicationSizeWithMemoScaleSetting;
import com.lv.imanara.module.sizewithmemo.settings.CommentSetting;
import com.lv.imanara.module.sizewithmemo.settings.DirectorySetting;
import com.lv.imanara.module.sizewithmemo.settings.EditMenuViewSetting;
import com.lv.imanara.module.sizewithmemo.settings.GlobalSetting;
import com.lv.imanara.module.sizewithmemo.settings.GridSetting;
import com.lv.imanara.module.sizewithmemo.settings.ImageSetting;
import com.lv.imanara.module.sizewithmemo.settings.ImageViewEditSetting;
import com.lv.imanara.module.sizewithmemo.settings.ImageViewSetting;
import com.lv.imanara.module.sizewithmemo.settings.MemoHistorySetting;
import com.lv.imanara.module.sizewithmemo.settings.SampleImageSetting;
import com.lv.imanara.module.sizewithmemo.settings.ScaleSetting;

import dagger.Module;
import dagger.Provides;

@Module
public class SettingsModule
{
    /**
     * Built from the component's Context. MemoActivity and Utils receive separate instances from
     * separate calls.
     */
    @Provides
    public DirectorySetting provideDirectorySetting(Context context)
    {
        return new ApplicationSizeWithMemoDirectorySetting(context);
    }

    /**
     * Injected into both MemoActivity and MemoHistoryActivity, each getting a distinct object.
     */
    @Provides
    public GlobalSetting provideGlobalSetting()
    {
        return new ApplicationSizeWithMemoGlobalSetting();
    }

    /**
     * Requested by MemoActivity, ViewImageAdapter and BitmapSaveService, and each gets its own
     * instance.
     */
    @Provides
    public ImageSetting provideImageSetting()
    {
        return new ApplicationSizeWithMemoImageSetting();
    }

    /**
     * Used by MemoHistoryActivity and ViewImageAdapter.
     */
    @Provides
    public GridSetting provideGridSetting()
    {
        return new ApplicationSizeWithMemoGridSetting();
    }

    @Provides
    public MemoHistorySetting provideMemoHistorySetting()
    {
        return new ApplicationSizeWithMemoMemoHistorySetting();
    }

    /**
     * Also built from the Context; it is injected only into MemoHistoryActivity.
     */
    @Provides
    public SampleImageSetting provideSampleImageSetting(Context context)
    {
        return new ApplicationSampleImageSetting(context);
    }

    @Provides
    public ImageViewSetting provideImageViewSetting()
    {
        return new ApplicationSizeWithMemoImageViewSetting();
    }

    /**
     * The component calls this method through SettingsModule_ProvideImageEditViewSettingFactory
     * and feeds the result to MemoActivity's mImageViewEditSetting, so renaming it affects that
     * factory too.
     */
    @Provides
    public ImageViewEditSetting provideImageEditViewSetting()
    {
        return new ApplicationSizeWithMemoImageEditSetting();
    }

    /**
     * MemoActivity and Item each receive their own scale setting from this method.
     */
    @Provides
    public ScaleSetting provideScaleSetting()
    {
        return new ApplicationSizeWithMemoScaleSetting();
    }

    /**
     * Like the scale setting, this is injected into both MemoActivity and Item.
     */
    @Provides
    public CommentSetting provideCommentSetting() {
        return new ApplicationSizeWithMemoCommentSetting();
    }

    /**
     * Used only by MemoActivity.
     */
    @Provides
    public EditMenuViewSetting provideEditMenuViewSetting() {
        return new ApplicationSizeWithMemoEditMenuViewSetting();
    }
}
