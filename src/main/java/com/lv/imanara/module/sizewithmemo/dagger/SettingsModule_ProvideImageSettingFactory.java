/*
 * Supplies an ImageSetting to the injection graph by calling the no-argument method on the held
 * SettingsModule. The static helpers build the factory or run the provision step directly.
 */
package com.lv.imanara.module.sizewithmemo.dagger;

import com.lv.imanara.module.sizewithmemo.settings.ImageSetting;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SettingsModule_ProvideImageSettingFactory implements Factory<ImageSetting> {
  private final SettingsModule module;

  public SettingsModule_ProvideImageSettingFactory(SettingsModule module) {
    this.module = module;
  }

  @Override
  public ImageSetting get() {
    return provideImageSetting(module);
  }

  public static SettingsModule_ProvideImageSettingFactory create(SettingsModule module) {
    return new SettingsModule_ProvideImageSettingFactory(module);
  }

  public static ImageSetting provideImageSetting(SettingsModule instance) {
    // Each call asks the module afresh; a null result throws a NullPointerException carrying this
    // message.
    return Preconditions.checkNotNull(instance.provideImageSetting(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
