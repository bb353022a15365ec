/*
 * Supplies the listeners that the event and screen receivers are injected with. Each listener
 * interface is bound to its base implementation, and every call returns a new object.
 */
package com.lv.imanara.module.sizewithmemo.dagger;

import com.lv.imanara.module.sizewithmemo.receiver.EventReceiver;
import com.lv.imanara.module.sizewithmemo.receiver.ScreenReceiver;
import com.lv.imanara.module.sizewithmemo.receiver.base.BaseEventReceiver;
import com.lv.imanara.module.sizewithmemo.receiver.base.BaseScreenReceiver;

import dagger.Module;
import dagger.Provides;

@Module
public class ReceiverModule {
  @Provides
  public EventReceiver.OnEventReceiveListener provideEventReceiver() {
    return new BaseEventReceiver();
  }

  @Provides
  public ScreenReceiver.OnScreenReceiveListener provideScreenReceiver() {
    return new BaseScreenReceiver();
  }
}
