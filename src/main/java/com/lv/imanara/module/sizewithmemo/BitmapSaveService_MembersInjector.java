/*
 * Dagger members injector that sets the ImageSetting field of a BitmapSaveService from a stored
 * Provider, or from a given value through the static method.
 */
package com.lv.imanara.module.sizewithmemo;

import com.lv.imanara.module.sizewithmemo.settings.ImageSetting;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BitmapSaveService_MembersInjector implements MembersInjector<BitmapSaveService> {
  private final Provider<ImageSetting> mImageSettingProvider;

  public BitmapSaveService_MembersInjector(Provider<ImageSetting> mImageSettingProvider) {
    this.mImageSettingProvider = mImageSettingProvider;
  }

  public static MembersInjector<BitmapSaveService> create(
      Provider<ImageSetting> mImageSettingProvider) {
    return new BitmapSaveService_MembersInjector(mImageSettingProvider);
  }

  @Override
  public void injectMembers(BitmapSaveService instance) {
    // Calls get() on every injection; whether instances share one ImageSetting depends on how the
    // component scopes it.
    instance.mImageSetting = mImageSettingProvider.get();
  }

  /**
   * Assigns a ready value without a Provider, overwriting any earlier one.
   */
  public static void injectMImageSetting(
      BitmapSaveService instance, ImageSetting mImageSetting) {
    instance.mImageSetting = mImageSetting;
  }
}
