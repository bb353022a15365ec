/*
 * Minimal drawable and touchable unit: drawing and touch handling do nothing by default, and
 * subclasses must supply hit testing, focus handling and a type. It also holds the shared focus
 * levels and the index layout of position arrays.
 */
package com.lv.imanara.module.sizewithmemo.edit.item;

import android.graphics.Canvas;
import android.view.MotionEvent;

public abstract class Task {
	public static final int NOT_DB_SAVED = -1;

	public static final int INDEX_START_X = 0;
	public static final int INDEX_START_Y = 1;
	public static final int INDEX_STOP_X = 2;
	public static final int INDEX_STOP_Y = 3;

	/**
	 * Focus levels: Item's updateFocus counts from NOT_FOCUS up to ALREADY_FOCUS and stops there.
	 */
	public static final int NOT_FOCUS = 0;
	public static final int ALREADY_FOCUS = 2;

	public void onDraw(Canvas canvas) {

	}

	/**
	 * By default the event is reported as handled and nothing else happens.
	 */
	public boolean onTouch(MotionEvent event) {
		return true;
	}

	public abstract boolean isTouched(MotionEvent event);

	public abstract Task updateFocus();

	public abstract void setFocus(int id);

	public abstract int getFocus();

	public abstract Item.eType getType();
}
