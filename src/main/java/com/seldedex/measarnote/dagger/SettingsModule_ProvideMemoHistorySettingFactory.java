/*
 * Produces MemoListSetting objects, even though the class and method names say MemoHistory. get()
 * asks contextProvider for a Context and hands it, with the held SettingsModule, to
 * provideMemoHistorySetting. create() builds the factory from a module and provider, and the
 * static provider method serves callers that already hold a Context.
 */
package com.seldedex.measarnote.dagger;

import android.content.Context;

import com.seldedex.measarnote.settings.MemoListSetting;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SettingsModule_ProvideMemoHistorySettingFactory implements Factory<MemoListSetting> {
  private final SettingsModule module;

  private final Provider<Context> contextProvider;

  public SettingsModule_ProvideMemoHistorySettingFactory(SettingsModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public MemoListSetting get() {
    return provideMemoHistorySetting(module, contextProvider.get());
  }

  public static SettingsModule_ProvideMemoHistorySettingFactory create(SettingsModule module,
      Provider<Context> contextProvider) {
    return new SettingsModule_ProvideMemoHistorySettingFactory(module, contextProvider);
  }

  public static MemoListSetting provideMemoHistorySetting(SettingsModule instance, Context context) {
    // A null result from the module raises NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.provideMemoHistorySetting(context));
  }
}
