/*
 * Produces ImageViewEditSetting objects, although the class and method names read ImageEditView.
 * get() asks contextProvider for a Context and forwards it, with the held SettingsModule, to
 * provideImageEditViewSetting. create() builds the factory, and the static provider method serves
 * callers with a Context.
 */
package com.seldedex.measarnote.dagger;

import android.content.Context;

import com.seldedex.measarnote.settings.ImageViewEditSetting;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SettingsModule_ProvideImageEditViewSettingFactory implements Factory<ImageViewEditSetting> {
  private final SettingsModule module;

  private final Provider<Context> contextProvider;

  public SettingsModule_ProvideImageEditViewSettingFactory(SettingsModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public ImageViewEditSetting get() {
    return provideImageEditViewSetting(module, contextProvider.get());
  }

  public static SettingsModule_ProvideImageEditViewSettingFactory create(SettingsModule module,
      Provider<Context> contextProvider) {
    return new SettingsModule_ProvideImageEditViewSettingFactory(module, contextProvider);
  }

  public static ImageViewEditSetting provideImageEditViewSetting(SettingsModule instance,
      Context context) {
    // checkNotNullFromProvides throws NullPointerException if the module hands back null.
    return Preconditions.checkNotNullFromProvides(instance.provideImageEditViewSetting(context));
  }
}
