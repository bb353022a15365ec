/*
 * Stand-in for the Arutana ad SDK's interstitial ad (see io/dearone/arutana/Arutana.java): preload
 * finds no ad and reports it, so the app goes on as after a failed load.
 */
package io.dearone.arutana.interstitial;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import io.dearone.arutana.ArutanaErrorCode;

public class ArutanaInterstitial {

    private ArutanaInterstitialListener listener;

    public ArutanaInterstitial(Activity activity) {
    }

    public void setLocationId(String locationId) {
    }

    public void setEnableTestMode(boolean enable) {
    }

    public void setUserId(String userId) {
    }

    public void setAdListener(ArutanaInterstitialListener listener) {
        this.listener = listener;
    }

    public void preload() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.arutanaInterstitialFailedToReceiveAd(this, ArutanaErrorCode.NO_AD);
        });
    }

    /** Nothing was received, so there is nothing to show. */
    public void show() {
    }

    public void dismiss() {
    }
}
