/*
 * Screen listener that only writes each received screen to the debug log. The class is not final,
 * so subclasses can override onScreenReceive to handle screens.
 */
package com.lv.imanara.module.sizewithmemo.receiver.base;

import android.content.Context;

import com.lv.imanara.core.base.util.LogUtil;
import com.lv.imanara.module.sizewithmemo.receiver.Screen;
import com.lv.imanara.module.sizewithmemo.receiver.ScreenReceiver;

public class BaseScreenReceiver implements ScreenReceiver.OnScreenReceiveListener {
	@Override
	public void onScreenReceive(Context context, Screen screen) {
		LogUtil.d("BaseScreenReceiver:onScreenReceive:" + screen);
	}
}
