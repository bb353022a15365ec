/*
 * Sets the surface view's one injected field, the memo image repository, from a Dagger provider;
 * injectMembers asks the provider and assigns the result through the static helper.
 */
package com.seldedex.measarnote.edit;

import com.seldedex.measarnote.repositories.MeasARNoteMemoImage;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MeasARNoteSurfaceView_MembersInjector implements MembersInjector<MeasARNoteSurfaceView> {
    private final Provider<MeasARNoteMemoImage> mMeasARNoteMemoImageProvider;

    public MeasARNoteSurfaceView_MembersInjector(Provider<MeasARNoteMemoImage> measARNoteMemoImageProvider) {
        mMeasARNoteMemoImageProvider = measARNoteMemoImageProvider;
    }

    public static MembersInjector<MeasARNoteSurfaceView> create(Provider<MeasARNoteMemoImage> measARNoteMemoImageProvider1) {
        return new MeasARNoteSurfaceView_MembersInjector(measARNoteMemoImageProvider1);
    }

    @Override
    public void injectMembers(MeasARNoteSurfaceView instance) {
        // The provider is asked on each call, so the view gets whatever instance it returns.
        injectMMeasARNoteMemoImage(instance, mMeasARNoteMemoImageProvider.get());
    }

    /**
     * Writes the package-private field directly, which works because both classes share a package.
     */
    public static void injectMMeasARNoteMemoImage(MeasARNoteSurfaceView instance, MeasARNoteMemoImage mMeasARNoteMemoImage) {
        instance.mMeasARNoteMemoImage = mMeasARNoteMemoImage;
    }
}
