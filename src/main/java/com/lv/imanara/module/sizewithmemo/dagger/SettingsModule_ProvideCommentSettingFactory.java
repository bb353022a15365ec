/*
 * Wraps SettingsModule.provideCommentSetting as a Factory. get() and the static
 * provideCommentSetting both call the module and throw if it returns null. The component uses the
 * static method when filling MemoActivity and Item, so each gets a new comment setting.
 */
package com.lv.imanara.module.sizewithmemo.dagger;

import com.lv.imanara.module.sizewithmemo.settings.CommentSetting;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings("unchecked")
public final class SettingsModule_ProvideCommentSettingFactory implements Factory<CommentSetting> {
  private final SettingsModule module;

  public SettingsModule_ProvideCommentSettingFactory(SettingsModule module) {
    this.module = module;
  }

  @Override
  public CommentSetting get() {
    return provideCommentSetting(module);
  }

  public static SettingsModule_ProvideCommentSettingFactory create(SettingsModule module) {
    return new SettingsModule_ProvideCommentSettingFactory(module);
  }

  public static CommentSetting provideCommentSetting(SettingsModule instance) {
    // A null from the module throws here, so no injected field receives a null comment setting.
    return Preconditions.checkNotNull(instance.provideCommentSetting(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
