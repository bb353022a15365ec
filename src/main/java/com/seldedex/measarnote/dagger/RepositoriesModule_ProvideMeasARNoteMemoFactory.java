/*
 * Supplies MeasARNoteMemo instances by taking a Context from contextProvider and handing it, with
 * the held RepositoriesModule, to the module's provideMeasARNoteMemo. create() builds a reusable
 * factory from the module and provider, and the static provideMeasARNoteMemo serves callers that
 * already hold a Context.
 */
package com.seldedex.measarnote.dagger;

import android.content.Context;

import com.seldedex.measarnote.repositories.MeasARNoteMemo;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoriesModule_ProvideMeasARNoteMemoFactory implements Factory<MeasARNoteMemo> {
  private final RepositoriesModule module;

  private final Provider<Context> contextProvider;

  public RepositoriesModule_ProvideMeasARNoteMemoFactory(RepositoriesModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public MeasARNoteMemo get() {
    // The Context is requested again on every get() call rather than captured once at
    // construction.
    return provideMeasARNoteMemo(module, contextProvider.get());
  }

  public static RepositoriesModule_ProvideMeasARNoteMemoFactory create(RepositoriesModule module, Provider<Context> contextProvider) {
    return new RepositoriesModule_ProvideMeasARNoteMemoFactory(module, contextProvider);
  }

  public static MeasARNoteMemo provideMeasARNoteMemo(RepositoriesModule instance, Context context) {
    return Preconditions.checkNotNullFromProvides(instance.provideMeasARNoteMemo(context));
  }
}
