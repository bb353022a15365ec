/*
 * Gives DbStore the file name MeasARNote_extension.db and schema version 1 for this store.
 */
package com.seldedex.measarnote.app_settings;

import com.seldedex.measarnote.db.DbStore;

public class ApplicationMeasARNoteStore extends DbStore {

    @Override
    public String getStoreName() {
        //noinspection SpellCheckingInspection
        return "MeasARNote_extension.db";
    }

    @Override
    public int getStoreVersion() {
        return 1;
    }
}
