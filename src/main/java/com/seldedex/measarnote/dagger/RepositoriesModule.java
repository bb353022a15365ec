/*
 * Binds the three memo repository interfaces to concrete implementations for Dagger. The image and
 * memo repositories are built from an Android Context that the graph supplies, while the store
 * needs no arguments.
 */
package com.seldedex.measarnote.dagger;

import android.content.Context;

import com.seldedex.measarnote.app_settings.ApplicationMeasARNoteStore;
import com.seldedex.measarnote.db.DbMeasARNote;
import com.seldedex.measarnote.db.DbMeasARNoteMemoImage;
import com.seldedex.measarnote.repositories.MeasARNoteMemo;
import com.seldedex.measarnote.repositories.MeasARNoteMemoImage;
import com.seldedex.measarnote.repositories.MeasARNoteMemoStore;

import dagger.Module;
import dagger.Provides;

@Module
class RepositoriesModule {
    /**
     * No scope annotation is declared, so each injection point receives a freshly constructed
     * store object.
     */
    @Provides
    MeasARNoteMemoStore provideMeasARNoteStore() {
        return new ApplicationMeasARNoteStore();
    }

    @Provides
    MeasARNoteMemoImage provideMeasARNoteMemoImage(Context context) {
        return new DbMeasARNoteMemoImage(context);
    }

    @Provides
    MeasARNoteMemo provideMeasARNoteMemo(Context context) {
        return new DbMeasARNote(context);
    }
}
