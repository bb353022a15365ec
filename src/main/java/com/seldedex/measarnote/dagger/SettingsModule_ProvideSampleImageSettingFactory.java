/*
 * Produces SampleImageSetting objects: each get() fetches a Context from contextProvider and
 * forwards it, together with the held SettingsModule, to provideSampleImageSetting. The static
 * create() builds the factory from a module and provider, and the static provider method serves
 * code that already has a Context.
 */
package com.seldedex.measarnote.dagger;

import android.content.Context;

import com.seldedex.measarnote.settings.SampleImageSetting;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SettingsModule_ProvideSampleImageSettingFactory implements Factory<SampleImageSetting> {
  private final SettingsModule module;

  private final Provider<Context> contextProvider;

  public SettingsModule_ProvideSampleImageSettingFactory(SettingsModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public SampleImageSetting get() {
    return provideSampleImageSetting(module, contextProvider.get());
  }

  public static SettingsModule_ProvideSampleImageSettingFactory create(SettingsModule module,
      Provider<Context> contextProvider) {
    return new SettingsModule_ProvideSampleImageSettingFactory(module, contextProvider);
  }

  public static SampleImageSetting provideSampleImageSetting(SettingsModule instance,
      Context context) {
    // checkNotNullFromProvides throws NullPointerException instead of returning a null setting.
    return Preconditions.checkNotNullFromProvides(instance.provideSampleImageSetting(context));
  }
}
