/*
 * Sets ItemManager's two injected repository fields from Dagger providers. injectMembers asks each
 * provider for an instance and assigns it through the static helpers, which write the
 * package-private fields directly.
 */
package com.seldedex.measarnote.edit;

import com.seldedex.measarnote.repositories.MeasARNoteMemo;
import com.seldedex.measarnote.repositories.MeasARNoteMemoImage;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ItemManager_MembersInjector implements MembersInjector<ItemManager> {
    private final Provider<MeasARNoteMemoImage> mMeasARNoteMemoImageProvider;

    private final Provider<MeasARNoteMemo> mMeasARNoteMemoProvider;

    public ItemManager_MembersInjector(
            Provider<MeasARNoteMemoImage> mMeasARNoteMemoImageProvider,
            Provider<MeasARNoteMemo> mMeasARNoteMemoProvider) {
        this.mMeasARNoteMemoImageProvider = mMeasARNoteMemoImageProvider;
        this.mMeasARNoteMemoProvider = mMeasARNoteMemoProvider;
    }

    /**
     * Factory used in place of the constructor; the providers must be passed image first, then
     * memo.
     */
    public static MembersInjector<ItemManager> create(
            Provider<MeasARNoteMemoImage> mMeasARNoteMemoImageProvider,
            Provider<MeasARNoteMemo> mMeasARNoteMemoProvider) {
        return new ItemManager_MembersInjector(
                mMeasARNoteMemoImageProvider, mMeasARNoteMemoProvider);
    }

    @Override
    public void injectMembers(ItemManager instance) {
        // Both providers are asked on every call, so each injection gets whatever instances the
        // providers return at that moment.
        injectMMeasARNoteMemoImage(instance, mMeasARNoteMemoImageProvider.get());
        injectMMeasARNoteMemo(instance, mMeasARNoteMemoProvider.get());
    }

    /**
     * Writes the package-private field directly, which works because this class shares
     * ItemManager's package.
     */
    public static void injectMMeasARNoteMemoImage(
            ItemManager instance, MeasARNoteMemoImage mMeasARNoteMemoImage) {
        instance.mMeasARNoteMemoImage = mMeasARNoteMemoImage;
    }

    public static void injectMMeasARNoteMemo(
            ItemManager instance, MeasARNoteMemo mMeasARNoteMemo) {
        instance.mMeasARNoteMemo = mMeasARNoteMemo;
    }
}
