/*
 * Runs actions on MAActivity only once the Android runtime permissions they need are held. Each
 * ...WithPermissionCheck method runs the action at once if PermissionUtils reports that all of its
 * permissions are granted. Otherwise it stores a pending GrantableRequest in a static slot and
 * asks the system, tagging the request with a code. The activity must forward its permission
 * result to onRequestPermissionsResult, which matches the code, then either grants the pending
 * request, which runs the action with the saved PermissionsCallback, or calls the activity's
 * matching onDenied... method, and then clears the slot. Pending requests hold the activity only
 * through a WeakReference, so the static slots do not keep a destroyed activity alive.
 */
package com.lv.imanara.core.base.logic;

import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

final class MAActivityPermissionsDispatcher {

    /**
     * Request codes 1 through 8 are distinct, so onRequestPermissionsResult can route each result
     * back to the method that asked. Codes 1 and 5 both request POST_NOTIFICATIONS but lead to
     * different follow-ups, initFCMUtil versus onNeedsPostNotifications.
     */
    private static final int REQUEST_INITFCMUTIL = 1;

    private static final String[] PERMISSION_INITFCMUTIL = new String[]{"android.permission.POST_NOTIFICATIONS"};

    private static final int REQUEST_ONNEEDREADEXTERNALSTORAGE = 2;

    private static final String[] PERMISSION_ONNEEDREADEXTERNALSTORAGE = new String[]{"android.permission.READ_EXTERNAL_STORAGE"};

    /**
     * Pending slot for the read-storage request. It is filled when a request goes to the system
     * and is consumed and cleared when the matching result returns. There is one slot per request
     * kind, so a second call before the first result replaces the first callback, and only the
     * later one runs.
     */
    private static GrantableRequest PENDING_ONNEEDREADEXTERNALSTORAGE;

    private static final int REQUEST_ONNEEDSACCESSFINELOCATION = 3;

