/*
 * Produces GridSetting objects by requesting a Context from contextProvider and passing it, with
 * the stored SettingsModule, to provideGridSetting. The static create() builds a factory from a
 * module and provider, and the static provider method is for callers that already hold a Context.
 */
package com.seldedex.measarnote.dagger;

import android.content.Context;

import com.seldedex.measarnote.settings.GridSetting;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SettingsModule_ProvideGridSettingFactory implements Factory<GridSetting> {
  private final SettingsModule module;

  private final Provider<Context> contextProvider;

  public SettingsModule_ProvideGridSettingFactory(SettingsModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public GridSetting get() {
    return provideGridSetting(module, contextProvider.get());
  }

  public static SettingsModule_ProvideGridSettingFactory create(SettingsModule module,
      Provider<Context> contextProvider) {
    return new SettingsModule_ProvideGridSettingFactory(module, contextProvider);
  }

  public static GridSetting provideGridSetting(SettingsModule instance, Context context) {
    // A null from the module method causes a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.provideGridSetting(context));
  }
}
