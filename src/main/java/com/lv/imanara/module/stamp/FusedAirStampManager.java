/*
 * Drives two air-stamp detectors, a sound-detecting DSD manager and a BLE manager, behind one
 * process-wide instance and one listener. Config strings decide which of the two exist.
 * setListener creates them, registers their SDK callbacks and sets their auth data, and each SDK
 * then reports initialization, detection and authentication through those callbacks to mListener.
 * start launches only the managers whose initialization has succeeded. Any start failure, audio
 * error or finished authentication calls stop, which halts both managers. Calls must run in the
 * order getInstance, setListener, wait for onInitializeResult(true), then start.
 */
package com.lv.imanara.module.stamp;

import android.content.Context;
import android.os.Vibrator;

import androidx.annotation.NonNull;

import com.garvafen.R;
import com.lv.imanara.core.base.manager.LiteralManager;
import com.lv.imanara.core.base.util.LogUtil;
import com.lv.imanara.module.stamp.dummysdk.AirStampBleManager;
import com.lv.imanara.module.stamp.dummysdk.DSDManager;

public class FusedAirStampManager {
    private static final long        AIRSTAMP_CHECKIN_INTERVAL     = 0;                    // Check in間隔
    private static final int         AIRSTAMP_AUTH_USE_TYPE        = 1;
    private static final int         AIRSTAMP_DSD_AUTH_CHECK_FLAG  = 2;
    private static final int         AIRSTAMP_DSD_AUTH_REQ_ENC     = 0;

    /**
     * The two managers are null when disabled by config, after BLE fails checkSystem, or after
     * their start fails.
     */
    private        DSDManager          mDSDManager;
    private        AirStampBleManager  mAirStampBleManager;
    /**
     * These flags are set only by the SDK initialization callbacks, and are cleared by setListener
     * and by a failed start.
     */
    private        boolean             mDSDManagerInitialized;
    private        boolean             mAirStampBleManagerInitialized;
    /**
     * start does nothing until setListener has run and a callback has reported success, so this
     * listener is set whenever start or a callback uses it.
     */
    private        MAAirStampManagerListener mListener;
    private final  Context             mContext;
    private final  boolean             mUseDSD;
    private final  boolean             mUseBLE;
    private static FusedAirStampManager INSTANCE;

    private FusedAirStampManager(@NonNull Context context) {
        LogUtil.d("FusedAirStampManager Construct");
        // Only the application context is stored, so the singleton does not hold on to the
        // caller's context.
        mContext = context.getApplicationContext();
        // Only the exact string "true" enables a detector; any other value, such as "TRUE" or "1",
        // leaves it disabled for the life of the process.
        mUseDSD = "true".equals(mContext.getString(R.string.airstamp_enable_dsd));
        mUseBLE = "true".equals(mContext.getString(R.string.airstamp_enable_ble));
    }

    /**
     * The first caller's application context is kept for the life of the process, and later
     * arguments are ignored.
     */
    public static FusedAirStampManager getInstance(@NonNull Context context) {
        LogUtil.d("FusedAirStampManager getInstance");
        if (INSTANCE == null) {
            INSTANCE = new FusedAirStampManager(context);
        }
        return INSTANCE;
    }

