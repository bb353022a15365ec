/*
 * Wraps ReceiverModule.provideScreenReceiver as a Factory. Both the instance get() and the static
 * provideScreenReceiver call the module and check for null. The component calls the static method
 * directly; create() builds a reusable provider object for other callers.
 */
package com.lv.imanara.module.sizewithmemo.dagger;

import com.lv.imanara.module.sizewithmemo.receiver.ScreenReceiver;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings("unchecked")
public final class ReceiverModule_ProvideScreenReceiverFactory implements Factory<ScreenReceiver.OnScreenReceiveListener> {
  private final ReceiverModule module;

  public ReceiverModule_ProvideScreenReceiverFactory(ReceiverModule module) {
    this.module = module;
  }

  @Override
  public ScreenReceiver.OnScreenReceiveListener get() {
    return provideScreenReceiver(module);
  }

  public static ReceiverModule_ProvideScreenReceiverFactory create(ReceiverModule module) {
    return new ReceiverModule_ProvideScreenReceiverFactory(module);
  }

  public static ScreenReceiver.OnScreenReceiveListener provideScreenReceiver(ReceiverModule instance) {
    // A null listener from the module fails here with the given message, so ScreenReceiver never
    // receives a null mListener through this path.
    return Preconditions.checkNotNull(instance.provideScreenReceiver(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
