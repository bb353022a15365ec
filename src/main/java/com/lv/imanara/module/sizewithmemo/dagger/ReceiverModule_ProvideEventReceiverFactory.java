/*
 * Wraps ReceiverModule.provideEventReceiver as a Factory. Both get() and the static
 * provideEventReceiver call the module and reject a null result. The component calls the static
 * form directly; create() and get() exist for callers that need a provider object.
 */
package com.lv.imanara.module.sizewithmemo.dagger;

import com.lv.imanara.module.sizewithmemo.receiver.EventReceiver;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings("unchecked")
public final class ReceiverModule_ProvideEventReceiverFactory implements Factory<EventReceiver.OnEventReceiveListener> {
  private final ReceiverModule module;

  public ReceiverModule_ProvideEventReceiverFactory(ReceiverModule module) {
    this.module = module;
  }

  @Override
  public EventReceiver.OnEventReceiveListener get() {
    return provideEventReceiver(module);
  }

  public static ReceiverModule_ProvideEventReceiverFactory create(ReceiverModule module) {
    return new ReceiverModule_ProvideEventReceiverFactory(module);
  }

  public static EventReceiver.OnEventReceiveListener provideEventReceiver(ReceiverModule instance) {
    // If the module returns null, this throws a NullPointerException with the given message
    // instead of passing null into an injected field.
    return Preconditions.checkNotNull(instance.provideEventReceiver(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
