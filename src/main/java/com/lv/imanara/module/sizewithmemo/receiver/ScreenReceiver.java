/*
 * Carries Screen values inside the app over LocalBroadcastManager. register builds an instance,
 * has Dagger set its listener and subscribes it to ACTION. sendBroadcast attaches the screen as an
 * extra, and onReceive reads it back and passes it to the listener. The instance must be
 * unregistered when it is no longer needed.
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

public class ScreenReceiver extends BroadcastReceiver {

	public static final String ACTION = "ACTION_SCREEN_RECEIVE";
	private static final String SCREEN = "SCREEN_RECEIVE_SCREEN";

	@Inject
	OnScreenReceiveListener mListener;

	private LocalBroadcastManager mManager;

	public static ScreenReceiver register(@NonNull Context context) {
		return new ScreenReceiver(context);
	}

	/**
	 * The listener is injected before registration, so onReceive never runs while mListener is
	 * still unset.
	 */
	private ScreenReceiver(@NonNull Context context) {
		DaggerSizeWithMemoComponent.builder()
				.context(context)
				.build()
				.inject(this);
		mManager = LocalBroadcastManager.getInstance(context.getApplicationContext());
		final IntentFilter filter = new IntentFilter();
		filter.addAction(ACTION);
		mManager.registerReceiver(this, filter);
	}

	public void unregister() {
		mManager.unregisterReceiver(this);
	}

	public static void sendBroadcast(@NonNull Context context, Screen screen) {
		Intent intent = new Intent(ACTION);
		// A null screen is put as a null extra, so the listener receives null.
		intent.putExtra(SCREEN, screen);
		LocalBroadcastManager.getInstance(context.getApplicationContext())
				.sendBroadcast(intent);
	}

	/*
	 * (非 Javadoc)
	 * @see android.content.BroadcastReceiver#onReceive(android.content.Context, android.content.Intent)
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		// Only intents whose action equals ACTION reach the listener.
		if (!TextUtils.equals(ACTION, intent.getAction())) {
			return;
		}
		Screen screen = (Screen)intent.getSerializableExtra(SCREEN);
		mListener.onScreenReceive(context, screen);
	}

	public interface OnScreenReceiveListener {
		void onScreenReceive(Context context, Screen screen);
	}
}
