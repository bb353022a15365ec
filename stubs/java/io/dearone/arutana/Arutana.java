/*
 * Stand-in for the Arutana ad SDK (io.dearone.arutana), which no registry here serves. It shows no
 * ads: a started banner reports that no ad was received, so the app's code around it runs.
 * Only the members custom/ad/ArutanaAdManager.kt calls.
 */
package io.dearone.arutana;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

/** The banner ad view. */
public class Arutana extends FrameLayout {

    public enum AdFrameSize { SP }

    private ArutanaListener listener;
    private boolean started;

    public Arutana(Context context) {
        super(context);
    }

    public void setLocationId(String locationId) {
    }

    public void setAdFrameSize(AdFrameSize size) {
    }

    public void setEnableTestMode(boolean enable) {
    }

    public void setUserId(String userId) {
    }

    public void setAdListener(ArutanaListener listener) {
        this.listener = listener;
    }

    /** Requests an ad; there is none, so the listener hears that none was received. */
    public void start() {
        started = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (started && listener != null) listener.onFailedToReceiveAd(ArutanaErrorCode.NO_AD);
        });
    }

    public void stop() {
        started = false;
    }
}
