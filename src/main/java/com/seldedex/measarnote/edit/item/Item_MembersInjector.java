/*
 * Fills an Item's two injected settings fields from providers, calling get once on each provider
 * per injectMembers call. Item's constructor runs this through the component before it reads
 * either setting. The static helpers assign the package-private fields directly, so this class
 * must live in Item's package.
 */
package com.seldedex.measarnote.edit.item;

import com.seldedex.measarnote.settings.CommentSetting;
import com.seldedex.measarnote.settings.ScaleSetting;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class Item_MembersInjector implements MembersInjector<Item> {
    private final Provider<ScaleSetting> mScaleSettingProvider;
    private final Provider<CommentSetting> mCommentSettingProvider;

    public Item_MembersInjector(Provider<ScaleSetting> mScaleSettingProvider, Provider<CommentSetting> mCommentSettingProvider) {
        this.mScaleSettingProvider = mScaleSettingProvider;
        this.mCommentSettingProvider = mCommentSettingProvider;
    }

    public static MembersInjector<Item> create(Provider<ScaleSetting> mScaleSettingProvider, Provider<CommentSetting> mCommentSettingProvider) {
        return new Item_MembersInjector(mScaleSettingProvider, mCommentSettingProvider);
    }

    @Override
    public void injectMembers(Item instance) {
        // The scale setting is assigned before the comment setting, and neither value is checked
        // for null.
        injectMScaleSetting(instance, mScaleSettingProvider.get());
        injectMCommentSetting(instance, mCommentSettingProvider.get());
    }

    public static void injectMScaleSetting(Item instance, ScaleSetting mScaleSetting) {
        instance.mScaleSetting = mScaleSetting;
    }

    public static void injectMCommentSetting(Item instance, CommentSetting mCommentSetting) {
        instance.mCommentSetting = mCommentSetting;
    }
}
