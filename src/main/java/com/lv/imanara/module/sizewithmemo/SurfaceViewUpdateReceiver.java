/*
 * Broadcast receiver that passes every broadcast it receives to one listener callback, and does
 * nothing when the listener is null. ACTION names the intended action, but the intent is not
 * checked here, so filtering depends on how the receiver is registered.
 */
package com.lv.imanara.module.sizewithmemo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class SurfaceViewUpdateReceiver extends BroadcastReceiver {
    public static final String ACTION = "ACTION_SURFACE_VIEW_UPDATE";
    private OnUpdateListener mListener;

    public SurfaceViewUpdateReceiver(OnUpdateListener listener) {
        mListener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if(mListener == null) return;

        mListener.onUpdate();
    }

    interface OnUpdateListener {
        void onUpdate();
    }
}
