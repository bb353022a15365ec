/*
 * Gives callers the BLE detector's API with no detection behind it. There is one lazily created
 * shared instance. checkSystem always returns 1, start always returns false, and setListener
 * reports a failed initialization immediately. The interval, auth-info and stop calls do nothing,
 * and no listener callback other than onInitializeResult is ever invoked from here.
 */
package com.lv.imanara.module.stamp.dummysdk;

import android.content.Context;

/**
 * The AirStamp Bluetooth (BLE) detector's interface without a detector: this build has none, so
 * the system check reports an unsupported device.
 */
public class AirStampBleManager {
    /** checkSystem: the device cannot detect (2 is Bluetooth off, 0 ready). */
    private static final int CHECK_UNSUPPORTED_DEVICE = 1;

    /**
     * Created on the first request and kept for the life of the process.
     */
    private static AirStampBleManager sharedManager;

    public enum AirStampBleState { STOPPED }

    public static class AirStampBleError extends Exception {
        public AirStampBleError(String message) {
            super(message);
        }
    }

    public interface AirStampBleManagerListener {
        void onInitializeResult(boolean success, AirStampBleError error);

        void onChangeState(AirStampBleState state);

        void onDetectBle(String uuid, String major, String minor, int rssi, String address);

        void onEndAuth(String digitalStampTime, String digitalStampID, String digitalStampName, String digitalStampUrl,
                       String digitalStampVideoUrl, String exhibitId, String exhibitName, String exhibitLeaflet,
                       String exhibitDescription, String exhibitURL, String exhibitImgUrl, String exhibitCategory,
                       String exhibitImgPath, AirStampBleError error);

        void onEndAuthEncrypted(byte[] data, AirStampBleError error);
    }

    /**
     * Synchronized, so that concurrent first calls still share one instance; the Context argument
     * is not used.
     */
    public static synchronized AirStampBleManager getSharedManager(Context context) {
        if (sharedManager == null) {
            sharedManager = new AirStampBleManager();
        }
        return sharedManager;
    }

    public int checkSystem() {
        return CHECK_UNSUPPORTED_DEVICE;
    }

    public void setInterval(long interval) {
    }

    public void setListener(AirStampBleManagerListener listener) {
        // The callback runs synchronously inside this call and the listener is not kept, so it
        // never hears anything more; a null listener throws NullPointerException here.
        listener.onInitializeResult(false, new AirStampBleError("no Bluetooth detector in this build"));
    }

    /**
     * All arguments are accepted and discarded.
     */
    public void setAuthInfo(String corpCode, String serviceCode, int authReqEnc, int useType, String key, String iv) {
    }

    /** @return whether detection started; never, as there is no detector */
    public boolean start(boolean continuous) {
        return false;
    }

    public void stop() {
    }
}
