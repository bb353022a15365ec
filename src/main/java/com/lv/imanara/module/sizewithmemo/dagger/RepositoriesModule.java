/*
 * Binds the three repository interfaces. The memo store goes to an application-level
 * implementation that needs no arguments. The image and memo repositories go to database-backed
 * classes built from a Context. Every call constructs a new object, and the component never reuses
 * one.
 */
package com.lv.imanara.module.sizewithmemo.dagger;

import android.content.Context;

import com.lv.imanara.module.sizewithmemo.app_settings.ApplicationSizeWithMemoStore;
import com.lv.imanara.module.sizewithmemo.db.DbSizeMemoImage;
import com.lv.imanara.module.sizewithmemo.db.DbSizeWithMemo;
import com.lv.imanara.module.sizewithmemo.repositories.SizeMemoImage;
import com.lv.imanara.module.sizewithmemo.repositories.SizeMemoStore;
import com.lv.imanara.module.sizewithmemo.repositories.SizeWithMemo;

import dagger.Module;
import dagger.Provides;

@Module
public class RepositoriesModule {

    @Provides
    public SizeMemoStore provideSizeMemoStore() {
        return new ApplicationSizeWithMemoStore();
    }

    @Provides
    public SizeMemoImage provideSizeMemoImage(Context context) {
        return new DbSizeMemoImage(context);
    }

    @Provides
    public SizeWithMemo provideSizeWithMemo(Context context) {
        return new DbSizeWithMemo(context);
    }
}
