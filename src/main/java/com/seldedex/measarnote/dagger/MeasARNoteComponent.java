/*
 * Declares the dependency graph contract: its three modules, a builder that binds a Context
 * instance, member-injection methods for eleven target types and one provision method for the memo
 * store. DaggerMeasARNoteComponent implements this contract; callers obtain it through its builder
 * method, set the context, call build, and then pass each target to inject.
 */
package com.seldedex.measarnote.dagger;

import android.content.Context;

import com.seldedex.measarnote.ARMeasureActivity;
import com.seldedex.measarnote.BitmapSaveService;
import com.seldedex.measarnote.MemoImageActivity;
import com.seldedex.measarnote.MemoListActivity;
import com.seldedex.measarnote.edit.ItemManager;
import com.seldedex.measarnote.edit.MeasARNoteSurfaceView;
import com.seldedex.measarnote.edit.MemoImageEditFragment;
import com.seldedex.measarnote.edit.item.Item;
import com.seldedex.measarnote.repositories.MeasARNoteMemoStore;
import com.seldedex.measarnote.utility.Utils;
import com.seldedex.measarnote.viewer.MemoImageViewFragment;
import com.seldedex.measarnote.viewer.MemoImageViewTopFragment;

import dagger.BindsInstance;
import dagger.Component;

@Component(modules = {
    SettingsModule.class,
    RepositoriesModule.class,
    UtilitiesModule.class,
})
public interface MeasARNoteComponent {
  @Component.Builder
  interface Builder {
    /**
     * Binding the Context here makes it available to every module provide method that needs one.
     */
    @BindsInstance
    Builder context(Context context);

    MeasARNoteComponent build();
  }

  // Each inject fills the fields of an object that already exists; the overload is chosen by the
  // argument's static type at compile time.
  void inject(MemoListActivity target);

  void inject(MemoImageActivity target);

  void inject(MemoImageViewTopFragment target);

  void inject(MemoImageViewFragment target);

  void inject(MemoImageEditFragment target);

  void inject(Utils target);

  void inject(BitmapSaveService service);

  void inject(Item item);

  void inject(MeasARNoteSurfaceView view);

  void inject(ItemManager itemManager);

  void inject(ARMeasureActivity activity);

  // Provision method: returns a memo store directly, without injecting any target.
  MeasARNoteMemoStore getMeasARNoteMemoStore();
}
