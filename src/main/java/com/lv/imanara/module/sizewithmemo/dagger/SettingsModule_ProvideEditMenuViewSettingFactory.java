/*
 * Supplies an EditMenuViewSetting to the injection graph by calling the no-argument method on the
 * held SettingsModule. The static helpers let a caller build the factory, or run the provision
 * step, without an instance.
 */
package com.lv.imanara.module.sizewithmemo.dagger;

import com.lv.imanara.module.sizewithmemo.settings.EditMenuViewSetting;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SettingsModule_ProvideEditMenuViewSettingFactory implements Factory<EditMenuViewSetting> {
  private final SettingsModule module;

  public SettingsModule_ProvideEditMenuViewSettingFactory(SettingsModule module) {
    this.module = module;
  }

  @Override
  public EditMenuViewSetting get() {
    return provideEditMenuViewSetting(module);
  }

  public static SettingsModule_ProvideEditMenuViewSettingFactory create(SettingsModule module) {
    return new SettingsModule_ProvideEditMenuViewSettingFactory(module);
  }

  public static EditMenuViewSetting provideEditMenuViewSetting(SettingsModule instance) {
    // Nothing is cached, so each call asks the module again; a null result throws a
    // NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideEditMenuViewSetting(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
