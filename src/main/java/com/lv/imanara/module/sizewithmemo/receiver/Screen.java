/*
 * Screens that ScreenReceiver broadcasts, sent as Serializable intent extras.
 */
package com.lv.imanara.module.sizewithmemo.receiver;

public enum Screen {
	MemoHistory,
	MemoView,
}
