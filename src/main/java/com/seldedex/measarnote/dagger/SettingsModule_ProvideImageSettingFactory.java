/*
 * Produces ImageSetting objects: get() fetches a Context from contextProvider and passes it,
 * together with the held SettingsModule, to provideImageSetting. create() builds a factory from a
 * module and provider, and the static provider method serves callers already holding a Context.
 */
package com.seldedex.measarnote.dagger;

import android.content.Context;

import com.seldedex.measarnote.settings.ImageSetting;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SettingsModule_ProvideImageSettingFactory implements Factory<ImageSetting> {
  private final SettingsModule module;

  private final Provider<Context> contextProvider;

  public SettingsModule_ProvideImageSettingFactory(SettingsModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public ImageSetting get() {
    // Each call builds a new ImageSetting, because neither this factory nor the module caches one.
    return provideImageSetting(module, contextProvider.get());
  }

  public static SettingsModule_ProvideImageSettingFactory create(SettingsModule module,
      Provider<Context> contextProvider) {
    return new SettingsModule_ProvideImageSettingFactory(module, contextProvider);
  }

  public static ImageSetting provideImageSetting(SettingsModule instance, Context context) {
    return Preconditions.checkNotNullFromProvides(instance.provideImageSetting(context));
  }
}
