/*
 * Fills the two @Inject fields of ViewImageAdapter from Dagger providers. injectMembers calls
 * get() once on each provider per instance. Whether two adapters share a setting depends on how
 * the provider is bound. The static inject methods write the fields directly, so those fields
 * can't be private.
 */
package com.lv.imanara.module.sizewithmemo.adapter;

import com.lv.imanara.module.sizewithmemo.settings.GridSetting;
import com.lv.imanara.module.sizewithmemo.settings.ImageSetting;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ViewImageAdapter_MembersInjector implements MembersInjector<ViewImageAdapter> {
  private final Provider<ImageSetting> mImageSettingProvider;

  private final Provider<GridSetting> mGridSettingProvider;

  public ViewImageAdapter_MembersInjector(
      Provider<ImageSetting> mImageSettingProvider,
      Provider<GridSetting> mGridSettingProvider) {
    this.mImageSettingProvider = mImageSettingProvider;
    this.mGridSettingProvider = mGridSettingProvider;
  }

  public static MembersInjector<ViewImageAdapter> create(
      Provider<ImageSetting> mImageSettingProvider,
      Provider<GridSetting> mGridSettingProvider) {
    return new ViewImageAdapter_MembersInjector(mImageSettingProvider, mGridSettingProvider);
  }

  @Override
  public void injectMembers(ViewImageAdapter instance) {
    // Image setting is written first, then grid setting.
    injectMImageSetting(instance, mImageSettingProvider.get());
    injectMGridSetting(instance, mGridSettingProvider.get());
  }

  public static void injectMImageSetting(
      ViewImageAdapter instance, ImageSetting mImageSetting) {
    // Plain field write with no check, so a null from the provider is stored as is.
    instance.mImageSetting = mImageSetting;
  }

  public static void injectMGridSetting(ViewImageAdapter instance, GridSetting mGridSetting) {
    instance.mGridSetting = mGridSetting;
  }
}
