/*
 * Lets the user pick where a memo image comes from and launches the matching activity for result
 * on the owning MAActivity. showImageSelectDialog offers the allowed sources, or skips the dialog
 * when only one is configured; the choice broadcasts an event, then permission requests run, and
 * only when all are granted is the camera or picker started with CAPTURE_REQUEST_CODE or
 * LIBRARY_REQUEST_CODE. For the camera, the output file is held in a CaptureCache that must be
 * saved and restored with the instance state and is later copied or deleted through this object.
 */
package com.lv.imanara.module.sizewithmemo.utility;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.SparseArray;
import android.widget.ArrayAdapter;

import com.garvafen.R;
import com.lv.imanara.core.base.logic.MAActivity;
import com.lv.imanara.core.base.logic.PermissionsCallback;
import com.lv.imanara.module.sizewithmemo.MemoHistoryActivity;
import com.lv.imanara.module.sizewithmemo.receiver.Event;
import com.lv.imanara.module.sizewithmemo.receiver.EventReceiver;
import com.lv.imanara.module.sizewithmemo.settings.GlobalSetting;

import java.io.File;
import java.io.IOException;

public class SelectPicture
{

    public enum SourceCategory
    {
        PhotoLibrary,
        Camera
    }

    /**
     * Set by each camera launch and replaced by the next; null before any launch or after a failed
     * restore.
     */
    private  CaptureCache mCaptureCache;
    private MAActivity mMaActivity;

    public SelectPicture(MAActivity context)  {
        mMaActivity = context;
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable("mCaptureCache", this.mCaptureCache);
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // May yield null if nothing was saved or the cache could not be rebuilt; copy then returns
        // false and delete does nothing.
        this.mCaptureCache = savedInstanceState.getParcelable("mCaptureCache");
    }

    public boolean copy (String dest) {
        if (this.mCaptureCache == null) {
            return false;
        }
        return this.mCaptureCache.copyTo(new File(dest));
    }

    public void delete() {
        if (this.mCaptureCache == null) {
            return;
        }
        this.mCaptureCache.delete();
    }

