/*
 * Produces EditMenuViewSetting objects by asking contextProvider for a Context and forwarding it,
 * with the stored SettingsModule, to provideEditMenuViewSetting. The static create() builds a
 * factory from a module and provider, while the static provider method serves code that already
 * has a Context.
 */
package com.seldedex.measarnote.dagger;

import android.content.Context;

import com.seldedex.measarnote.settings.EditMenuViewSetting;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SettingsModule_ProvideEditMenuViewSettingFactory implements Factory<EditMenuViewSetting> {
  private final SettingsModule module;

  private final Provider<Context> contextProvider;

  public SettingsModule_ProvideEditMenuViewSettingFactory(SettingsModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public EditMenuViewSetting get() {
    return provideEditMenuViewSetting(module, contextProvider.get());
  }

  public static SettingsModule_ProvideEditMenuViewSettingFactory create(SettingsModule module,
      Provider<Context> contextProvider) {
    return new SettingsModule_ProvideEditMenuViewSettingFactory(module, contextProvider);
  }

  public static EditMenuViewSetting provideEditMenuViewSetting(SettingsModule instance,
      Context context) {
    // If the module returns null, checkNotNullFromProvides throws NullPointerException rather than
    // letting null reach the injected object.
    return Preconditions.checkNotNullFromProvides(instance.provideEditMenuViewSetting(context));
  }
}
