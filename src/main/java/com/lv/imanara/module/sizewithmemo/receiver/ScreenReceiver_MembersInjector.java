/*
 * Dagger members injector that sets ScreenReceiver's package-visible mListener. injectMembers asks
 * the provider for a value on every call, while injectMListener assigns a given value directly.
 * ScreenReceiver's constructor triggers this through the component's inject.
 */
package com.lv.imanara.module.sizewithmemo.receiver;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ScreenReceiver_MembersInjector implements MembersInjector<ScreenReceiver> {
  private final Provider<ScreenReceiver.OnScreenReceiveListener> mListenerProvider;

  public ScreenReceiver_MembersInjector(Provider<ScreenReceiver.OnScreenReceiveListener> mListenerProvider) {
    this.mListenerProvider = mListenerProvider;
  }

  public static MembersInjector<ScreenReceiver> create(Provider<ScreenReceiver.OnScreenReceiveListener> mListenerProvider) {
    return new ScreenReceiver_MembersInjector(mListenerProvider);
  }

  @Override
  public void injectMembers(ScreenReceiver instance) {
    injectMListener(instance, mListenerProvider.get());
  }

  public static void injectMListener(ScreenReceiver instance, ScreenReceiver.OnScreenReceiveListener mListener) {
    instance.mListener = mListener;
  }
}
