/*
 * Dagger members injector that sets EventReceiver's package-visible mListener. injectMembers takes
 * a value from the provider on every call, while injectMListener assigns a value passed in
 * directly. EventReceiver's constructor triggers this through the component's inject.
 */
package com.lv.imanara.module.sizewithmemo.receiver;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EventReceiver_MembersInjector implements MembersInjector<EventReceiver> {
  private final Provider<EventReceiver.OnEventReceiveListener> mListenerProvider;

  public EventReceiver_MembersInjector(Provider<EventReceiver.OnEventReceiveListener> mListenerProvider) {
    this.mListenerProvider = mListenerProvider;
  }

  public static MembersInjector<EventReceiver> create(Provider<EventReceiver.OnEventReceiveListener> mListenerProvider) {
    return new EventReceiver_MembersInjector(mListenerProvider);
  }

  @Override
  public void injectMembers(EventReceiver instance) {
    injectMListener(instance, mListenerProvider.get());
  }

  public static void injectMListener(EventReceiver instance, EventReceiver.OnEventReceiveListener mListener) {
    instance.mListener = mListener;
  }
}
