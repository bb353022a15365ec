/*
 * Gives DbStore a fixed database file name and schema version 1; both are constants on every call.
 */
package com.lv.imanara.module.sizewithmemo.app_settings;

import com.lv.imanara.module.sizewithmemo.db.DbStore;

public class ApplicationSizeWithMemoStore extends DbStore {
    public ApplicationSizeWithMemoStore() {
    }

    @Override
    public String getStoreName() {
        return "Garvafen_extension.db";
    }

    @Override
    public int getStoreVersion() {
        return 1;
    }
}
