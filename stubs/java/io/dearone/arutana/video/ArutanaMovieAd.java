/*
 * Stand-in for the Arutana ad SDK's video ad (see io/dearone/arutana/Arutana.java): preload finds
 * no ad and reports it.
 */
package io.dearone.arutana.video;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import io.dearone.arutana.ArutanaErrorCode;

public class ArutanaMovieAd {

    private ArutanaMovieListener listener;

    public ArutanaMovieAd(Activity activity) {
    }

    public void setLocationId(String locationId) {
    }

    public void setBottomMargin(int margin) {
    }

    public void setEnableTestMode(boolean enable) {
    }

    public void setUserId(String userId) {
    }

    public void setAdListener(ArutanaMovieListener listener) {
        this.listener = listener;
    }

    public void preload() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.arutanaMovieFailedToReceiveAd(ArutanaErrorCode.NO_AD);
        });
    }

    /** Nothing was received, so there is nothing to show. */
    public void show() {
    }

    public void dismiss() {
    }
}
