/*
 * Carries Event values inside the app over LocalBroadcastManager. register builds an instance,
 * gets its listener from the Dagger component and subscribes it to ACTION. sendBroadcast puts the
 * event into an intent extra, and onReceive reads it back and passes it to the injected listener.
 * The caller must call unregister on the instance that register returned.
 */
package com.lv.imanara.module.sizewithmemo.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lv.imanara.module.sizewithmemo.dagger.DaggerSizeWithMemoComponent;

import javax.inject.Inject;

public class EventReceiver extends BroadcastReceiver {

	public static final String ACTION = "ACTION_EVENT_RECEIVE";
	private static final String EVENT = "EVENT_RECEIVE_EVENT";

	@Inject
	OnEventReceiveListener mListener;

	private LocalBroadcastManager mManager;

	public static EventReceiver register(@NonNull Context context) {
		return new EventReceiver(context);
	}

	/**
	 * Injection comes before registration, so mListener is set before any broadcast can reach
	 * onReceive.
	 */
	private EventReceiver(@NonNull Context context) {
		DaggerSizeWithMemoComponent.builder()
				.context(context)
				.build()
				.inject(this);
		// The application context gives the same manager instance that sendBroadcast posts to.
		mManager = LocalBroadcastManager.getInstance(context.getApplicationContext());
		final IntentFilter filter = new IntentFilter();
		filter.addAction(ACTION);
		mManager.registerReceiver(this, filter);
	}

	public void unregister() {
		mManager.unregisterReceiver(this);
	}

	public static void sendBroadcast(@NonNull Context context, Event event) {
		Intent intent = new Intent(ACTION);
		// The casts select the Serializable putExtra overload. A null event, or one outside these
		// three enums, adds no extra, so receivers get null.
		if (event instanceof Event.MemoHistory) {
			intent.putExtra(EVENT, ((Event.MemoHistory) event));
		} else if (event instanceof Event.MemoView) {
			intent.putExtra(EVENT, ((Event.MemoView) event));
		} else if (event instanceof Event.MemoEdit) {
			intent.putExtra(EVENT, ((Event.MemoEdit) event));
		}
		LocalBroadcastManager.getInstance(context.getApplicationContext())
				.sendBroadcast(intent);
	}

	/*
	 * (非 Javadoc)
	 * @see android.content.BroadcastReceiver#onReceive(android.content.Context, android.content.Intent)
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		if (!TextUtils.equals(ACTION, intent.getAction())) {
			return;
		}
		// If no extra was attached, event is null and the listener still receives it.
		Event event = (Event) intent.getSerializableExtra(EVENT);
		mListener.onEventReceive(context, event);
	}

	public interface OnEventReceiveListener {
		void onEventReceive(Context context, Event event);
	}
}
