/*
 * Routes each runtime-permission-guarded action of MemoListActivity through the
 * PermissionsDispatcher flow: a WithPermissionCheck method runs the action at once when the
 * permission is already held, otherwise it either asks the activity to show a rationale or asks
 * the system directly. The system's answer comes back through onRequestPermissionsResult, which
 * uses the request code to pick the action to run, or the denied or never-ask-again callback to
 * call. Rationale dialogs are given small request objects whose proceed and cancel restart or
 * abandon the request. Two image-confirmation actions carry a file path and URI, so their requests
 * are parked in static fields until the result arrives.
 */
package com.seldedex.measarnote;

import android.net.Uri;

import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

/**
 * Only static members; the private constructor prevents instances.
 */
final class MemoListActivityPermissionsDispatcher {
  /**
   * The seven request codes, 1 to 7, must stay distinct because onRequestPermissionsResult routes
   * purely on them. Two codes may guard the same permission string, as the camera ones do, and
   * still lead to different actions.
   */
  private static final int REQUEST_CONFIRMIMAGEADDITIONFROMREADEXTERNALSTORAGEPERMISSION = 1;

  private static final String[] PERMISSION_CONFIRMIMAGEADDITIONFROMREADEXTERNALSTORAGEPERMISSION = new String[] {"android.permission.READ_EXTERNAL_STORAGE"};

  /**
   * Static slot holding the one outstanding request that still needs its filepath and uri when the
   * result arrives. A second call before the first result replaces the stored request, so only the
   * latest arguments are used when permission is granted.
   */
  private static GrantableRequest PENDING_CONFIRMIMAGEADDITIONFROMREADEXTERNALSTORAGEPERMISSION;

  private static final int REQUEST_CONFIRMIMAGEADDITIONFROMWRITEEXTERNALSTORAGEPERMISSION = 2;

  private static final String[] PERMISSION_CONFIRMIMAGEADDITIONFROMWRITEEXTERNALSTORAGEPERMISSION = new String[] {"android.permission.WRITE_EXTERNAL_STORAGE"};

  private static GrantableRequest PENDING_CONFIRMIMAGEADDITIONFROMWRITEEXTERNALSTORAGEPERMISSION;

  private static final int REQUEST_REQUESTREADLIBRARY = 3;

  private static final String[] PERMISSION_REQUESTREADLIBRARY = new String[] {"android.permission.READ_EXTERNAL_STORAGE"};

  private static final int REQUEST_REQUESTSHOWCAMERA = 4;

  private static final String[] PERMISSION_REQUESTSHOWCAMERA = new String[] {"android.permission.CAMERA"};

  private static final int REQUEST_REQUESTTRANSITIONARMEASURE = 5;

  private static final String[] PERMISSION_REQUESTTRANSITIONARMEASURE = new String[] {"android.permission.CAMERA"};

  private static final int REQUEST_SHOWCAMERA = 6;

  /**
   * Guarded by the write-storage permission, not the camera permission the name might suggest, and
   * its flow has neither a rationale step nor a denial callback.
   */
  private static final String[] PERMISSION_SHOWCAMERA = new String[] {"android.permission.WRITE_EXTERNAL_STORAGE"};

  private static final int REQUEST_SHOWCAMERAFROMREADEXTERNALSTORAGEPERMISSION = 7;

  private static final String[] PERMISSION_SHOWCAMERAFROMREADEXTERNALSTORAGEPERMISSION = new String[] {"android.permission.READ_EXTERNAL_STORAGE"};

  private MemoListActivityPermissionsDispatcher() {
  }

