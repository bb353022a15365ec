/*
 * Produces GlobalSetting objects: get() fetches a Context from contextProvider and forwards it,
 * with the held SettingsModule, to provideGlobalSetting. create() wires a factory from a module
 * and provider, and the static provider method serves callers with a Context in hand.
 */
package com.seldedex.measarnote.dagger;

import android.content.Context;

import com.seldedex.measarnote.settings.GlobalSetting;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SettingsModule_ProvideGlobalSettingFactory implements Factory<GlobalSetting> {
  private final SettingsModule module;

  private final Provider<Context> contextProvider;

  public SettingsModule_ProvideGlobalSettingFactory(SettingsModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public GlobalSetting get() {
    // The Context is looked up fresh on every call, and the result is not cached.
    return provideGlobalSetting(module, contextProvider.get());
  }

  public static SettingsModule_ProvideGlobalSettingFactory create(SettingsModule module,
      Provider<Context> contextProvider) {
    return new SettingsModule_ProvideGlobalSettingFactory(module, contextProvider);
  }

  public static GlobalSetting provideGlobalSetting(SettingsModule instance, Context context) {
    return Preconditions.checkNotNullFromProvides(instance.provideGlobalSetting(context));
  }
}
