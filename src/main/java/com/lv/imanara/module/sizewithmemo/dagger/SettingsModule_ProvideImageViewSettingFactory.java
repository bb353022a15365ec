/*
 * Supplies an ImageViewSetting to the injection graph by calling the no-argument method on the
 * held SettingsModule. The static helpers build the factory or run the provision step directly.
 */
package com.lv.imanara.module.sizewithmemo.dagger;

import com.lv.imanara.module.sizewithmemo.settings.ImageViewSetting;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SettingsModule_ProvideImageViewSettingFactory implements Factory<ImageViewSetting> {
  private final SettingsModule module;

  public SettingsModule_ProvideImageViewSettingFactory(SettingsModule module) {
    this.module = module;
  }

  @Override
  public ImageViewSetting get() {
    return provideImageViewSetting(module);
  }

  public static SettingsModule_ProvideImageViewSettingFactory create(SettingsModule module) {
    return new SettingsModule_ProvideImageViewSettingFactory(module);
  }

  public static ImageViewSetting provideImageViewSetting(SettingsModule instance) {
    // Nothing is cached, so each call asks the module again; a null result throws a
    // NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideImageViewSetting(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
