/*
 * Wraps RepositoriesModule.provideSizeMemoStore as a Factory. No Context is needed. Both get() and
 * the static method call the module and reject null. The component uses the static method both for
 * MemoHistoryActivity and for its public getSizeMemoStore().
 */
package com.lv.imanara.module.sizewithmemo.dagger;

import com.lv.imanara.module.sizewithmemo.repositories.SizeMemoStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings("unchecked")
public final class RepositoriesModule_ProvideSizeMemoStoreFactory implements Factory<SizeMemoStore> {
  private final RepositoriesModule module;

  public RepositoriesModule_ProvideSizeMemoStoreFactory(RepositoriesModule module) {
    this.module = module;
  }

  @Override
  public SizeMemoStore get() {
    return provideSizeMemoStore(module);
  }

  public static RepositoriesModule_ProvideSizeMemoStoreFactory create(RepositoriesModule module) {
    return new RepositoriesModule_ProvideSizeMemoStoreFactory(module);
  }

  public static SizeMemoStore provideSizeMemoStore(RepositoriesModule instance) {
    // Each call yields a new ApplicationSizeWithMemoStore, checked so that a null return throws.
    return Preconditions.checkNotNull(instance.provideSizeMemoStore(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
