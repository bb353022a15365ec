/*
 * Relays a broadcast to one listener: every intent that reaches onReceive triggers exactly one
 * onUpdate call, whatever its action or extras.
 */
package com.seldedex.measarnote;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class SurfaceViewUpdateReceiver extends BroadcastReceiver {

    public static final String ACTION = "ACTION_SURFACE_VIEW_UPDATE";

    interface OnUpdateListener {
        void onUpdate();
    }

    private OnUpdateListener mListener;

    public SurfaceViewUpdateReceiver(OnUpdateListener listener) {
        this.mListener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null listener turns every broadcast into a no-op instead of throwing.
        if (mListener == null) {
            return;
        }
        mListener.onUpdate();
    }
}
