/*
 * Produces CommentSetting objects by pulling a Context from contextProvider and passing it, with
 * the stored SettingsModule, to provideCommentSetting. create() assembles a factory from a module
 * and provider, and the static provider method lets a caller holding a Context bypass the factory.
 */
package com.seldedex.measarnote.dagger;

import android.content.Context;

import com.seldedex.measarnote.settings.CommentSetting;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SettingsModule_ProvideCommentSettingFactory implements Factory<CommentSetting> {
  private final SettingsModule module;

  private final Provider<Context> contextProvider;

  public SettingsModule_ProvideCommentSettingFactory(SettingsModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public CommentSetting get() {
    // Each get() makes a new Context request and yields a new CommentSetting, because nothing is
    // cached here.
    return provideCommentSetting(module, contextProvider.get());
  }

  public static SettingsModule_ProvideCommentSettingFactory create(SettingsModule module,
      Provider<Context> contextProvider) {
    return new SettingsModule_ProvideCommentSettingFactory(module, contextProvider);
  }

  public static CommentSetting provideCommentSetting(SettingsModule instance, Context context) {
    return Preconditions.checkNotNullFromProvides(instance.provideCommentSetting(context));
  }
}
