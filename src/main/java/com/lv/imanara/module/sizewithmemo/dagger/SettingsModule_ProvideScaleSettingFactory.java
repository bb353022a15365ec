/*
 * Supplies a ScaleSetting to the injection graph by calling the no-argument method on the held
 * SettingsModule. The static helpers build the factory or run the provision step directly.
 */
package com.lv.imanara.module.sizewithmemo.dagger;

import com.lv.imanara.module.sizewithmemo.settings.ScaleSetting;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SettingsModule_ProvideScaleSettingFactory implements Factory<ScaleSetting> {
  private final SettingsModule module;

  public SettingsModule_ProvideScaleSettingFactory(SettingsModule module) {
    this.module = module;
  }

  @Override
  public ScaleSetting get() {
    return provideScaleSetting(module);
  }

  public static SettingsModule_ProvideScaleSettingFactory create(SettingsModule module) {
    return new SettingsModule_ProvideScaleSettingFactory(module);
  }

  public static ScaleSetting provideScaleSetting(SettingsModule instance) {
    // Each call asks the module afresh; a null result throws a NullPointerException carrying this
    // message.
    return Preconditions.checkNotNull(instance.provideScaleSetting(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
