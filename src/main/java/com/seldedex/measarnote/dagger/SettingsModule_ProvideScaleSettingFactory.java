/*
 * Produces ScaleSetting objects by asking contextProvider for a Context and passing it, with the
 * stored SettingsModule, to provideScaleSetting. create() assembles a factory from a module and
 * provider, and the static provider method lets a caller holding a Context bypass it.
 */
package com.seldedex.measarnote.dagger;

import android.content.Context;

import com.seldedex.measarnote.settings.ScaleSetting;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SettingsModule_ProvideScaleSettingFactory implements Factory<ScaleSetting> {
  private final SettingsModule module;

  private final Provider<Context> contextProvider;

  public SettingsModule_ProvideScaleSettingFactory(SettingsModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public ScaleSetting get() {
    // The Context is fetched anew on every call, and each call returns a new ScaleSetting.
    return provideScaleSetting(module, contextProvider.get());
  }

  public static SettingsModule_ProvideScaleSettingFactory create(SettingsModule module,
      Provider<Context> contextProvider) {
    return new SettingsModule_ProvideScaleSettingFactory(module, contextProvider);
  }

  public static ScaleSetting provideScaleSetting(SettingsModule instance, Context context) {
    return Preconditions.checkNotNullFromProvides(instance.provideScaleSetting(context));
  }
}
