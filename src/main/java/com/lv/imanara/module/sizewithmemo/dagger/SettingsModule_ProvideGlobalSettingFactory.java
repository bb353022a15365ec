/*
 * Supplies a GlobalSetting to the injection graph by calling the no-argument method on the held
 * SettingsModule. The static helpers build the factory or run the provision step directly.
 */
package com.lv.imanara.module.sizewithmemo.dagger;

import com.lv.imanara.module.sizewithmemo.settings.GlobalSetting;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SettingsModule_ProvideGlobalSettingFactory implements Factory<GlobalSetting> {
  private final SettingsModule module;

  public SettingsModule_ProvideGlobalSettingFactory(SettingsModule module) {
    this.module = module;
  }

  @Override
  public GlobalSetting get() {
    return provideGlobalSetting(module);
  }

  public static SettingsModule_ProvideGlobalSettingFactory create(SettingsModule module) {
    return new SettingsModule_ProvideGlobalSettingFactory(module);
  }

  public static GlobalSetting provideGlobalSetting(SettingsModule instance) {
    // No caching is done here; a null from the module becomes a NullPointerException with this
    // message rather than a null field.
    return Preconditions.checkNotNull(instance.provideGlobalSetting(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
