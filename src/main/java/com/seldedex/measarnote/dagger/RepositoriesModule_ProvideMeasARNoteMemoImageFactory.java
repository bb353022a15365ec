/*
 * Supplies MeasARNoteMemoImage instances by asking contextProvider for a Context on each get() and
 * passing it, together with the stored RepositoriesModule, to provideMeasARNoteMemoImage. The
 * static create() wires a factory from a module and provider, while the static provider method
 * lets code with a Context skip the factory.
 */
package com.seldedex.measarnote.dagger;

import android.content.Context;

import com.seldedex.measarnote.repositories.MeasARNoteMemoImage;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoriesModule_ProvideMeasARNoteMemoImageFactory implements Factory<MeasARNoteMemoImage> {
  private final RepositoriesModule module;

  private final Provider<Context> contextProvider;

  public RepositoriesModule_ProvideMeasARNoteMemoImageFactory(RepositoriesModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public MeasARNoteMemoImage get() {
    return provideMeasARNoteMemoImage(module, contextProvider.get());
  }

  public static RepositoriesModule_ProvideMeasARNoteMemoImageFactory create(RepositoriesModule module, Provider<Context> contextProvider) {
    return new RepositoriesModule_ProvideMeasARNoteMemoImageFactory(module, contextProvider);
  }

  public static MeasARNoteMemoImage provideMeasARNoteMemoImage(RepositoriesModule instance, Context context) {
    // checkNotNullFromProvides throws NullPointerException when the module method returns null, so
    // a null value never reaches an injection point.
    return Preconditions.checkNotNullFromProvides(instance.provideMeasARNoteMemoImage(context));
  }
}