    public void start() {
        LogUtil.d("FusedAirStampManager start");
        // DSD is started only after its initialization callback has set the flag to true.
        if (mDSDManagerInitialized && null != mDSDManager) {
            int startResult = mDSDManager.startWithMode(DSDManager.DSDStartMode.MODE_ONLINE_LITE);
            LogUtil.d("mDSDManager startResult:" + startResult);
            // Any nonzero result ends up reporting airstamp_failed_start_dsd_detect_Android. For
            // example, a result of 3 passes this check, misses the three == 0 tests, enters the
            // last branch and, not being 0, takes its else path.
            if (startResult != 0) {
                if (startResult == 0) {
                    // デバイス未対応を通知
                    mListener.onError(getStr("airstamp_failed_incompatible_device"), null);
                } else if (startResult == 0) {
                    // デバイス利用状態エラーを通知
                    mListener.onError(getStr("airstamp_failed_using_earphone"), null);
                } else if (startResult == 0) {
                    // AndroidDSD起動失敗データを通知
                    mListener.onError(getStr("airstamp_failed_start_dsd_detect_Android"), null);
                } else if (startResult != 0) {
                    if (startResult == 0) {
                        mListener.onError(getStr("airstamp_failed_start_dsd_detect_Android"), null);
                    } else {
                        // AndroidDSD起動失敗データを通知
                        mListener.onError(getStr("airstamp_failed_start_dsd_detect_Android"), null);
                    }
                }
                // DSDの保持解放
                stop();
                // Clearing both the flag and the manager makes later start calls skip DSD until
                // setListener builds it again. The return also leaves BLE unstarted.
                mDSDManagerInitialized = false;
                mDSDManager = null;
                return;
            }
        }

        // BLE starts after DSD, and only once its own initialization callback has succeeded.
        if (mAirStampBleManagerInitialized && null != mAirStampBleManager) {
            boolean startResult = mAirStampBleManager.start(false);
            LogUtil.d("mAirStampBleManager startResult:" + startResult);
            if (startResult != true) {
                // BLE起動失敗を通知
                mListener.onError(getStr("airstamp_failed_start_ble_detect_Android"), null);
                // BLEの保持解放
                stop();
                mAirStampBleManagerInitialized = false;
                mAirStampBleManager = null;
            }
        }
    }

    /**
     * Stops whichever managers are non-null without touching the flags, so start can launch them
     * again later without another setListener.
     */
    public void stop() {
        LogUtil.d("FusedAirStampManager cancel");
        if (null != mDSDManager) {
            mDSDManager.stop();
        }
        if (null != mAirStampBleManager) {
            mAirStampBleManager.stop();
        }
    }

    private String getStr(String s) {
        // Maps a message key to display text through LiteralManager; these keys feed the onError
        // messages.
        return LiteralManager.getInstance().getStr(s);
    }

