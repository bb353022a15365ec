/*
 * Supplies MeasARNoteMemoStore instances from a RepositoriesModule. Unlike the other repository
 * factories, it holds no Context provider, because the module's store method takes no arguments.
 */
package com.seldedex.measarnote.dagger;

import com.seldedex.measarnote.repositories.MeasARNoteMemoStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RepositoriesModule_ProvideMeasARNoteStoreFactory implements Factory<MeasARNoteMemoStore> {
  private final RepositoriesModule module;

  public RepositoriesModule_ProvideMeasARNoteStoreFactory(RepositoriesModule module) {
    this.module = module;
  }

  @Override
  public MeasARNoteMemoStore get() {
    return provideMeasARNoteStore(module);
  }

  public static RepositoriesModule_ProvideMeasARNoteStoreFactory create(RepositoriesModule module) {
    return new RepositoriesModule_ProvideMeasARNoteStoreFactory(module);
  }

  public static MeasARNoteMemoStore provideMeasARNoteStore(RepositoriesModule instance) {
    // A null returned by the module method raises NullPointerException here instead of reaching
    // the object being injected.
    return Preconditions.checkNotNullFromProvides(instance.provideMeasARNoteStore());
  }
}
