/*
 * Supplies an ImageViewEditSetting, under the provider name provideImageEditViewSetting, by
 * calling that no-argument method on the held SettingsModule. The static helpers build the factory
 * or run the provision step directly.
 */
package com.lv.imanara.module.sizewithmemo.dagger;

import com.lv.imanara.module.sizewithmemo.settings.ImageViewEditSetting;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SettingsModule_ProvideImageEditViewSettingFactory implements Factory<ImageViewEditSetting> {
  private final SettingsModule module;

  public SettingsModule_ProvideImageEditViewSettingFactory(SettingsModule module) {
    this.module = module;
  }

  @Override
  public ImageViewEditSetting get() {
    return provideImageEditViewSetting(module);
  }

  public static SettingsModule_ProvideImageEditViewSettingFactory create(SettingsModule module) {
    return new SettingsModule_ProvideImageEditViewSettingFactory(module);
  }

  public static ImageViewEditSetting provideImageEditViewSetting(SettingsModule instance) {
    // Each call asks the module afresh, with nothing cached here; a null result throws a
    // NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideImageEditViewSetting(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
