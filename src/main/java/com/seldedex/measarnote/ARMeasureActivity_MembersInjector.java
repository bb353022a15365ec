package com.seldedex.measarnote;

import com.seldedex.measarnote.repositories.MeasARNoteMemo;
import com.seldedex.measarnote.repositories.MeasARNoteMemoImage;
import com.seldedex.measarnote.repositories.MeasARNoteMemoStore;
import com.seldedex.measarnote.settings.ARMeasureSetting;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 *  DI implementation class
 * {@inheritDoc}
 */
public final class ARMeasureActivity_MembersInjector implements MembersInjector<ARMeasureActivity> {

    /** ARMeasureSetting DI */
    private final Provider<ARMeasureSetting> arMeasureSettingProvider;

    /** MeasARNoteMemoImage DI */
    private final Provider<MeasARNoteMemoImage> measARNoteMemoImageProvider;

    /** MeasARNoteMemo DI */
    private final Provider<MeasARNoteMemo> measARNoteMemoProvider;

    /** MeasARNoteMemoStore DI */
    private final Provider<MeasARNoteMemoStore> measARNoteMemoStoreProvider;

    /**
     * constructor
     * @param arMeasureSetting ARMeasureSetting DI
     * @param measARNoteMemoImage MeasARNoteMemoImage DI
     * @param measARNoteMemo MeasARNoteMemo DI
     * @param measARNoteMemoStore MeasARNoteMemoStore DI
     */
    public ARMeasureActivity_MembersInjector(
            final Provider<ARMeasureSetting> arMeasureSetting,
            final Provider<MeasARNoteMemoImage> measARNoteMemoImage,
            final Provider<MeasARNoteMemo> measARNoteMemo,
            final Provider<MeasARNoteMemoStore> measARNoteMemoStore) {
        // Providers are stored without checks; a null one fails only when injectMembers calls get
        // on it.
        this.arMeasureSettingProvider = arMeasureSetting;
        this.measARNoteMemoImageProvider = measARNoteMemoImage;
        this.measARNoteMemoProvider = measARNoteMemo;
        this.measARNoteMemoStoreProvider = measARNoteMemoStore;
    }

    /**
     * create MembersInjector
     * @param arMeasureSetting ARMeasureSetting DI
     * @param measARNoteMemoImage MeasARNoteMemoImage DI
     * @param measARNoteMemo MeasARNoteMemo DI
     * @param measARNoteMemoStore MeasARNoteMemoStore DI
     * @return MembersInjector ARMeasureActivity
     */
    public static MembersInjector<ARMeasureActivity> create(
            final Provider<ARMeasureSetting> arMeasureSetting,
            final Provider<MeasARNoteMemoImage> measARNoteMemoImage,
            final Provider<MeasARNoteMemo> measARNoteMemo,
            final Provider<MeasARNoteMemoStore> measARNoteMemoStore) {
        // This only holds the providers; nothing is requested from them until injectMembers runs.
        return new ARMeasureActivity_MembersInjector(arMeasureSetting, measARNoteMemoImage,
                measARNoteMemo, measARNoteMemoStore);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void injectMembers(final ARMeasureActivity instance) {
        // Each call asks its provider again, so what gets injected depends on the provider's
        // scope. Fields are set in this fixed order, and a provider that throws leaves the later
        // fields unset.
        injectArMeasureSetting(instance, arMeasureSettingProvider.get());
        injectMeasARNoteMemoImage(instance, measARNoteMemoImageProvider.get());
        injectMeasARNoteMemo(instance, measARNoteMemoProvider.get());
        injectMeasARNoteMemoStore(instance, measARNoteMemoStoreProvider.get());
    }

    /**
     * set ARMeasureSetting
     * @param instance ARMeasureActivity
     * @param arMeasureSetting ARMeasureSetting DI
     */
    public static void injectArMeasureSetting(final ARMeasureActivity instance,
                                              final ARMeasureSetting arMeasureSetting) {
        // The field is assigned directly, so it must stay visible to this package. The static
        // setters can also be used without providers, for example with test doubles.
        instance.arMeasureSetting = arMeasureSetting;
    }

    /**
     * set MeasARNoteMemoImage
     * @param instance ARMeasureActivity
     * @param measARNoteMemoImage MeasARNoteMemoImage DI
     */
    public static void injectMeasARNoteMemoImage(final ARMeasureActivity instance,
                                                 final MeasARNoteMemoImage measARNoteMemoImage) {
        instance.measARNoteMemoImage = measARNoteMemoImage;
    }

    /**
     * set MeasARNoteMemo
     * @param instance ARMeasureActivity
     * @param measARNoteMemo MeasARNoteMemo DI
     */
    public static void injectMeasARNoteMemo(final ARMeasureActivity instance,
                                            final MeasARNoteMemo measARNoteMemo) {
        instance.measARNoteMemo = measARNoteMemo;
    }

    /**
     * set MeasARNoteMemoStore
     * @param instance  ARMeasureActivity
     * @param measARNoteMemoStore MeasARNoteMemoStore DI
     */
    public static void injectMeasARNoteMemoStore(final ARMeasureActivity instance,
                                                 final MeasARNoteMemoStore measARNoteMemoStore) {
        instance.measARNoteMemoStore = measARNoteMemoStore;
    }
}
