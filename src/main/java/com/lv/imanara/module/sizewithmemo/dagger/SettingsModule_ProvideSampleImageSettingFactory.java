/*
 * Supplies a SampleImageSetting to the injection graph by asking SettingsModule for one, passing
 * the Context taken from the held provider. The static create and provideSampleImageSetting
 * helpers let a caller build the factory, or run the provision step directly, without going
 * through get().
 */
package com.lv.imanara.module.sizewithmemo.dagger;

import android.content.Context;

import com.lv.imanara.module.sizewithmemo.settings.SampleImageSetting;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SettingsModule_ProvideSampleImageSettingFactory implements Factory<SampleImageSetting> {
  private final SettingsModule module;

  private final Provider<Context> contextProvider;

  public SettingsModule_ProvideSampleImageSettingFactory(
      SettingsModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public SampleImageSetting get() {
    // The Context provider is queried on every call and nothing is cached here, so each get() runs
    // the module method again.
    return provideSampleImageSetting(module, contextProvider.get());
  }

  public static SettingsModule_ProvideSampleImageSettingFactory create(
      SettingsModule module, Provider<Context> contextProvider) {
    return new SettingsModule_ProvideSampleImageSettingFactory(module, contextProvider);
  }

  public static SampleImageSetting provideSampleImageSetting(SettingsModule instance,
      Context context) {
    // If the module method returns null, checkNotNull throws a NullPointerException with this
    // message instead of handing null to the injected class.
    return Preconditions.checkNotNull(instance.provideSampleImageSetting(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
