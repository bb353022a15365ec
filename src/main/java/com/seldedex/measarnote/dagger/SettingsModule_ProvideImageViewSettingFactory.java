/*
 * Produces ImageViewSetting objects by requesting a Context from contextProvider and forwarding
 * it, with the stored SettingsModule, to provideImageViewSetting. The static create() assembles a
 * factory from a module and provider, while the static provider method lets a caller that holds a
 * Context skip the factory.
 */
package com.seldedex.measarnote.dagger;

import android.content.Context;

import com.seldedex.measarnote.settings.ImageViewSetting;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SettingsModule_ProvideImageViewSettingFactory implements Factory<ImageViewSetting> {
  private final SettingsModule module;

  private final Provider<Context> contextProvider;

  public SettingsModule_ProvideImageViewSettingFactory(SettingsModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public ImageViewSetting get() {
    return provideImageViewSetting(module, contextProvider.get());
  }

  public static SettingsModule_ProvideImageViewSettingFactory create(SettingsModule module,
      Provider<Context> contextProvider) {
    return new SettingsModule_ProvideImageViewSettingFactory(module, contextProvider);
  }

  public static ImageViewSetting provideImageViewSetting(SettingsModule instance, Context context) {
    // Throws NullPointerException if the module method returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideImageViewSetting(context));
  }
}
