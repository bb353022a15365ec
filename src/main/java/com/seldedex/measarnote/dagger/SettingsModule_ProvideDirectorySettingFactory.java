/*
 * Produces DirectorySetting objects: each get() fetches a Context from contextProvider and hands
 * it, with the held SettingsModule, to provideDirectorySetting. create() builds the factory from a
 * module and provider, and the static provider method is for callers already holding a Context.
 */
package com.seldedex.measarnote.dagger;

import android.content.Context;

import com.seldedex.measarnote.settings.DirectorySetting;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SettingsModule_ProvideDirectorySettingFactory implements Factory<DirectorySetting> {
  private final SettingsModule module;

  private final Provider<Context> contextProvider;

  public SettingsModule_ProvideDirectorySettingFactory(SettingsModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public DirectorySetting get() {
    // Each call yields a separate DirectorySetting, because the module constructs one per
    // invocation.
    return provideDirectorySetting(module, contextProvider.get());
  }

  public static SettingsModule_ProvideDirectorySettingFactory create(SettingsModule module,
      Provider<Context> contextProvider) {
    return new SettingsModule_ProvideDirectorySettingFactory(module, contextProvider);
  }

  public static DirectorySetting provideDirectorySetting(SettingsModule instance, Context context) {
    return Preconditions.checkNotNullFromProvides(instance.provideDirectorySetting(context));
  }
}
