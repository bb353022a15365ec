/*
 * Builds ImageExportUtil objects on demand for the dependency graph. Each call to get resolves a
 * Context, a DirectorySetting and an ImageSetting from the three stored providers and hands them
 * to the module's provideImageExportUtil. The static provideImageExportUtil wraps that call in
 * checkNotNullFromProvides, so a null from the module fails here rather than later at a use site.
 * The constructor and create only store their arguments, and nothing is resolved until get runs.
 */
package com.seldedex.measarnote.dagger;

import android.content.Context;

import com.seldedex.measarnote.settings.DirectorySetting;
import com.seldedex.measarnote.settings.ImageSetting;
import com.seldedex.measarnote.utility.ImageExportUtil;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UtilitiesModule_ProvideImageExportUtilFactory implements Factory<ImageExportUtil> {
  private final UtilitiesModule module;

  private final Provider<Context> contextProvider;

  private final Provider<DirectorySetting> directorySettingProvider;

  private final Provider<ImageSetting> imageSettingProvider;

  public UtilitiesModule_ProvideImageExportUtilFactory(UtilitiesModule module,
      Provider<Context> contextProvider, Provider<DirectorySetting> directorySettingProvider,
      Provider<ImageSetting> imageSettingProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.directorySettingProvider = directorySettingProvider;
    this.imageSettingProvider = imageSettingProvider;
  }

  @Override
  public ImageExportUtil get() {
    // Every provider is asked again on each call. Whether the context and settings objects are
    // shared between results therefore depends on how those providers are scoped.
    return provideImageExportUtil(module, contextProvider.get(), directorySettingProvider.get(), imageSettingProvider.get());
  }

  public static UtilitiesModule_ProvideImageExportUtilFactory create(UtilitiesModule module,
      Provider<Context> contextProvider, Provider<DirectorySetting> directorySettingProvider,
      Provider<ImageSetting> imageSettingProvider) {
    return new UtilitiesModule_ProvideImageExportUtilFactory(module, contextProvider, directorySettingProvider, imageSettingProvider);
  }

  public static ImageExportUtil provideImageExportUtil(UtilitiesModule instance, Context context,
      DirectorySetting directorySetting, ImageSetting imageSetting) {
    return Preconditions.checkNotNullFromProvides(instance.provideImageExportUtil(context, directorySetting, imageSetting));
  }
}
