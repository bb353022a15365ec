/*
 * Event listener that only writes each received event to the debug log. The class is not final, so
 * subclasses can override onEventReceive to act on events.
 */
package com.lv.imanara.module.sizewithmemo.receiver.base;

import android.content.Context;

import com.lv.imanara.core.base.util.LogUtil;
import com.lv.imanara.module.sizewithmemo.receiver.Event;
import com.lv.imanara.module.sizewithmemo.receiver.EventReceiver;

public class BaseEventReceiver implements EventReceiver.OnEventReceiveListener {
	@Override
	public void onEventReceive(Context context, Event event) {
		LogUtil.d("BaseEventReceiver:onEventReceive:" + event);
	}
}
