/*
 * Produces ARMeasureSetting objects on demand: get() asks contextProvider for a Context and
 * forwards it, together with the held SettingsModule, to provideARMeasureSetting. The static
 * create() builds the factory from a module and provider, and the static provider method serves
 * callers that already have a Context.
 */
package com.seldedex.measarnote.dagger;

import android.content.Context;

import com.seldedex.measarnote.settings.ARMeasureSetting;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SettingsModule_ProvideARMeasureSettingFactory implements Factory<ARMeasureSetting> {
  private final SettingsModule module;

  private final Provider<Context> contextProvider;

  public SettingsModule_ProvideARMeasureSettingFactory(SettingsModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public ARMeasureSetting get() {
    return provideARMeasureSetting(module, contextProvider.get());
  }

  public static SettingsModule_ProvideARMeasureSettingFactory create(SettingsModule module,
      Provider<Context> contextProvider) {
    return new SettingsModule_ProvideARMeasureSettingFactory(module, contextProvider);
  }

  public static ARMeasureSetting provideARMeasureSetting(SettingsModule instance,
      Context context) {
    // Throws NullPointerException if the module method returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideARMeasureSetting(context));
  }
}
