/*
 * Dagger MembersInjector for Item, which assigns each provider's current value to Item's
 * package-visible @Inject fields mScaleSetting and mCommentSetting.
 */
package com.lv.imanara.module.sizewithmemo.edit.item;

import com.lv.imanara.module.sizewithmemo.settings.CommentSetting;
import com.lv.imanara.module.sizewithmemo.settings.ScaleSetting;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class Item_MembersInjector implements MembersInjector<Item> {
  private final Provider<ScaleSetting> mScaleSettingProvider;

  private final Provider<CommentSetting> mCommentSettingProvider;

  public Item_MembersInjector(
      Provider<ScaleSetting> mScaleSettingProvider,
      Provider<CommentSetting> mCommentSettingProvider) {
    this.mScaleSettingProvider = mScaleSettingProvider;
    this.mCommentSettingProvider = mCommentSettingProvider;
  }

  public static MembersInjector<Item> create(
      Provider<ScaleSetting> mScaleSettingProvider,
      Provider<CommentSetting> mCommentSettingProvider) {
    return new Item_MembersInjector(mScaleSettingProvider, mCommentSettingProvider);
  }

  @Override
  public void injectMembers(Item instance) {
    // Each call takes a value from its provider, so whether instances are shared depends on how
    // the provider is scoped.
    injectMScaleSetting(instance, mScaleSettingProvider.get());
    injectMCommentSetting(instance, mCommentSettingProvider.get());
  }

  /**
   * Writes the field directly, which works because Item's fields are package-private and this
   * class is in the same package.
   */
  public static void injectMScaleSetting(Item instance, ScaleSetting mScaleSetting) {
    instance.mScaleSetting = mScaleSetting;
  }

  public static void injectMCommentSetting(Item instance, CommentSetting mCommentSetting) {
    instance.mCommentSetting = mCommentSetting;
  }
}
