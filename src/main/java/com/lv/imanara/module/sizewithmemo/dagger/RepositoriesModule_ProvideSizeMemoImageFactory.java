/*
 * Wraps RepositoriesModule.provideSizeMemoImage as a Factory. The instance form reads a Context
 * from contextProvider on each get() and passes it, with the module, to the static
 * provideSizeMemoImage. The component skips the provider and calls that static method with its
 * stored Context.
 */
package com.lv.imanara.module.sizewithmemo.dagger;

import android.content.Context;

import com.lv.imanara.module.sizewithmemo.repositories.SizeMemoImage;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings("unchecked")
public final class RepositoriesModule_ProvideSizeMemoImageFactory implements Factory<SizeMemoImage> {
  private final RepositoriesModule module;

  /**
   * This provider is queried again on every get(). A provider that returns different contexts
   * therefore yields repositories built on different contexts.
   */
  private final Provider<Context> contextProvider;

  public RepositoriesModule_ProvideSizeMemoImageFactory(RepositoriesModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public SizeMemoImage get() {
    return provideSizeMemoImage(module, contextProvider.get());
  }

  public static RepositoriesModule_ProvideSizeMemoImageFactory create(RepositoriesModule module, Provider<Context> contextProvider) {
    return new RepositoriesModule_ProvideSizeMemoImageFactory(module, contextProvider);
  }

  public static SizeMemoImage provideSizeMemoImage(RepositoriesModule instance, Context context) {
    // A null from the module fails here with a NullPointerException and never reaches an injected
    // field.
    return Preconditions.checkNotNull(instance.provideSizeMemoImage(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
