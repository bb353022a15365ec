/*
 * Each time injectMembers runs, takes one ImageSetting from its Provider and writes it into a
 * BitmapSaveService's mImageSetting field. create only wraps the constructor. injectMembers hands
 * the write to the static injectMImageSetting, which can also be called on its own with an
 * ImageSetting already in hand.
 */
package com.seldedex.measarnote;

import com.seldedex.measarnote.settings.ImageSetting;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * BitmapSaveService用のDIクラスです。
 * {@inheritDoc}
 */
public final class BitmapSaveService_MembersInjector implements MembersInjector<BitmapSaveService> {

    /**
     * Bitmapの設定のProvider.
     */
    private final Provider<ImageSetting> mImageSettingProvider;

    /**
     * コンストラクタ
     * @param mImageSetting Bitmapの設定のProvider.
     */
    public BitmapSaveService_MembersInjector(
            final Provider<ImageSetting> mImageSetting) {
        mImageSettingProvider = mImageSetting;
    }

    /**
     * インスタンス生成メソッド
     * @param mImageSetting Bitmapの設定のProvider.
     * @return インスタンス.
     */
    public static MembersInjector<BitmapSaveService> create(
            final Provider<ImageSetting> mImageSetting
            ) {
        return new BitmapSaveService_MembersInjector(mImageSetting);
    }

    /**
     * インスタンスに設定クラスをセットします。
     * @param instance 注入先のサービス.
     */
    @Override
    public void injectMembers(final BitmapSaveService instance) {
        // get() is called on every injection rather than once in the constructor, so whether
        // services share one ImageSetting depends on the Provider.
        injectMImageSetting(instance, mImageSettingProvider.get());
    }

    /**
     * インスタンスにBitmap設定クラスをセットする。
     * @param instance 注入先のサービス.
     * @param imageSetting Bitmap設定クラス.
     */
    public static void injectMImageSetting(final BitmapSaveService instance,
                                           final ImageSetting imageSetting
                                   ) {
        instance.mImageSetting = imageSetting;
    }
}
