/*
 * Gives callers the sound detector's API with no detection behind it. There is one lazily created
 * shared instance. setListener stores the listener and reports a failed initialization at once.
 * startWithMode always returns -1, and stop tells the stored listener that the state is STOPPED.
 * Only onInitializeResult and onChangeState are ever invoked from here.
 */
package com.lv.imanara.module.stamp.dummysdk;

import android.content.Context;

/**
 * The AirStamp sound (DSD) detector's interface without a detector: this build has none, so
 * initialization reports failure and nothing is ever detected.
 */
public class DSDManager {
    /**
     * Created on the first request and kept for the process; the Context passed to
     * getSharedManager is not used.
     */
    private static DSDManager sharedManager;
    /**
     * The last listener given to setListener, which stop reports to; it stays null until a
     * listener is set.
     */
    private DSDManagerListener listener;

    public enum DSDStartMode { MODE_ONLINE_LITE }

    public enum DSDState { STOPPED }

    public static class DSDError extends Exception {
        public DSDError(String message) {
            super(message);
        }
    }

    public interface DSDManagerListener {
        void onInitializeResult(boolean success, DSDError error);

        void onChangeState(DSDState state);

        void onErrorAudio(DSDError error);

        void onDetectSound();

        void onEndAuth(String digitalStampTime, String digitalStampID, String digitalStampName, String digitalStampUrl,
                       String digitalStampVideoUrl, String exhibitId, String exhibitName, String exhibitLeaflet,
                       String exhibitDescription, String exhibitURL, String exhibitImgUrl, String exhibitCategory,
                       String exhibitImgPath, DSDError error);

        void onEndAuthEncrypted(byte[] data, DSDError error);
    }

    /**
     * Synchronized, so that concurrent first calls share one instance.
     */
    public static synchronized DSDManager getSharedManager(Context context) {
        if (sharedManager == null) {
            sharedManager = new DSDManager();
        }
        return sharedManager;
    }

    public void setInterval(long interval) {
    }

    /** Reports at once that there is no detector. */
    public void setListener(DSDManagerListener listener) {
        this.listener = listener;
        // The listener is stored before this synchronous callback runs; a null listener is stored
        // and then throws NullPointerException.
        listener.onInitializeResult(false, new DSDError("no sound detector in this build"));
    }

    /**
     * All arguments are accepted and discarded.
     */
    public void setAuthInfo(String corpCode, String serviceCode, int authCheckFlag, int authReqEnc, int useType,
                            String key, String iv) {
    }

    /** @return 0 when started; never, as there is no detector */
    public int startWithMode(DSDStartMode mode) {
        return -1;
    }

    public void stop() {
        // This guard covers a stop that comes before any listener is set; every stop reports
        // STOPPED again, even though nothing was started.
        if (listener != null) {
            listener.onChangeState(DSDState.STOPPED);
        }
    }
}
