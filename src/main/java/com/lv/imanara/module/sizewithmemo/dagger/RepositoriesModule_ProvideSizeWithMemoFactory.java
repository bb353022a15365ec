/*
 * Wraps RepositoriesModule.provideSizeWithMemo as a Factory. get() fetches a Context from the
 * stored provider and hands it with the module to the static provideSizeWithMemo. The component
 * calls that static method directly with its own Context for MemoActivity and ItemManager.
 */
package com.lv.imanara.module.sizewithmemo.dagger;

import android.content.Context;

import com.lv.imanara.module.sizewithmemo.repositories.SizeWithMemo;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings("unchecked")
public final class RepositoriesModule_ProvideSizeWithMemoFactory implements Factory<SizeWithMemo> {
  private final RepositoriesModule module;

  /**
   * This provider is read on every get(), not once at construction, so each product uses whatever
   * Context it supplies at that moment.
   */
  private final Provider<Context> contextProvider;

  public RepositoriesModule_ProvideSizeWithMemoFactory(RepositoriesModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public SizeWithMemo get() {
    return provideSizeWithMemo(module, contextProvider.get());
  }

  public static RepositoriesModule_ProvideSizeWithMemoFactory create(RepositoriesModule module, Provider<Context> contextProvider) {
    return new RepositoriesModule_ProvideSizeWithMemoFactory(module, contextProvider);
  }

  public static SizeWithMemo provideSizeWithMemo(RepositoriesModule instance, Context context) {
    // A null result from the module throws here with the given message.
    return Preconditions.checkNotNull(instance.provideSizeWithMemo(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