    /**
     * Both location permissions are required: hasSelfPermissions and verifyPermissions pass only
     * when every entry in the array is granted, so granting coarse alone is handled as a denial.
     */
    private static final String[] PERMISSION_ONNEEDSACCESSFINELOCATION = new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};

    private static GrantableRequest PENDING_ONNEEDSACCESSFINELOCATION;

    private static final int REQUEST_ONNEEDSCAMERA = 4;

    private static final String[] PERMISSION_ONNEEDSCAMERA = new String[]{"android.permission.CAMERA"};

    private static GrantableRequest PENDING_ONNEEDSCAMERA;

    private static final int REQUEST_ONNEEDSPOSTNOTIFICATIONS = 5;

    private static final String[] PERMISSION_ONNEEDSPOSTNOTIFICATIONS = new String[]{"android.permission.POST_NOTIFICATIONS"};

    private static GrantableRequest PENDING_ONNEEDSPOSTNOTIFICATIONS;

    private static final int REQUEST_ONNEEDSREADMEDIAIMAGES = 6;

    private static final String[] PERMISSION_ONNEEDSREADMEDIAIMAGES = new String[]{"android.permission.READ_MEDIA_IMAGES"};

    private static GrantableRequest PENDING_ONNEEDSREADMEDIAIMAGES;

    private static final int REQUEST_ONNEEDSRECORDAUDIO = 7;

    private static final String[] PERMISSION_ONNEEDSRECORDAUDIO = new String[]{"android.permission.RECORD_AUDIO"};

    private static GrantableRequest PENDING_ONNEEDSRECORDAUDIO;

    private static final int REQUEST_ONNEEDSWRITEEXTERNALSTORAGE = 8;

    private static final String[] PERMISSION_ONNEEDSWRITEEXTERNALSTORAGE = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};

    private static GrantableRequest PENDING_ONNEEDSWRITEEXTERNALSTORAGE;

    /**
     * Only static members are used, so no instance is ever created.
     */
    private MAActivityPermissionsDispatcher() {
    }

    /**
     * The fast path runs the action synchronously with pc. The slow path fills the pending slot
     * before calling requestPermissions, because the result arrives later through
     * onRequestPermissionsResult, and that handler reads the slot to resume the action.
     */
    static void onNeedsAccessFineLocationWithPermissionCheck(MAActivity target, PermissionsCallback pc) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_ONNEEDSACCESSFINELOCATION)) {
            target.onNeedsAccessFineLocation(pc);
        } else {
            PENDING_ONNEEDSACCESSFINELOCATION = new MAActivityOnNeedsAccessFineLocationPermissionRequest(target, pc);
            ActivityCompat.requestPermissions(target, PERMISSION_ONNEEDSACCESSFINELOCATION, REQUEST_ONNEEDSACCESSFINELOCATION);
        }
    }

    /**
     * Same flow for RECORD_AUDIO. On denial, the result handler calls
     * target.onDeniedRecordAudio().
     */
    static void onNeedsRecordAudioWithPermissionCheck(MAActivity target, PermissionsCallback pc) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_ONNEEDSRECORDAUDIO)) {
            target.onNeedsRecordAudio(pc);
        } else {
            PENDING_ONNEEDSRECORDAUDIO = new MAActivityOnNeedsRecordAudioPermissionRequest(target, pc);
            ActivityCompat.requestPermissions(target, PERMISSION_ONNEEDSRECORDAUDIO, REQUEST_ONNEEDSRECORDAUDIO);
        }
    }

    /**
     * Same flow for CAMERA, with code 4. On denial, onDeniedCamera is called.
     */
    static void onNeedsCameraWithPermissionCheck(MAActivity target, PermissionsCallback pc) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_ONNEEDSCAMERA)) {
            target.onNeedsCamera(pc);
        } else {
            PENDING_ONNEEDSCAMERA = new MAActivityOnNeedsCameraPermissionRequest(target, pc);
            ActivityCompat.requestPermissions(target, PERMISSION_ONNEEDSCAMERA, REQUEST_ONNEEDSCAMERA);
        }
    }

    /**
     * Same flow for WRITE_EXTERNAL_STORAGE, with code 8. On denial, onDeniedWriteExternalStorage
     * is called.
     */
    static void onNeedsWriteExternalStorageWithPermissionCheck(MAActivity target, PermissionsCallback pc) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_ONNEEDSWRITEEXTERNALSTORAGE)) {
            target.onNeedsWriteExternalStorage(pc);
        } else {
            PENDING_ONNEEDSWRITEEXTERNALSTORAGE = new MAActivityOnNeedsWriteExternalStoragePermissionRequest(target, pc);
            ActivityCompat.requestPermissions(target, PERMISSION_ONNEEDSWRITEEXTERNALSTORAGE, REQUEST_ONNEEDSWRITEEXTERNALSTORAGE);
        }
    }

    /**
     * Same flow for READ_EXTERNAL_STORAGE, with code 2. On denial, onDeniedReadExternalStorage is
     * called.
     */
    static void onNeedReadExternalStorageWithPermissionCheck(MAActivity target, PermissionsCallback pc) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_ONNEEDREADEXTERNALSTORAGE)) {
            target.onNeedReadExternalStorage(pc);
        } else {
            PENDING_ONNEEDREADEXTERNALSTORAGE = new MAActivityOnNeedReadExternalStoragePermissionRequest(target, pc);
            ActivityCompat.requestPermissions(target, PERMISSION_ONNEEDREADEXTERNALSTORAGE, REQUEST_ONNEEDREADEXTERNALSTORAGE);
        }
    }

    /**
     * Same flow for READ_MEDIA_IMAGES, with code 6. On denial, onDeniedReadMediaImages is called.
     */
    static void onNeedsReadMediaImagesWithPermissionCheck(MAActivity target, PermissionsCallback pc) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_ONNEEDSREADMEDIAIMAGES)) {
            target.onNeedsReadMediaImages(pc);
        } else {
            PENDING_ONNEEDSREADMEDIAIMAGES = new MAActivityOnNeedsReadMediaImagesPermissionRequest(target, pc);
            ActivityCompat.requestPermissions(target, PERMISSION_ONNEEDSREADMEDIAIMAGES, REQUEST_ONNEEDSREADMEDIAIMAGES);
        }
    }

    /**
     * Same flow for POST_NOTIFICATIONS, with code 5. It shares the permission with
     * initFCMUtilWithPermissionCheck but not the request code, so each result resumes only its own
     * action.
     */
    static void onNeedsPostNotificationsWithPermissionCheck(MAActivity target, PermissionsCallback pc) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_ONNEEDSPOSTNOTIFICATIONS)) {
            target.onNeedsPostNotifications(pc);
        } else {
            PENDING_ONNEEDSPOSTNOTIFICATIONS = new MAActivityOnNeedsPostNotificationsPermissionRequest(target, pc);
            ActivityCompat.requestPermissions(target, PERMISSION_ONNEEDSPOSTNOTIFICATIONS, REQUEST_ONNEEDSPOSTNOTIFICATIONS);
        }
    }

    /**
     * No pending object is stored here and no callback is carried over. On a grant, the result
     * handler calls initFCMUtil directly on the activity passed to it.
     */
    static void initFCMUtilWithPermissionCheck(MAActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_INITFCMUTIL)) {
            target.initFCMUtil();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_INITFCMUTIL, REQUEST_INITFCMUTIL);
        }
    }

    /**
     * Unknown request codes reach the default case and are ignored. verifyPermissions returns
     * false for an empty grantResults array, as when the request is interrupted before the user
     * answers, so that case is handled as a denial. Denials call the target argument directly, not
     * the weakly held activity inside the pending request.
     */
    static void onRequestPermissionsResult(MAActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_ONNEEDSACCESSFINELOCATION:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    // The slot can be null here, for example when the static field was reset
                    // before the result arrived. In that case a grant silently does nothing, while
                    // a denial is still reported.
                    if (PENDING_ONNEEDSACCESSFINELOCATION != null) {
                        PENDING_ONNEEDSACCESSFINELOCATION.grant();
                    }
                } else {
                    target.onDeniedAccessFineLocation();
                }
                // The slot is cleared after both outcomes so a later result cannot re-run an old
                // callback and the old PermissionsCallback is no longer referenced.
                PENDING_ONNEEDSACCESSFINELOCATION = null;
                break;
            // The remaining cases repeat the location pattern: grant the pending request if
            // present, else call the matching denied method, then clear that slot.
            case REQUEST_ONNEEDSRECORDAUDIO:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    if (PENDING_ONNEEDSRECORDAUDIO != null) {
                        PENDING_ONNEEDSRECORDAUDIO.grant();
                    }
                } else {
                    target.onDeniedRecordAudio();
                }
                PENDING_ONNEEDSRECORDAUDIO = null;
                break;
            case REQUEST_ONNEEDSCAMERA:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    if (PENDING_ONNEEDSCAMERA != null) {
                        PENDING_ONNEEDSCAMERA.grant();
                    }
                } else {
                    target.onDeniedCamera();
                }
                PENDING_ONNEEDSCAMERA = null;
                break;
            case REQUEST_ONNEEDSWRITEEXTERNALSTORAGE:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    if (PENDING_ONNEEDSWRITEEXTERNALSTORAGE != null) {
                        PENDING_ONNEEDSWRITEEXTERNALSTORAGE.grant();
                    }
                } else {
                    target.onDeniedWriteExternalStorage();
                }
                PENDING_ONNEEDSWRITEEXTERNALSTORAGE = null;
                break;
            case REQUEST_ONNEEDREADEXTERNALSTORAGE:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    if (PENDING_ONNEEDREADEXTERNALSTORAGE != null) {
                        PENDING_ONNEEDREADEXTERNALSTORAGE.grant();
                    }
                } else {
                    target.onDeniedReadExternalStorage();
                }
                PENDING_ONNEEDREADEXTERNALSTORAGE = null;
                break;
            case REQUEST_ONNEEDSREADMEDIAIMAGES:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    if (PENDING_ONNEEDSREADMEDIAIMAGES != null) {
                        PENDING_ONNEEDSREADMEDIAIMAGES.grant();
                    }
                } else {
                    target.onDeniedReadMediaImages();
                }
                PENDING_ONNEEDSREADMEDIAIMAGES = null;
                break;
            case REQUEST_ONNEEDSPOSTNOTIFICATIONS:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    if (PENDING_ONNEEDSPOSTNOTIFICATIONS != null) {
                        PENDING_ONNEEDSPOSTNOTIFICATIONS.grant();
                    }
                } else {
                    target.onDeniedPostNotifications();
                }
                PENDING_ONNEEDSPOSTNOTIFICATIONS = null;
                break;
            // Code 1 has no pending slot to check or clear. A denial reuses
            // onDeniedPostNotifications, so the activity sees the same denial handling for both
            // notification paths.
            case REQUEST_INITFCMUTIL:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.initFCMUtil();
                } else {
                    target.onDeniedPostNotifications();
                }
                break;
            // Codes from other permission requests of the activity fall through without any
            // action.
            default:
                break;
        }
    }

    /**
     * Pending location request saved between requestPermissions and its result. The activity is
     * held weakly, and each method returns without effect once the activity has been collected.
     */
    private static final class MAActivityOnNeedsAccessFineLocationPermissionRequest implements GrantableRequest {
        private final WeakReference<MAActivity> weakTarget;
        private final PermissionsCallback permissionsCallback;

        private MAActivityOnNeedsAccessFineLocationPermissionRequest(MAActivity target, PermissionsCallback permissionsCallback) {
            this.weakTarget = new WeakReference<>(target);
            this.permissionsCallback = permissionsCallback;
        }

        /**
         * Asks the system again with the same permissions and code, so the result comes back
         * through the same switch case.
         */
        public void proceed() {
            MAActivity target = weakTarget.get();
            if (target == null) {
                return;
            }
            ActivityCompat.requestPermissions(target, PERMISSION_ONNEEDSACCESSFINELOCATION, REQUEST_ONNEEDSACCESSFINELOCATION);
        }

        /**
         * Reports the request as denied without asking the system.
         */
        public void cancel() {
            MAActivity target = weakTarget.get();
            if (target == null) {
                return;
            }
            target.onDeniedAccessFineLocation();
        }

        /**
         * Called from onRequestPermissionsResult once every location permission is granted. It
         * runs the action with the callback captured when the request was made.
         */
        public void grant() {
            MAActivity target = weakTarget.get();
            if (target == null) {
                return;
            }
            target.onNeedsAccessFineLocation(this.permissionsCallback);
        }
    }

    /**
     * Pending RECORD_AUDIO request. proceed re-asks with code 7, cancel reports
     * onDeniedRecordAudio, and grant runs onNeedsRecordAudio with the saved callback.
     */
    private static final class MAActivityOnNeedsRecordAudioPermissionRequest implements GrantableRequest {
        private final WeakReference<MAActivity> weakTarget;
        private final PermissionsCallback permissionsCallback;

        private MAActivityOnNeedsRecordAudioPermissionRequest(MAActivity target, PermissionsCallback permissionsCallback) {
            this.weakTarget = new WeakReference<>(target);
            this.permissionsCallback = permissionsCallback;
        }

        public void proceed() {
            MAActivity target = weakTarget.get();
            if (target == null) {
                return;
            }
            ActivityCompat.requestPermissions(target, PERMISSION_ONNEEDSRECORDAUDIO, REQUEST_ONNEEDSRECORDAUDIO);
        }

        public void cancel() {
            MAActivity target = weakTarget.get();
            if (target == null) {
                return;
            }
            target.onDeniedRecordAudio();
        }

        public void grant() {
            MAActivity target = weakTarget.get();
            if (target == null) {
                return;
            }
            target.onNeedsRecordAudio(this.permissionsCallback);
        }
    }

    /**
     * Pending CAMERA request, built like the location one. grant passes the callback saved at
     * request time to onNeedsCamera.
     */
    private static final class MAActivityOnNeedsCameraPermissionRequest implements GrantableRequest {
        private final WeakReference<MAActivity> weakTarget;
        private final PermissionsCallback permissionsCallback;

        private MAActivityOnNeedsCameraPermissionRequest(MAActivity target, PermissionsCallback permissionsCallback) {
            this.weakTarget = new WeakReference<>(target);
            this.permissionsCallback = permissionsCallback;
        }

        public void proceed() {
            MAActivity target = weakTarget.get();
            if (target == null) {
                return;
            }
            ActivityCompat.requestPermissions(target, PERMISSION_ONNEEDSCAMERA, REQUEST_ONNEEDSCAMERA);
        }

        public void cancel() {
            MAActivity target = weakTarget.get();
            if (target == null) {
                return;
            }
            target.onDeniedCamera();
        }

        public void grant() {
            MAActivity target = weakTarget.get();
            if (target == null) {
                return;
            }
            target.onNeedsCamera(this.permissionsCallback);
        }
    }

    /**
     * Pending WRITE_EXTERNAL_STORAGE request. proceed re-asks with code 8, and cancel routes to
     * onDeniedWriteExternalStorage.
     */
    private static final class MAActivityOnNeedsWriteExternalStoragePermissionRequest implements GrantableRequest {
        private final WeakReference<MAActivity> weakTarget;
        private final PermissionsCallback permissionsCallback;

        private MAActivityOnNeedsWriteExternalStoragePermissionRequest(MAActivity target, PermissionsCallback permissionsCallback) {
            this.weakTarget = new WeakReference<>(target);
            this.permissionsCallback = permissionsCallback;
        }

        public void proceed() {
            MAActivity target = weakTarget.get();
            if (target == null) {
                return;
            }
            ActivityCompat.requestPermissions(target, PERMISSION_ONNEEDSWRITEEXTERNALSTORAGE, REQUEST_ONNEEDSWRITEEXTERNALSTORAGE);
        }

        public void cancel() {
            MAActivity target = weakTarget.get();
            if (target == null) {
                return;
            }
            target.onDeniedWriteExternalStorage();
        }

        public void grant() {
            MAActivity target = weakTarget.get();
            if (target == null) {
                return;
            }
            target.onNeedsWriteExternalStorage(this.permissionsCallback);
        }
    }

    /**
     * Pending READ_EXTERNAL_STORAGE request. proceed re-asks with code 2, and grant resumes
     * onNeedReadExternalStorage.
     */
    private static final class MAActivityOnNeedReadExternalStoragePermissionRequest implements GrantableRequest {
        private final WeakReference<MAActivity> weakTarget;
        private final PermissionsCallback permissionsCallback;

        private MAActivityOnNeedReadExternalStoragePermissionRequest(MAActivity target, PermissionsCallback permissionsCallback) {
            this.weakTarget = new WeakReference<>(target);
            this.permissionsCallback = permissionsCallback;
        }

        public void proceed() {
            MAActivity target = weakTarget.get();
            if (target == null) {
                return;
            }
            ActivityCompat.requestPermissions(target, PERMISSION_ONNEEDREADEXTERNALSTORAGE, REQUEST_ONNEEDREADEXTERNALSTORAGE);
        }

        public void cancel() {
            MAActivity target = weakTarget.get();
            if (target == null) {
                return;
            }
            target.onDeniedReadExternalStorage();
        }

        public void grant() {
            MAActivity target = weakTarget.get();
            if (target == null) {
                return;
            }
            target.onNeedReadExternalStorage(this.permissionsCallback);
        }
    }

    /**
     * Pending READ_MEDIA_IMAGES request. proceed re-asks with code 6, and grant resumes
     * onNeedsReadMediaImages.
     */
    private static final class MAActivityOnNeedsReadMediaImagesPermissionRequest implements GrantableRequest {
        private final WeakReference<MAActivity> weakTarget;
        private final PermissionsCallback permissionsCallback;

        private MAActivityOnNeedsReadMediaImagesPermissionRequest(MAActivity target, PermissionsCallback permissionsCallback) {
            this.weakTarget = new WeakReference<>(target);
            this.permissionsCallback = permissionsCallback;
        }

        public void proceed() {
            MAActivity target = weakTarget.get();
            if (target == null) {
                return;
            }
            ActivityCompat.requestPermissions(target, PERMISSION_ONNEEDSREADMEDIAIMAGES, REQUEST_ONNEEDSREADMEDIAIMAGES);
        }

        public void cancel() {
            MAActivity target = weakTarget.get();
            if (target == null) {
                return;
            }
            target.onDeniedReadMediaImages();
        }

        public void grant() {
            MAActivity target = weakTarget.get();
            if (target == null) {
                return;
            }
            target.onNeedsReadMediaImages(this.permissionsCallback);
        }
    }

    /**
     * Pending POST_NOTIFICATIONS request, used only by the code-5 path. The initFCMUtil path keeps
     * no such object.
     */
    private static final class MAActivityOnNeedsPostNotificationsPermissionRequest implements GrantableRequest {
        private final WeakReference<MAActivity> weakTarget;
        private final PermissionsCallback permissionsCallback;

        private MAActivityOnNeedsPostNotificationsPermissionRequest(MAActivity target, PermissionsCallback permissionsCallback) {
            this.weakTarget = new WeakReference<>(target);
            this.permissionsCallback = permissionsCallback;
        }

        /**
         * Re-asks with code 5, not code 1, so a later grant resumes onNeedsPostNotifications
         * rather than initFCMUtil.
         */
        public void proceed() {
            MAActivity target = weakTarget.get();
            if (target == null) {
                return;
            }
            ActivityCompat.requestPermissions(target, PERMISSION_ONNEEDSPOSTNOTIFICATIONS, REQUEST_ONNEEDSPOSTNOTIFICATIONS);
        }

        public void cancel() {
            MAActivity target = weakTarget.get();
            if (target == null) {
                return;
            }
            target.onDeniedPostNotifications();
        }

        /**
         * Like the other request types, this does nothing if the activity has been collected, so
         * the saved callback is never invoked in that case.
         */
        public void grant() {
            MAActivity target = weakTarget.get();
            if (target == null) {
                return;
            }
            target.onNeedsPostNotifications(this.permissionsCallback);
        }
    }
}
