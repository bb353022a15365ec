/*
 * Runs the WRITE_EXTERNAL_STORAGE runtime-permission flow for the fragment's export, using
 * PermissionsDispatcher helpers. If the permission is already held, the export starts at once. If
 * a rationale is due, the fragment's dialog is shown together with a PermissionRequest that can
 * reissue the request. Otherwise the system prompt is requested directly. The fragment's
 * onRequestPermissionsResult routes the answer back through onRequestPermissionsResult, which
 * matches request code 0.
 */
package com.seldedex.measarnote.viewer;

import androidx.fragment.app.FragmentActivity;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class MemoImageViewFragmentPermissionsDispatcher {
  private static final String[] PERMISSION_EXPORTEDITINGIMAGEWRITEEXTERNALSTORAGEPERMISSION = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};

  /**
   * The code passed to requestPermissions and expected back in onRequestPermissionsResult.
   */
  private static final int REQUEST_EXPORTEDITINGIMAGEWRITEEXTERNALSTORAGEPERMISSION = 0;

  private MemoImageViewFragmentPermissionsDispatcher() {
  }

  static void exportEditingImageWriteExternalStoragePermissionWithPermissionCheck(
      MemoImageViewFragment target) {
    FragmentActivity requireActivity = target.requireActivity();
    String[] permissions = PERMISSION_EXPORTEDITINGIMAGEWRITEEXTERNALSTORAGEPERMISSION;
    if (PermissionUtils.hasSelfPermissions(requireActivity, permissions)) {
      target.exportEditingImageWriteExternalStoragePermission();
    } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, permissions)) {
      target.showRationaleForWriteExternalStorage(new MemoImageViewFragmentExportEditingImageWriteExternalStoragePermissionPermissionRequest(target));
    } else {
      target.requestPermissions(permissions, REQUEST_EXPORTEDITINGIMAGEWRITEEXTERNALSTORAGEPERMISSION);
    }
  }

  static void onRequestPermissionsResult(MemoImageViewFragment target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_EXPORTEDITINGIMAGEWRITEEXTERNALSTORAGEPERMISSION:
        // Export proceeds only if verifyPermissions reports the permission granted.
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.exportEditingImageWriteExternalStoragePermission();
        } else {
          // After a denial, Android stops showing a rationale once the user has chosen never ask
          // again, which is how the two denial cases are told apart.
          if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_EXPORTEDITINGIMAGEWRITEEXTERNALSTORAGEPERMISSION)) {
            target.onWriteExternalStorageNeverAskAgain();
          } else {
            target.onDeniedWriteExternalStorage();
          }
        }
        break;
      // Request codes from other sources are ignored.
      default:
        break;
    }
  }

  private static final class MemoImageViewFragmentExportEditingImageWriteExternalStoragePermissionPermissionRequest implements PermissionRequest {
    /**
     * Weak reference so a pending rationale does not keep the fragment alive. If the fragment has
     * been collected, proceed and cancel do nothing.
     */
    private final WeakReference<MemoImageViewFragment> weakTarget;

    private MemoImageViewFragmentExportEditingImageWriteExternalStoragePermissionPermissionRequest(
        MemoImageViewFragment target) {
      this.weakTarget = new WeakReference<>(target);
    }

    @Override
    public void proceed() {
      MemoImageViewFragment target = weakTarget.get();
      if (target == null) return;
      // Reissues the same request with the same code, so the answer arrives in
      // onRequestPermissionsResult like a direct request.
      target.requestPermissions(PERMISSION_EXPORTEDITINGIMAGEWRITEEXTERNALSTORAGEPERMISSION, REQUEST_EXPORTEDITINGIMAGEWRITEEXTERNALSTORAGEPERMISSION);
    }

    @Override
    public void cancel() {
      MemoImageViewFragment target = weakTarget.get();
      if (target == null) return;
      target.onDeniedWriteExternalStorage();
    }
  }
}
