/*
 * Declares the injection graph that joins SettingsModule, RepositoriesModule and ReceiverModule,
 * and the objects it can fill. A Context has to be bound through the Builder before build(),
 * because Context-taking providers, such as those for DirectorySetting and SampleImageSetting,
 * draw on it. The graph then fills @Inject fields of the activities, views, receivers, service and
 * helpers listed here, and hands out SizeMemoStore directly.
 */
package com.lv.imanara.module.sizewithmemo.dagger;

import android.content.Context;

import com.lv.imanara.module.sizewithmemo.BitmapSaveService;
import com.lv.imanara.module.sizewithmemo.MemoActivity;
import com.lv.imanara.module.sizewithmemo.MemoHistoryActivity;
import com.lv.imanara.module.sizewithmemo.adapter.ViewImageAdapter;
import com.lv.imanara.module.sizewithmemo.edit.ItemManager;
import com.lv.imanara.module.sizewithmemo.edit.SizeWithMemoSurfaceView;
import com.lv.imanara.module.sizewithmemo.edit.item.Item;
import com.lv.imanara.module.sizewithmemo.receiver.EventReceiver;
import com.lv.imanara.module.sizewithmemo.receiver.ScreenReceiver;
import com.lv.imanara.module.sizewithmemo.repositories.SizeMemoStore;
import com.lv.imanara.module.sizewithmemo.utility.Utils;

import dagger.BindsInstance;
import dagger.Component;

@Component(modules = {SettingsModule.class, RepositoriesModule.class, ReceiverModule.class})
public interface SizeWithMemoComponent {
    @Component.Builder
    interface Builder {
        /**
         * This Context is what every Provider<Context> in the graph returns; calling build()
         * without setting it throws an IllegalStateException.
         */
        @BindsInstance
        Builder context(Context context);
        SizeWithMemoComponent build();
    }

    // Each inject overload fills the @Inject fields of an object created elsewhere; those fields
    // stay null until the call is made, so it must come before they are read.
    void inject(Item item);

    void inject(ViewImageAdapter viewImageAdapter);

    void inject(SizeWithMemoSurfaceView sizeWithMemoSurfaceView);

    void inject(MemoActivity memoActivity);

    void inject(EventReceiver eventReceiver);

    void inject(ScreenReceiver screenReceiver);

    void inject(MemoHistoryActivity memoHistoryActivity);

    void inject(BitmapSaveService bitmapSaveService);

    void inject (ItemManager itemManager);

    void inject(Utils utils);

    // Gives the store straight from the component, so code that is not itself injected can still
    // reach it.
    SizeMemoStore getSizeMemoStore();
}
