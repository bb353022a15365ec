/*
 * Dagger members injector that fills the mDirectorySetting field of a Utils instance.
 * injectMembers takes a new value from the held provider on each call and passes it to the static
 * injectMDirectorySetting, which can also be called directly with a ready value.
 */
package com.lv.imanara.module.sizewithmemo.utility;

import com.lv.imanara.module.sizewithmemo.settings.DirectorySetting;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class Utils_MembersInjector implements MembersInjector<Utils> {
  private final Provider<DirectorySetting> mDirectorySettingProvider;

  public Utils_MembersInjector(Provider<DirectorySetting> mDirectorySettingProvider) {
    this.mDirectorySettingProvider = mDirectorySettingProvider;
  }

  public static MembersInjector<Utils> create(
      Provider<DirectorySetting> mDirectorySettingProvider) {
    return new Utils_MembersInjector(mDirectorySettingProvider);
  }

  @Override
  public void injectMembers(Utils instance) {
    // The provider is queried on every injection, so whether instances share one DirectorySetting
    // depends on how that provider is bound.
    injectMDirectorySetting(instance, mDirectorySettingProvider.get());
  }

  public static void injectMDirectorySetting(
      Utils instance, DirectorySetting mDirectorySetting) {
    instance.mDirectorySetting = mDirectorySetting;
  }
}