    public void setListener(MAAirStampManagerListener listener) {
        LogUtil.d("FusedAirStampManager setListener");
        mListener = listener;
        // Resetting the flags makes start skip both SDKs until their new initialization callbacks
        // report success.
        mDSDManagerInitialized = false;
        mAirStampBleManagerInitialized = false;

        if (mUseDSD) {
            mDSDManager = DSDManager.getSharedManager(mContext.getApplicationContext());
        } else {
            mDSDManager = null;
        }
        if (mUseBLE) {
            mAirStampBleManager = AirStampBleManager.getSharedManager(mContext.getApplicationContext());
        } else {
            mAirStampBleManager = null;
        }

        if (mDSDManager != null && mAirStampBleManager != null) {
            if (mDSDManagerInitialized && mAirStampBleManagerInitialized)
                mListener.onInitializeResult(true, null);
        } else if (mDSDManager == null) {
            if (mAirStampBleManagerInitialized)
                mListener.onInitializeResult(true, null);
        } else if (mAirStampBleManager == null) {
            if (mDSDManagerInitialized)
                mListener.onInitializeResult(true, null);
        }

        if (null != mDSDManager) {
            mDSDManager.setInterval(AIRSTAMP_CHECKIN_INTERVAL);
            // The callbacks write this singleton's fields and call mListener directly, so they see
            // whatever setListener stored most recently.
            mDSDManager.setListener(new DSDManager.DSDManagerListener() {
                @Override
                public void onInitializeResult(boolean isSuccess, DSDManager.DSDError error) {
                    LogUtil.d("DSD: onInitializeResult: " + isSuccess + " DSDError: " + error);
                    mDSDManagerInitialized = isSuccess;
                    // A failed initialization (isSuccess false) is passed on at once. With DSD alone,
                    // success is reported at once; with both managers, it is reported only after
                    // both have succeeded.
                    if (!isSuccess) {
                        mListener.onInitializeResult(false, error);
                        return;
                    }
                    // mAirStampBleManager is also null after checkSystem rejected BLE further
                    // down, so DSD then reports success on its own. With both managers present,
                    // whichever callback succeeds second sends the single success report.
                    if (mDSDManager == null || mAirStampBleManager == null) {
                        if (mAirStampBleManager == null)
                            if (mDSDManagerInitialized)
                                mListener.onInitializeResult(isSuccess, error);
                    } else {
                        if (mDSDManagerInitialized && mAirStampBleManagerInitialized)
                            mListener.onInitializeResult(isSuccess, error);
                    }
                }

                @Override
                public void onChangeState(DSDManager.DSDState dsdState) {
                    LogUtil.d("DSDManagerListener onChangeState: " + dsdState);
                }

                @Override
                public void onErrorAudio(DSDManager.DSDError error) {
                    LogUtil.d("DSDManagerListener onErrorAudio:  DSDError: " + error);
                    // AudioError通知
                    mListener.onError(null, error);
                    // DSDの停止
                    stop();
                }

                @Override
                public void onDetectSound() {
                    LogUtil.d("DSDManagerListener onDetectSound");
                    // DSD検出を通知
                    Vibrator vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
                    // Vibrates for 300 ms on each detection before telling the listener.
                    vibrator.vibrate(300);
                    mListener.onDetect();
                }

                @Override
                public void onEndAuth(final String digitalStampTime, final String digitalStampID, final String digitalStampName, final String digitalStampUrl, final String digitalStampVideoUrl,
                                      final String exhibitId, final String exhibitName, final String exhibitLeaflet, final String exhibitDescription, final String exhibitURL, final String exhibitImgUrl,
                                      final String exhibitCategory, final String exhibitImgPath, DSDManager.DSDError error) {
                    LogUtil.d("DSDManagerListener onEndAuth");
                    // 認証結果を通知
                    mListener.onEndAuth(new AirStampAuthResult(digitalStampTime, digitalStampID, digitalStampName, digitalStampUrl, digitalStampVideoUrl,
                            exhibitId, exhibitName, exhibitLeaflet, exhibitDescription, exhibitURL, exhibitImgUrl,
                            exhibitCategory, exhibitImgPath, error));
                    // DSDの停止
                    stop();
                }

                @Override
                public void onEndAuthEncrypted(byte[] bytes, DSDManager.DSDError error) {
                    LogUtil.d("DSDManagerListener onEndAuthEncrypted:  DSDError: " + error);
                }
            });

            // Credentials come from string resources, and DSD also receives the check-flag and
            // request-encoding constants that the BLE call at the end does not take.
            mDSDManager.setAuthInfo(mContext.getString(R.string.airstamp_auth_corp_code),
                    mContext.getString(R.string.airstamp_auth_service_code),
                    AIRSTAMP_DSD_AUTH_CHECK_FLAG,
                    AIRSTAMP_DSD_AUTH_REQ_ENC,
                    AIRSTAMP_AUTH_USE_TYPE,
                    mContext.getString(R.string.airstamp_auth_key),
                    mContext.getString(R.string.airstamp_auth_iv));
        }

        if (null != mAirStampBleManager) {
            // Only results 1 and 2 reject BLE; any other value carries on with setup.
            int checkResult = mAirStampBleManager.checkSystem();
            if (1 == checkResult) {
                // デバイス未対応を通知
                mListener.onError(getStr("airstamp_failed_incompatible_device"), null);
                // Dropping BLE here lets DSD, already configured above, keep running and report
                // success alone. The return skips the BLE listener and auth setup.
                mAirStampBleManager = null;
                return;
            } else if (2 == checkResult) {
                // Bluetooth無効を通知
                mListener.onError(getStr("airstamp_failed_bluetooth_disabled"), null);
                mAirStampBleManager = null;
                return;
            }

            mAirStampBleManager.setInterval(AIRSTAMP_CHECKIN_INTERVAL);
            mAirStampBleManager.setListener(new AirStampBleManager.AirStampBleManagerListener() {
                @Override
                public void onInitializeResult(boolean isSuccess, AirStampBleManager.AirStampBleError error) {
                    LogUtil.d("AirStampBleManagerListener onInitializeResult: " + isSuccess + " AirStampBleError: " + error);
                    // Mirrors the DSD callback: failures are passed on at once. Success is reported
                    // alone when only BLE is in use, or once both managers have initialized.
                    mAirStampBleManagerInitialized = isSuccess;
                    if (!isSuccess) {
                        mListener.onInitializeResult(false, error);
                        return;
                    }
                    // This mirrors the DSD check: with DSD disabled, BLE success is reported at
                    // once.
                    if (mDSDManager == null || mAirStampBleManager == null) {
                        if (mDSDManager == null)
                            if (mAirStampBleManagerInitialized)
                                mListener.onInitializeResult(isSuccess, error);
                    } else {
                        if (mDSDManagerInitialized && mAirStampBleManagerInitialized)
                            mListener.onInitializeResult(isSuccess, error);
                    }
                }

                @Override
                public void onChangeState(AirStampBleManager.AirStampBleState airStampBleState) {
                    LogUtil.d("AirStampBleManagerListener onChangeState: " + airStampBleState);
                }

                @Override
                public void onDetectBle(String uuid, String major, String minor, int rssi, String address) {
                    LogUtil.d("AirStampBleManagerListener onDetectBle");
                    // BLE検出を通知
                    Vibrator vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
                    vibrator.vibrate(300);
                    mListener.onDetect();
                }

                @Override
                public void onEndAuth(final String digitalStampTime, final String digitalStampID, final String digitalStampName, final String digitalStampUrl, final String digitalStampVideoUrl,
                                      final String exhibitId, final String exhibitName, final String exhibitLeaflet, final String exhibitDescription, final String exhibitURL, final String exhibitImgUrl,
                                      final String exhibitCategory, final String exhibitImgPath, AirStampBleManager.AirStampBleError airStampBleError) {
                    LogUtil.d("AirStampBleManagerListener onEndAuth");
                    // 認証結果を通知
                    mListener.onEndAuth(new AirStampAuthResult(digitalStampTime, digitalStampID, digitalStampName, digitalStampUrl, digitalStampVideoUrl,
                            exhibitId, exhibitName, exhibitLeaflet, exhibitDescription, exhibitURL, exhibitImgUrl,
                            exhibitCategory, exhibitImgPath, airStampBleError));
                    // BLEの停止
                    stop();
                }

                @Override
                public void onEndAuthEncrypted(byte[] bytes, AirStampBleManager.AirStampBleError airStampBleError) {
                    LogUtil.d("AirStampBleManagerListener onEndAuthEncrypted:  AirStampBleError: " + airStampBleError);
                }
            });

            // The literal 0 fills the slot where DSD gets AIRSTAMP_DSD_AUTH_CHECK_FLAG; the
            // remaining arguments match the DSD call.
            mAirStampBleManager.setAuthInfo(mContext.getString(R.string.airstamp_auth_corp_code),
                    mContext.getString(R.string.airstamp_auth_service_code),
                    0,
                    AIRSTAMP_AUTH_USE_TYPE,
                    mContext.getString(R.string.airstamp_auth_key),
                    mContext.getString(R.string.airstamp_auth_iv));
        }
    }

    /**
     * The error parameters receive DSDError or AirStampBleError objects, so both SDK error types
     * are Exception subtypes. onInitializeResult(true) may come from either SDK's callback.
     */
    interface MAAirStampManagerListener {
        void onInitializeResult(boolean isSuccess, Exception error);
        void onError(String message, Exception error);
        void onDetect();
        void onEndAuth(AirStampAuthResult result);
    }
}
