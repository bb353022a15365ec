/*
 * Assigns seven dependencies to a MemoListActivity's fields: the global, image, grid, memo-list
 * and sample-image settings, the memo image repository and the memo store. The instance form keeps
 * one Provider per dependency. On injectMembers it asks each provider for a value and passes it to
 * the matching static injector, which writes the field directly. The static injectors can also be
 * called on their own, as DaggerMeasARNoteComponent does with values it builds itself, leaving the
 * providers out entirely.
 */
package com.seldedex.measarnote;

import com.seldedex.measarnote.repositories.MeasARNoteMemoImage;
import com.seldedex.measarnote.repositories.MeasARNoteMemoStore;
import com.seldedex.measarnote.settings.GlobalSetting;
import com.seldedex.measarnote.settings.GridSetting;
import com.seldedex.measarnote.settings.ImageSetting;
import com.seldedex.measarnote.settings.MemoListSetting;
import com.seldedex.measarnote.settings.SampleImageSetting;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Implements Dagger's MembersInjector contract for MemoListActivity, so it fills fields of an
 * activity that already exists rather than creating one.
 */
public final class MemoListActivity_MembersInjector
        implements MembersInjector<MemoListActivity> {
    /**
     * Each provider is queried once per injectMembers call, so whether repeated injections receive
     * the same object depends on the provider and not on this class.
     */
    private final Provider<GlobalSetting> mGlobalSettingProvider;
    private final Provider<ImageSetting> mImageSettingProvider;
    private final Provider<GridSetting> mGridSettingProvider;
    private final Provider<MemoListSetting> mMemoListSettingProvider;
    private final Provider<SampleImageSetting> mSampleImageSettingProvider;
    private final Provider<MeasARNoteMemoImage> mMeasARNoteMemoImageProvider;
    private final Provider<MeasARNoteMemoStore> mMeasARNoteMemoStoreProvider;

    /**
     * Stores the providers without null checks; a null provider fails with a NullPointerException
     * only later, when injectMembers calls get on it.
     */
    public MemoListActivity_MembersInjector(
            Provider<GlobalSetting> mGlobalSettingProvider,
            Provider<ImageSetting> mImageSettingProvider,
            Provider<GridSetting> mGridSettingProvider,
            Provider<MemoListSetting> mMemoListSettingProvider,
            Provider<SampleImageSetting> mSampleImageSettingProvider,
            Provider<MeasARNoteMemoImage> mMeasARNoteMemoImageProvider,
            Provider<MeasARNoteMemoStore> mMeasARNoteMemoStoreProvider) {
        this.mGlobalSettingProvider = mGlobalSettingProvider;
        this.mImageSettingProvider = mImageSettingProvider;
        this.mGridSettingProvider = mGridSettingProvider;
        this.mMemoListSettingProvider = mMemoListSettingProvider;
        this.mSampleImageSettingProvider = mSampleImageSettingProvider;
        this.mMeasARNoteMemoImageProvider = mMeasARNoteMemoImageProvider;
        this.mMeasARNoteMemoStoreProvider = mMeasARNoteMemoStoreProvider;
    }

    /**
     * Static factory equivalent to the constructor, taking the providers in the same order.
     */
    public static MembersInjector<MemoListActivity> create(
            Provider<GlobalSetting> mGlobalSettingProvider,
            Provider<ImageSetting> mImageSettingProvider,
            Provider<GridSetting> mGridSettingProvider,
            Provider<MemoListSetting> mMemoListSettingProvider,
            Provider<SampleImageSetting> mSampleImageSettingProvider,
            Provider<MeasARNoteMemoImage> mMeasARNoteMemoImageProvider,
            Provider<MeasARNoteMemoStore> mMeasARNoteMemoStoreProvider) {
        return new MemoListActivity_MembersInjector(
                mGlobalSettingProvider,
                mImageSettingProvider,
                mGridSettingProvider,
                mMemoListSettingProvider,
                mSampleImageSettingProvider,
                mMeasARNoteMemoImageProvider,
                mMeasARNoteMemoStoreProvider);
    }

    /**
     * Calls get on each provider in field order and assigns the result at once; if a provider
     * throws, the fields before it are already set and the ones after it keep their old values.
     */
    @Override
    public void injectMembers(MemoListActivity instance) {
        injectMGlobalSetting(instance, mGlobalSettingProvider.get());
        injectMImageSetting(instance, mImageSettingProvider.get());
        injectMGridSetting(instance, mGridSettingProvider.get());
        injectMMemoListSetting(instance, mMemoListSettingProvider.get());
        injectMSampleImageSetting(instance, mSampleImageSettingProvider.get());
        injectMMeasARNoteMemoImage(instance, mMeasARNoteMemoImageProvider.get());
        injectMMeasARNoteMemoStore(instance, mMeasARNoteMemoStoreProvider.get());
    }

    /**
     * Each static injector overwrites the field unconditionally, null included, and depends on the
     * MemoListActivity field being visible from this package.
     */
    public static void injectMGlobalSetting(MemoListActivity instance,
            GlobalSetting mGlobalSetting) {
        instance.mGlobalSetting = mGlobalSetting;
    }

    public static void injectMImageSetting(MemoListActivity instance,
            ImageSetting mImageSetting) {
        instance.mImageSetting = mImageSetting;
    }

    public static void injectMGridSetting(MemoListActivity instance,
            GridSetting mGridSetting) {
        instance.mGridSetting = mGridSetting;
    }

    public static void injectMMemoListSetting(MemoListActivity instance,
            MemoListSetting mMemoListSetting) {
        instance.mMemoListSetting = mMemoListSetting;
    }

    public static void injectMSampleImageSetting(MemoListActivity instance,
            SampleImageSetting mSampleImageSetting) {
        instance.mSampleImageSetting = mSampleImageSetting;
    }

    public static void injectMMeasARNoteMemoImage(MemoListActivity instance,
            MeasARNoteMemoImage mMeasARNoteMemoImage) {
        instance.mMeasARNoteMemoImage = mMeasARNoteMemoImage;
    }

    public static void injectMMeasARNoteMemoStore(MemoListActivity instance,
            MeasARNoteMemoStore mMeasARNoteMemoStore) {
        instance.mMeasARNoteMemoStore = mMeasARNoteMemoStore;
    }
}
