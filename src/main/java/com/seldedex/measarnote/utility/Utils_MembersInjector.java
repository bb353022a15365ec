/*
 * Assigns the DirectorySetting dependency to a Utils instance. injectMembers asks the provider for
 * a value on each call and hands it to the static injectMDirectorySetting. That method writes
 * Utils' package-private field directly, which is why this class shares the Utils package.
 */
package com.seldedex.measarnote.utility;

import com.seldedex.measarnote.settings.DirectorySetting;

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
    injectMDirectorySetting(instance, mDirectorySettingProvider.get());
  }

  public static void injectMDirectorySetting(
      Utils instance, DirectorySetting mDirectorySetting) {
    instance.mDirectorySetting = mDirectorySetting;
  }
}