    /**
     * Show image source select dialog.
     *
     * @param setting Global settings.
     */
    public void showImageSelectDialog(GlobalSetting setting) {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(mMaActivity, android.R.layout.select_dialog_item);
        SparseArray<SourceCategory> sourceCategoryMap = new SparseArray<>();

        // Starts at -1 and is raised before each entry, so rows are numbered 0, 1 in the order
        // added; the map ties a row to its category because Camera may be skipped, e.g. without a
        // camera PhotoLibrary is row 0.
        int menuIndex = -1;

        if (isDeviceSupportCamera() && setting.getPhotoSourceCategory().contains(SourceCategory.Camera)) {
            menuIndex++;
            adapter.add(GlobalSetting.Helper.getLabel(SourceCategory.Camera));
            sourceCategoryMap.append(menuIndex, SourceCategory.Camera);
        }

        if (setting.getPhotoSourceCategory().contains(SourceCategory.PhotoLibrary)) {
            menuIndex++;
            adapter.add(GlobalSetting.Helper.getLabel(SourceCategory.PhotoLibrary));
            sourceCategoryMap.append(menuIndex, SourceCategory.PhotoLibrary);
        }

        // Exactly one configured source bypasses the dialog, even a camera on a device without
        // one, which selectCamera then reports with an alert.
        if (setting.getPhotoSourceCategory().size() == 1) {
            SourceCategory category = setting.getPhotoSourceCategory().iterator().next();
            SelectPicture.this.selectPicture(category);
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(mMaActivity);
        // which is the tapped row, looked up in the map built above.
        builder.setAdapter(adapter, (dialog, which) -> selectPicture(sourceCategoryMap.get(which)));

        // Cancelling broadcasts FromCancel before closing the dialog.
        builder.setNegativeButton(mMaActivity.getString(R.string.scan_common_cancel), (dialog, which) -> {
            EventReceiver.sendBroadcast(mMaActivity, Event.MemoHistory.FromCancel);
            dialog.dismiss();
        });

        Dialog dialog = builder.create();
        dialog.show();
    }


    private void selectPicture(SourceCategory category) {

        switch (category) {
            case Camera:
                // The source event is broadcast as soon as a source is chosen, before any
                // permission is granted.
                EventReceiver.sendBroadcast(mMaActivity, Event.MemoHistory.FromCamera);
                this.selectCamera();
                break;

            case PhotoLibrary:
                EventReceiver.sendBroadcast(mMaActivity, Event.MemoHistory.FromLibrary);
                this.selectPhotoLibrary();
                break;
        }
    }

    private void selectCamera() {

        if (!isDeviceSupportCamera()) {
            // エラーメッセージ
            AlertDialog.Builder builder =
                    new AlertDialog.Builder(mMaActivity);
            builder.setMessage(mMaActivity.getString(R.string.str_memohistoryactivity_camera_no_support));
            builder.setPositiveButton(R.string.scan_common_ok, null);
            builder.show();

        } else {

            /*
             * A CAMERA and then an external storage permission request.
             */
            mMaActivity.requestCameraPermissionWithCheck(new PermissionsCallback() {
                @Override
                public void onPermitted() {
                    // Storage is requested only after the camera permission is granted; a denial
                    // at either step ends the flow silently.
                    mMaActivity.requestExternalStoragePermissionWithCheck(new PermissionsCallback() {
                        @Override
                        public void onPermitted() {
                            SelectPicture.this.captureImage();
                        }

                        @Override
                        public void onDenied() {
                        }
                    });
                }

                @Override
                public void onDenied() {
                }
            });
        }

    }

    private void selectPhotoLibrary() {
        mMaActivity.requestExternalStoragePermissionWithCheck(new PermissionsCallback() {
            @Override
            public void onPermitted() {
                SelectPicture.this.loadImageFromLibrary();
            }

            @Override
            public void onDenied() {
            }
        });
    }

    // Call camera
    private void captureImage() {

        final Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        try {

            // Each launch makes a new cache file; EXTRA_OUTPUT tells the camera app to write the
            // full-size image to its URI instead of returning a thumbnail.
            this.mCaptureCache = new CaptureCache(mMaActivity); // CAPTURE TO CACHE

            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, this.mCaptureCache.toUri(mMaActivity.getApplicationContext()));

            mMaActivity.startActivityForResult(takePictureIntent, MemoHistoryActivity.CAPTURE_REQUEST_CODE);

        } catch (IOException e) {

            new AlertDialog.Builder(mMaActivity).setMessage(R.string.str_error_export).setPositiveButton(R.string.scan_common_ok, null).show();

        } catch (CaptureCache.CaptureCacheException e) {

            // Shown when storage is not mounted. An IOException, such as failing to create
            // the temp dir, shows the same message.
            new AlertDialog.Builder(mMaActivity).setMessage(R.string.str_error_export).setPositiveButton(R.string.scan_common_ok, null).show();
        }
    }

    // Get picturedata from picture library.
    private void loadImageFromLibrary() {

        final Intent libraryIntent;

        // API 19 (KitKat) and later open the system document picker; older releases fall back to
        // ACTION_GET_CONTENT.
        if (19 <= Build.VERSION.SDK_INT) {

            libraryIntent = new Intent(Intent.ACTION_OPEN_DOCUMENT);

        } else {

            libraryIntent = new Intent(Intent.ACTION_GET_CONTENT);
        }

        libraryIntent.setType("image/*");

        // The chooser title is a fixed English string, not a resource.
        mMaActivity.startActivityForResult(Intent.createChooser(libraryIntent, "Select Picture"), MemoHistoryActivity.LIBRARY_REQUEST_CODE);
    }

    /**
     * Check if can use a device camera.
     *
     * @return Can use it?
     */
    private boolean isDeviceSupportCamera() {
        PackageManager manager = mMaActivity.getPackageManager();
        // This feature string is PackageManager.FEATURE_CAMERA, which denotes a rear-facing
        // camera.
        return manager.hasSystemFeature("android.hardware.camera");
    }

}