  /**
   * Three outcomes: run requestShowCamera directly when CAMERA is held; hand the activity a
   * request object to show a rationale when the system says one should be shown; otherwise ask the
   * system with code 4 and continue in onRequestPermissionsResult.
   */
  static void requestShowCameraWithPermissionCheck(MemoListActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_REQUESTSHOWCAMERA)) {
      target.requestShowCamera();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_REQUESTSHOWCAMERA)) {
        target.showRationaleForCamera(new MemoListActivityRequestShowCameraPermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_REQUESTSHOWCAMERA, REQUEST_REQUESTSHOWCAMERA);
      }
    }
  }

  /**
   * Same CAMERA permission and same rationale and denial callbacks as the show-camera flow, but
   * code 5 makes a granted result call requestTransitionARMeasure instead.
   */
  static void requestTransitionARMeasureWithPermissionCheck(MemoListActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_REQUESTTRANSITIONARMEASURE)) {
      target.requestTransitionARMeasure();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_REQUESTTRANSITIONARMEASURE)) {
        target.showRationaleForCamera(new MemoListActivityRequestTransitionARMeasurePermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_REQUESTTRANSITIONARMEASURE, REQUEST_REQUESTTRANSITIONARMEASURE);
      }
    }
  }

  static void requestReadLibraryWithPermissionCheck(MemoListActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_REQUESTREADLIBRARY)) {
      target.requestReadLibrary();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_REQUESTREADLIBRARY)) {
        target.showRationaleForReadLibrary(new MemoListActivityRequestReadLibraryPermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_REQUESTREADLIBRARY, REQUEST_REQUESTREADLIBRARY);
      }
    }
  }

  /**
   * The pending request is stored before the branch so that both the rationale path and the direct
   * system request can later reach it; the result handler for code 1 calls its grant() to deliver
   * filepath and uri to the activity.
   */
  static void confirmImageAdditionFromReadExternalStoragePermissionWithPermissionCheck(
      MemoListActivity target, String filepath, Uri uri) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_CONFIRMIMAGEADDITIONFROMREADEXTERNALSTORAGEPERMISSION)) {
      target.confirmImageAdditionFromReadExternalStoragePermission(filepath, uri);
    } else {
      PENDING_CONFIRMIMAGEADDITIONFROMREADEXTERNALSTORAGEPERMISSION = new MemoListActivityConfirmImageAdditionFromReadExternalStoragePermissionPermissionRequest(target, filepath, uri);
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_CONFIRMIMAGEADDITIONFROMREADEXTERNALSTORAGEPERMISSION)) {
        target.showRationaleForReadLibrary(PENDING_CONFIRMIMAGEADDITIONFROMREADEXTERNALSTORAGEPERMISSION);
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_CONFIRMIMAGEADDITIONFROMREADEXTERNALSTORAGEPERMISSION, REQUEST_CONFIRMIMAGEADDITIONFROMREADEXTERNALSTORAGEPERMISSION);
      }
    }
  }

  /**
   * Unlike the read variant there is no rationale branch: when write-storage is missing the system
   * is asked directly with code 2, after parking filepath and uri in the pending slot.
   */
  static void confirmImageAdditionFromWriteExternalStoragePermissionWithPermissionCheck(
      MemoListActivity target, String filepath, Uri uri) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_CONFIRMIMAGEADDITIONFROMWRITEEXTERNALSTORAGEPERMISSION)) {
      target.confirmImageAdditionFromWriteExternalStoragePermission(filepath, uri);
    } else {
      PENDING_CONFIRMIMAGEADDITIONFROMWRITEEXTERNALSTORAGEPERMISSION = new MemoListActivityConfirmImageAdditionFromWriteExternalStoragePermissionPermissionRequest(target, filepath, uri);
      ActivityCompat.requestPermissions(target, PERMISSION_CONFIRMIMAGEADDITIONFROMWRITEEXTERNALSTORAGEPERMISSION, REQUEST_CONFIRMIMAGEADDITIONFROMWRITEEXTERNALSTORAGEPERMISSION);
    }
  }

  static void showCameraFromReadExternalStoragePermissionWithPermissionCheck(
      MemoListActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWCAMERAFROMREADEXTERNALSTORAGEPERMISSION)) {
      target.showCameraFromReadExternalStoragePermission();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWCAMERAFROMREADEXTERNALSTORAGEPERMISSION)) {
        target.showRationaleForReadLibrary(new MemoListActivityShowCameraFromReadExternalStoragePermissionPermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_SHOWCAMERAFROMREADEXTERNALSTORAGEPERMISSION, REQUEST_SHOWCAMERAFROMREADEXTERNALSTORAGEPERMISSION);
      }
    }
  }

  /**
   * Only grants are acted on for code 6; a refusal produces no callback to the activity.
   */
  static void showCameraWithPermissionCheck(MemoListActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWCAMERA)) {
      target.showCamera();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_SHOWCAMERA, REQUEST_SHOWCAMERA);
    }
  }

  /**
   * Expected to be called from the activity's own permission-result callback with the same request
   * code and grant array the system delivered; the target is passed in because this class keeps no
   * reference to the activity outside the pending requests.
   */
  static void onRequestPermissionsResult(MemoListActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_CONFIRMIMAGEADDITIONFROMREADEXTERNALSTORAGEPERMISSION:
      // A result counts as granted only when every entry in grantResults is a grant.
      if (PermissionUtils.verifyPermissions(grantResults)) {
        if (PENDING_CONFIRMIMAGEADDITIONFROMREADEXTERNALSTORAGEPERMISSION != null) {
          PENDING_CONFIRMIMAGEADDITIONFROMREADEXTERNALSTORAGEPERMISSION.grant();
        }
      } else {
        // After a refusal, the system reporting that no rationale should be shown means the user
        // chose not to be asked again, so the never-ask-again callback runs; otherwise it was an
        // ordinary denial.
        if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_CONFIRMIMAGEADDITIONFROMREADEXTERNALSTORAGEPERMISSION)) {
            target.onReadLibraryNeverAskAgainReadExternalStoragePermission();
        } else {
            target.onReadLibraryDeniedReadExternalStoragePermission();
        }
      }
      // Cleared after every result, granted or not, so a stale request cannot be granted by a
      // later answer for the same code.
      PENDING_CONFIRMIMAGEADDITIONFROMREADEXTERNALSTORAGEPERMISSION = null;
      break;
      case REQUEST_CONFIRMIMAGEADDITIONFROMWRITEEXTERNALSTORAGEPERMISSION:
      // A refusal of write-storage is dropped silently: no denied or never-ask-again callback
      // exists for this code, and the pending request is just cleared.
      if (PermissionUtils.verifyPermissions(grantResults)) {
        if (PENDING_CONFIRMIMAGEADDITIONFROMWRITEEXTERNALSTORAGEPERMISSION != null) {
          PENDING_CONFIRMIMAGEADDITIONFROMWRITEEXTERNALSTORAGEPERMISSION.grant();
        }
      }
      PENDING_CONFIRMIMAGEADDITIONFROMWRITEEXTERNALSTORAGEPERMISSION = null;
      break;
      case REQUEST_REQUESTREADLIBRARY:
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.requestReadLibrary();
      } else {
        if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_REQUESTREADLIBRARY)) {
            target.onReadLibraryNeverAskAgainReadExternalStoragePermission();
        } else {
            target.onReadLibraryDeniedReadExternalStoragePermission();
        }
      }
      break;
      case REQUEST_REQUESTSHOWCAMERA:
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.requestShowCamera();
      } else {
        if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_REQUESTSHOWCAMERA)) {
            target.onCameraNeverAskAgain();
        } else {
            target.onCameraDenied();
        }
      }
      break;
      case REQUEST_REQUESTTRANSITIONARMEASURE:
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.requestTransitionARMeasure();
      } else {
        if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_REQUESTTRANSITIONARMEASURE)) {
            target.onCameraNeverAskAgain();
        } else {
            target.onCameraDenied();
        }
      }
      break;
      case REQUEST_SHOWCAMERA:
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.showCamera();
      }
      break;
      case REQUEST_SHOWCAMERAFROMREADEXTERNALSTORAGEPERMISSION:
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.showCameraFromReadExternalStoragePermission();
      } else {
        if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWCAMERAFROMREADEXTERNALSTORAGEPERMISSION)) {
            target.onReadLibraryNeverAskAgainReadExternalStoragePermission();
        } else {
            target.onReadLibraryDeniedReadExternalStoragePermission();
        }
      }
      break;
      // Codes not issued by this class are ignored, so the activity can forward every result here
      // without filtering.
      default:
      break;
    }
  }

  /**
   * Handed to the activity's rationale UI, which is expected to call proceed or cancel. It holds
   * the activity only weakly, so a dialog outliving the activity does not keep it alive; once the
   * activity has been collected both methods do nothing.
   */
  private static final class MemoListActivityRequestShowCameraPermissionRequest implements PermissionRequest {
    private final WeakReference<MemoListActivity> weakTarget;

    private MemoListActivityRequestShowCameraPermissionRequest(MemoListActivity target) {
      this.weakTarget = new WeakReference<MemoListActivity>(target);
    }

    /**
     * Re-issues the same system request with the same code, so the answer is handled exactly as if
     * no rationale had been shown.
     */
    @Override
    public void proceed() {
      MemoListActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_REQUESTSHOWCAMERA, REQUEST_REQUESTSHOWCAMERA);
    }

    /**
     * Dismissing the rationale is reported through the same callback as an ordinary camera denial.
     */
    @Override
    public void cancel() {
      MemoListActivity target = weakTarget.get();
      if (target == null) return;
      target.onCameraDenied();
    }
  }

  private static final class MemoListActivityRequestTransitionARMeasurePermissionRequest implements PermissionRequest {
    private final WeakReference<MemoListActivity> weakTarget;

    private MemoListActivityRequestTransitionARMeasurePermissionRequest(MemoListActivity target) {
      this.weakTarget = new WeakReference<MemoListActivity>(target);
    }

    @Override
    public void proceed() {
      MemoListActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_REQUESTTRANSITIONARMEASURE, REQUEST_REQUESTTRANSITIONARMEASURE);
    }

    @Override
    public void cancel() {
      MemoListActivity target = weakTarget.get();
      if (target == null) return;
      target.onCameraDenied();
    }
  }

  private static final class MemoListActivityRequestReadLibraryPermissionRequest implements PermissionRequest {
    private final WeakReference<MemoListActivity> weakTarget;

    private MemoListActivityRequestReadLibraryPermissionRequest(MemoListActivity target) {
      this.weakTarget = new WeakReference<MemoListActivity>(target);
    }

    @Override
    public void proceed() {
      MemoListActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_REQUESTREADLIBRARY, REQUEST_REQUESTREADLIBRARY);
    }

    @Override
    public void cancel() {
      MemoListActivity target = weakTarget.get();
      if (target == null) return;
      target.onReadLibraryDeniedReadExternalStoragePermission();
    }
  }

  /**
   * Besides proceed and cancel, grant() lets onRequestPermissionsResult run the deferred action
   * with the captured filepath and uri. Those two values are held strongly, only the activity is
   * weak.
   */
  private static final class MemoListActivityConfirmImageAdditionFromReadExternalStoragePermissionPermissionRequest implements GrantableRequest {
    private final WeakReference<MemoListActivity> weakTarget;

    private final String filepath;

    private final Uri uri;

    private MemoListActivityConfirmImageAdditionFromReadExternalStoragePermissionPermissionRequest(MemoListActivity target, String filepath, Uri uri) {
      this.weakTarget = new WeakReference<MemoListActivity>(target);
      this.filepath = filepath;
      this.uri = uri;
    }

    @Override
    public void proceed() {
      MemoListActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_CONFIRMIMAGEADDITIONFROMREADEXTERNALSTORAGEPERMISSION, REQUEST_CONFIRMIMAGEADDITIONFROMREADEXTERNALSTORAGEPERMISSION);
    }

    @Override
    public void cancel() {
      MemoListActivity target = weakTarget.get();
      if (target == null) return;
      target.onReadLibraryDeniedReadExternalStoragePermission();
    }

    /**
     * Called from the result handler for code 1, not by the rationale UI; if the activity is gone
     * the captured arguments are dropped.
     */
    @Override
    public void grant() {
      MemoListActivity target = weakTarget.get();
      if (target == null) return;
      target.confirmImageAdditionFromReadExternalStoragePermission(filepath, uri);
    }
  }

  private static final class MemoListActivityConfirmImageAdditionFromWriteExternalStoragePermissionPermissionRequest implements GrantableRequest {
    private final WeakReference<MemoListActivity> weakTarget;

    private final String filepath;

    private final Uri uri;

    private MemoListActivityConfirmImageAdditionFromWriteExternalStoragePermissionPermissionRequest(MemoListActivity target, String filepath, Uri uri) {
      this.weakTarget = new WeakReference<MemoListActivity>(target);
      this.filepath = filepath;
      this.uri = uri;
    }

    @Override
    public void proceed() {
      MemoListActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_CONFIRMIMAGEADDITIONFROMWRITEEXTERNALSTORAGEPERMISSION, REQUEST_CONFIRMIMAGEADDITIONFROMWRITEEXTERNALSTORAGEPERMISSION);
    }

    /**
     * Empty because the write-storage flow never shows a rationale, so nothing is expected to
     * cancel it.
     */
    @Override
    public void cancel() {
    }

    @Override
    public void grant() {
      MemoListActivity target = weakTarget.get();
      if (target == null) return;
      target.confirmImageAdditionFromWriteExternalStoragePermission(filepath, uri);
    }
  }

  /**
   * Carries no arguments, so it is created fresh for the rationale call and never stored; a grant
   * for code 7 calls the activity method directly instead.
   */
  private static final class MemoListActivityShowCameraFromReadExternalStoragePermissionPermissionRequest implements PermissionRequest {
    private final WeakReference<MemoListActivity> weakTarget;

    private MemoListActivityShowCameraFromReadExternalStoragePermissionPermissionRequest(
        MemoListActivity target) {
      this.weakTarget = new WeakReference<MemoListActivity>(target);
    }

    @Override
    public void proceed() {
      MemoListActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_SHOWCAMERAFROMREADEXTERNALSTORAGEPERMISSION, REQUEST_SHOWCAMERAFROMREADEXTERNALSTORAGEPERMISSION);
    }

    @Override
    public void cancel() {
      MemoListActivity target = weakTarget.get();
      if (target == null) return;
      target.onReadLibraryDeniedReadExternalStoragePermission();
    }
  }
}
