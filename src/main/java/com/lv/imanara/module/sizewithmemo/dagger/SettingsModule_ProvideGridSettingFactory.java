/*
 * Supplies a GridSetting to the injection graph by calling the no-argument method on the held
 * SettingsModule. The static helpers build the factory or run the provision step directly.
 */
package com.lv.imanara.module.sizewithmemo.dagger;

import com.lv.imanara.module.sizewithmemo.settings.GridSetting;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SettingsModule_ProvideGridSettingFactory implements Factory<GridSetting> {
  private final SettingsModule module;

  public SettingsModule_ProvideGridSettingFactory(SettingsModule module) {
    this.module = module;
  }

  @Override
  public GridSetting get() {
    return provideGridSetting(module);
  }

  public static SettingsModule_ProvideGridSettingFactory create(SettingsModule module) {
    return new SettingsModule_ProvideGridSettingFactory(module);
  }

  public static GridSetting provideGridSetting(SettingsModule instance) {
    // Each call asks the module afresh; a null result throws a NullPointerException with this
    // message.
    return Preconditions.checkNotNull(instance.provideGridSetting(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
