/*
 * Shows the grid of stored memo images and lets the user add new ones from the camera, the photo
 * library or picker, or AR measurement, then opens the editor on the first image in sorted order.
 * onCreate builds the toolbar buttons from MemoListSetting and starts an ARCore availability
 * check; its result decides whether the footer offers AR and whether the import dialog lists it.
 * onResume seeds any missing sample images, reloads the sorted images into mImagePaths and hands
 * that list to a single reused adapter. Each import path checks the memo limit first, then runs an
 * SDK-dependent permission check, and its result returns through onActivityResult or the
 * photo-picker callback. There the image is copied into app storage, stored as a memo and the
 * editor is opened, with captureCache carrying the camera's temporary output across the round trip
 * and through instance-state saving.
 */
package com.seldedex.measarnote;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.Log;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.google.ar.core.ArCoreApk;
import com.google.ar.core.exceptions.UnavailableDeviceNotCompatibleException;
import com.google.ar.core.exceptions.UnavailableUserDeclinedInstallationException;
import com.seldedex.measarnote.adapter.ImageListViewAdapter;
import com.seldedex.measarnote.adapter.MemoImage;
import com.seldedex.measarnote.dagger.DaggerMeasARNoteComponent;
import com.seldedex.measarnote.databinding.ActivityMemoListBinding;
import com.seldedex.measarnote.list.MemoListButtonView;
import com.seldedex.measarnote.receiver.Event;
import com.seldedex.measarnote.receiver.EventReceiver;
import com.seldedex.measarnote.receiver.Screen;
import com.seldedex.measarnote.receiver.ScreenReceiver;
import com.seldedex.measarnote.repositories.MeasARNoteMemoImage;
import com.seldedex.measarnote.repositories.MeasARNoteMemoStore;
import com.seldedex.measarnote.settings.GlobalSetting;
import com.seldedex.measarnote.settings.GridSetting;
import com.seldedex.measarnote.settings.ImageSetting;
import com.seldedex.measarnote.settings.MemoListSetting;
import com.seldedex.measarnote.settings.SampleImageSetting;
import com.seldedex.measarnote.utility.CaptureCache;
import com.seldedex.measarnote.utility.HeaderFooterButtonType;
import com.seldedex.measarnote.utility.ImageImportUtil;
import com.seldedex.measarnote.utility.ImageListAction;
import com.seldedex.measarnote.utility.ImageSource;
import com.seldedex.measarnote.utility.ToolbarButtonType;
import com.seldedex.measarnote.utility.Utils;
import com.seldedex.measarnote.utility.WarningUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import permissions.dispatcher.PermissionRequest;

/**
 * Implements the footer's click listener so footer buttons reach onFooterButtonClick; the listener
 * is only attached once the first AR availability check has finished.
 */
public class MemoListActivity extends AppCompatActivity implements MemoListButtonView.OnClickListener {
    private ActivityMemoListBinding mBinding;
    /**
     * Holds MemoImage objects, not plain paths. populateGridView clears and refills this same
     * instance, so during onResume it still holds the previous snapshot when compared with the
     * store's current list, and the same object is what the adapter is built with and given in
     * setItems.
     */
    private final ArrayList<MemoImage> mImagePaths = new ArrayList<>();
    // Note : ImageListViewAdapterはミューテーブルなので、再利用する
    // nullに置き換えることはしない
    private ImageListViewAdapter mAdapter = null;
    private String latestUpdateDateString;

    /**
     * Bundle key under which captureCache is written in onSaveInstanceState and read back in
     * onRestoreInstanceState.
     */
    private static final String KEY_CAPTURE_CACHE = "_capture_cache";
    /**
     * Created fresh in showCamera just before the camera is launched and consumed in
     * onActivityResult, where it is deleted on both the success and the cancel branch.
     */
    private CaptureCache captureCache;

    /**
     * Request codes that onActivityResult switches on: CAPTURE for the camera intent, LIBRARY for
     * the document chooser, DETAIL for the branch that rebuilds the grid.
     */
    public static final int CAPTURE_REQUEST_CODE = 201;
    public static final int LIBRARY_REQUEST_CODE = 202;
    private static final int DETAIL_REQUEST_CODE = 203;

    /**
     * isNotInstalledARServices asks the package manager for a launch intent for this package name;
     * a missing intent is read as the AR service not being installed.
     */
    private static final String GOOGLE_SERVICE_AR_PACKAGE_NAME = "com.google.ar.core";

    // google play services for ARのインストールチェックが終了していない時のポーリングインターバル
    private static final int AR_PREPARE_CHECK_DELAY_MILLIS = 200;

    /**
     * The settled outcomes of initArUseStatus. The arUseStatus field stays null until a
     * non-transient answer arrives; the import dialog treats null like UNSUPPORTED, while
     * startARMeasure reruns the check.
     */
    private enum ArUseStatus {
        UNSUPPORTED,
        REQUESTING_INSTALL_AR_SERVICE,
        AVAILABLE
    }

    /**
     * The injected fields are null until the Dagger inject call in onCreate, so nothing that reads
     * a setting may run before that call.
     */
    @Inject
    SampleImageSetting mSampleImageSetting;
    @Inject
    GlobalSetting mGlobalSetting;
    @Inject
    MemoListSetting mMemoListSetting;
    @Inject
    MeasARNoteMemoStore mMeasARNoteMemoStore;
    @Inject
    MeasARNoteMemoImage mMeasARNoteMemoImage;
    @Inject
    GridSetting mGridSetting;
    @Inject
    ImageSetting mImageSetting;

    /**
     * ArrayAdapter shows each item through toString, so the dialog lists name; the click handler
     * reads imageSource back from the chosen item.
     */
    private class DialogItem {
        final String name;

        final ImageSource imageSource;

        DialogItem(String name, ImageSource imageSource) {
            this.name = name;
            this.imageSource = imageSource;
        }

        @Override
        public String toString() {
            return this.name;
        }
    }

    private Utils mMemoUtil;
    /**
     * null means no settled AR answer yet; set only by initArUseStatus and by the INSTALLED branch
     * of startARMeasureWithArUseStatus.
     */
    private ArUseStatus arUseStatus = null;

    /**
     * Registered only on API 33 and above and otherwise left null; selectPhotoLibrary launches it
     * only under the same SDK check.
     */
    private ActivityResultLauncher<PickVisualMediaRequest> pickMedia;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // get photo picker
        if (Build.VERSION_CODES.TIRAMISU <= Build.VERSION.SDK_INT) {
            // ActivityResult launchers must be registered before the activity reaches STARTED,
            // which is why this happens at the top of onCreate rather than when the picker is
            // opened.
            pickMedia = registerForActivityResult(new ActivityResultContracts.PickVisualMedia(), uri -> {
                // Callback is invoked after the user selects a media item or closes the
                // photo picker.
                if (uri != null) {
                    // When clicked, returns the path of the selected image.
                    String imagePath;

                    // The picked URI is resolved to a filesystem path through the DATA column; a
                    // null cursor or a null column value leaves imagePath null.
                    String[] filePathColumn = {MediaStore.Images.Media.DATA};

                    // Get the cursor
                    Cursor cursor = getContentResolver().query(uri,
                            filePathColumn, null, null, null);
                    // Move to first row
                    if (cursor != null) {
                        int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                        cursor.moveToFirst();
                        imagePath = cursor.getString(columnIndex);
                        cursor.close();
                    } else {
                        imagePath = null;
                    }

                    // No resolvable path means no import: only the error dialog is shown.
                    if (imagePath == null) {
                        // display the error dialog
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setTitle(R.string.mn_01_error_dialog_title_importing_error_image);
                        builder.setMessage(R.string.mn_01_error_dialog_message_importing_error_image);
                        builder.setPositiveButton(R.string.mn_string_close, null);
                        builder.show();
                    } else {
                        // Picker results go straight to the confirm dialog, while document-chooser
                        // results in onActivityResult pass through
                        // confirmImageAdditionWithPermissionCheck first.
                        this.confirmImageAddition(imagePath, uri);
                    }
                } else {
                    Log.d("PhotoPicker", "No media selected");
                }
            });
        }

        // The binding must exist before anything below touches views, including the toolbar title
        // and footer setup.
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_memo_list);

        // Fills every @Inject field; the toolbar, footer and grid setup after this point all read
        // those settings.
        DaggerMeasARNoteComponent.builder()
                .context(this)
                .build()
                .inject(this);

        mBinding.toolBar.setTitle(mMemoListSetting.getScreenTitle());
        setSupportActionBar(mBinding.toolBar);

        // One ImageButton per configured action, appended in the order getActions returns them;
        // each lambda captures its own action for handleToolbarAction.
        for (ToolbarButtonType.List action : mMemoListSetting.getActions()) {
            ImageButton button = new ImageButton(this);
            button.setImageDrawable(getResources().getDrawable(mMemoListSetting.provideToolbarActionDrawableResource(action)));
            // 背景を消す。引数に設定した色で透明にする
            button.setBackgroundColor(Color.alpha(0));
            button.setOnClickListener(v -> handleToolbarAction(action));
            mBinding.toolBarButtonView.addView(button);
        }

        mBinding.mainContent.setBackgroundColor(mMemoListSetting.getBackgroundColor());

        // Footer setup waits for the AR check, so while availability is transient the footer stays
        // unset and unclickable for at least one 200 ms poll. The AR button is offered for
        // AVAILABLE and also for REQUESTING_INSTALL_AR_SERVICE, since only UNSUPPORTED hides it.
        initArUseStatus(status -> {
            mBinding.footerView.setup(mMemoListSetting, status != ArUseStatus.UNSUPPORTED);
            mBinding.footerView.setFooterButtonClickListener(this);
        });

        // Runs on every layout pass and is never removed. It keeps the grid's bottom margin equal
        // to the footer height so the footer does not cover the last row. The params are set only
        // when the height changed: setting them requests another layout pass, and so on forever.
        mBinding.footerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int height = mBinding.footerView.getMeasuredHeight();
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mBinding.idGridViewMemoHistory.getLayoutParams();
                if (layoutParams.bottomMargin == height) return;
                layoutParams.bottomMargin = height;
                mBinding.idGridViewMemoHistory.setLayoutParams(layoutParams);
            }
        });

        // Kept for the activity's lifetime: onActivityResult takes the camera destination and
        // thumbnail paths from it, and confirmImageAddition copies into its mImageDir.
        mMemoUtil = new Utils(this);
        // Grid layout
        initializeGridLayout();
        // Click on grid items
        mBinding.idGridViewMemoHistory.setOnItemClickListener(onGridItemClicked);
    }

    /**
     * The adapter maps a grid cell to an image index; the value getPositionForAction marks cells
     * that hold an action such as import or help instead of an image.
     */
    private final AdapterView.OnItemClickListener onGridItemClicked = (parent, view, position, id) -> {
        int itemPosition = mAdapter.getImageItemPosition(position);
        if (itemPosition != ImageListViewAdapter.getPositionForAction()) {
            EventReceiver.sendBroadcast(this, Event.MemoList.SelectMemo); //選択（一般）
            // Image cells open the viewer at the mapped image index, not at the raw grid position.
            MemoImageActivity.startViewerActivity(this, itemPosition);
        } else {
            ImageListAction action = mAdapter.getAction(position);
            // Action cells other than IMPORT and SHOW_HELP do nothing.
            switch (action) {
                case IMPORT:
                    showSelectImageSourceDialog();
                    break;
                case SHOW_HELP:
                    MeasARNoteSDK.openHelpPage(this);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onStart() {
        super.onStart();
        // Sent on every start, so returning from the camera, picker or editor reports this screen
        // again.
        ScreenReceiver.sendBroadcast(this, Screen.MemoList); //モニタ: 画像一覧
    }

    // 画像一覧を再読み込みし、変更があればGridViewを更新する
    @Override
    public void onResume() {
        super.onResume();
        // needNotify is true when the previous snapshot and the store's sorted list differ in
        // size, or when any pair at the same index differs in image id or update-time string. For
        // example, three unchanged images where only the middle one was re-edited gives equal
        // sizes but a different update time at index 1, so the grid is refreshed.
        boolean needNotify = false;

        // ソート済みの画像一覧を取得
        List<MemoImage> currentMeasARNoteMemoImageList = mMeasARNoteMemoImage.getSortedImages();
        if (mImagePaths.size() != currentMeasARNoteMemoImageList.size()) {
            needNotify = true;
        } else {
            for (int i = 0; i < mImagePaths.size(); i++) {
                MemoImage measARNoteMemoImage = mImagePaths.get(i);
                MemoImage currentMeasARNoteMemoImage = currentMeasARNoteMemoImageList.get(i);
                if (measARNoteMemoImage.getImageId() != currentMeasARNoteMemoImage.getImageId() ||
                        !measARNoteMemoImage.getUpdateTime().equals(currentMeasARNoteMemoImage.getUpdateTime())) {
                    needNotify = true;
                    break;
                }
            }
        }

        // Runs after the comparison: it seeds missing sample images and refills mImagePaths, which
        // the adapter then displays.
        populateGridView();
        updateMemoCount();

        // The adapter is built only on the first resume; later resumes reuse it and push the
        // refreshed list through setItems only when needNotify is set.
        if (mAdapter == null) {
            mAdapter = new ImageListViewAdapter(this, mImageSetting, mGridSetting, mMemoListSetting, mImagePaths);
        }
        // Show the files in a GridView
        mBinding.idGridViewMemoHistory.setAdapter(mAdapter);

        if (needNotify) {
            mAdapter.setItems(mImagePaths);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so that, if the activity is destroyed while the camera app is in front,
        // onActivityResult can still find and copy the temporary capture.
        outState.putParcelable(KEY_CAPTURE_CACHE, captureCache);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Null when no capture was pending at save time; the capture branch of onActivityResult
        // handles null.
        captureCache = savedInstanceState.getParcelable(KEY_CAPTURE_CACHE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the results to the permission dispatcher, which pairs them with the checks
        // started through its WithPermissionCheck methods.
        MemoListActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * Target of requestShowCameraWithPermissionCheck from the footer and the import dialog; it
     * then adds a second, SDK-dependent storage check before the camera opens.
     */
    public void requestShowCamera() {
        showCameraWithPermissionCheck();
    }

    /**
     * Reached from the AVAILABLE case of startARMeasureWithArUseStatus through
     * requestTransitionARMeasureWithPermissionCheck.
     */
    public void requestTransitionARMeasure() {
        Intent intent = new Intent(this, ARMeasureActivity.class);
        startActivity(intent);
    }

    /**
     * Only the positive button calls request.proceed, which asks for the permission again; closing
     * just dismisses the dialog.
     */
    public void showRationaleForCamera(final PermissionRequest request) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.mn_01_error_dialog_title_camera_permission_forbid)
                .setMessage(R.string.mn_01_error_dialog_message_camera_permission_forbid)
                .setPositiveButton(R.string.mn_01_error_dialog_ok_button_camera_permission_forbid,
                        (dialog, which) -> request.proceed())
                .setNegativeButton(R.string.mn_string_close, (dialog, which) -> dialog.dismiss())
                .create()
                .show();
    }

    /**
     * The denied and never-ask-again cases show the same title and message with only a close
     * button.
     */
    public void onCameraDenied() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.mn_01_error_dialog_title_camera_permission_denied_by_user)
                .setMessage(R.string.mn_01_error_dialog_message_camera_permission_denied_by_user)
                .setNegativeButton(R.string.mn_string_close,
                        (dialog, which) -> dialog.dismiss())
                .create()
                .show();
    }

    public void onCameraNeverAskAgain() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.mn_01_error_dialog_title_camera_permission_denied_by_user)
                .setMessage(R.string.mn_01_error_dialog_message_camera_permission_denied_by_user)
                .setNegativeButton(R.string.mn_string_close,
                        (dialog, which) -> dialog.dismiss())
                .create()
                .show();
    }

    /**
     * Target of requestReadLibraryWithPermissionCheck, used on SDKs below 33 where
     * selectPhotoLibrary cannot use the photo picker.
     */
    public void requestReadLibrary() {
        loadFromLibrary();
    }

    public void showRationaleForReadLibrary(final PermissionRequest request) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.mn_01_error_dialog_title_photo_library_permission_forbid)
                .setMessage(R.string.mn_01_error_dialog_message_photo_library_permission_forbid)
                .setPositiveButton(R.string.mn_01_error_dialog_ok_button_photo_library_permission_forbid,
                        (dialog, which) -> request.proceed())
                .setNegativeButton(R.string.mn_string_close, (dialog, which) -> dialog.dismiss())
                .create()
                .show();
    }

    /**
     * The storage-specific denied and never-ask-again variants delegate to the generic ones so
     * every path shows the same dialog.
     */
    public void onReadLibraryDeniedReadExternalStoragePermission() {
        onReadLibraryDenied();
    }

    public void onReadLibraryDenied() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.mn_01_error_dialog_title_photo_library_permission_denied_by_user)
                .setMessage(R.string.mn_01_error_dialog_message_photo_library_permission_denied_by_user)
                .setNegativeButton(R.string.mn_string_close,
                        (dialog, which) -> dialog.dismiss())
                .create()
                .show();
    }

    public void onReadLibraryNeverAskAgainReadExternalStoragePermission() {
        onReadLibraryNeverAskAgain();
    }

    public void onReadLibraryNeverAskAgain() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.mn_01_error_dialog_title_photo_library_permission_denied_by_user)
                .setMessage(R.string.mn_01_error_dialog_message_photo_library_permission_denied_by_user)
                .setNegativeButton(R.string.mn_string_close,
                        (dialog, which) -> dialog.dismiss())
                .create()
                .show();
    }

    /**
     * Columns and fixed column width come from GridSetting; NO_STRETCH keeps that width instead of
     * spreading cells over spare space. The int cast drops any fraction of the padding, e.g. 8.7
     * becomes 8 for both spacings.
     */
    private void initializeGridLayout() {
        mBinding.idGridViewMemoHistory.setNumColumns(mGridSetting.getNumberOfColumns());
        mBinding.idGridViewMemoHistory.setColumnWidth(mGridSetting.getImageGridSize().getWidth());
        mBinding.idGridViewMemoHistory.setStretchMode(GridView.NO_STRETCH);
        mBinding.idGridViewMemoHistory.setHorizontalSpacing((int) mGridSetting.getGridPadding());
        mBinding.idGridViewMemoHistory.setVerticalSpacing((int) mGridSetting.getGridPadding());
    }

    /**
     * Only CLOSE, SHOW_HELP and IMPORT are handled; any other value does nothing. Help from the
     * toolbar sends the ShowHelp event, which the footer's help button does not.
     */
    private void handleToolbarAction(ToolbarButtonType.List listType) {
        switch (listType) {
            case CLOSE:
                finish();
                break;
            case SHOW_HELP:
                EventReceiver.sendBroadcast(this, Event.MemoList.ShowHelp); //ヘルプ
                MeasARNoteSDK.openHelpPage(this);
                break;
            case IMPORT:
                showSelectImageSourceDialog();
                break;
        }
    }

    /**
     * Resolves a file path by the URI's authority. For media documents the id looks like
     * "image:42"; splitting on ':' gives "42", which is matched against _ID in the external images
     * table. data.getData() here is the same URI as the uri argument in the one caller.
     */
    private String getPath(Uri uri, Intent data) {
        if (uri == null) return null;

        String authority = uri.getAuthority();
        String path = null;

        if ("com.android.providers.media.documents".equals(authority)) {
            String documentId = DocumentsContract.getDocumentId(data.getData());
            String[] id = documentId.split(":");
            String selection = MediaStore.Images.Media._ID + "=?";
            String[] selectionArgs = {id[1]};
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            Uri contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            Cursor cursor = getContentResolver().query(contentUri, filePathColumn, selection, selectionArgs, null);
            if (cursor != null) {
                int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                cursor.moveToFirst();
                path = cursor.getString(columnIndex);
                cursor.close();
            }
        } else if ("com.android.providers.downloads.documents".equals(authority)) {
            String documentId = DocumentsContract.getDocumentId(data.getData());
            // The downloads document id is parsed as a long; a non-numeric id is not looked up,
            // so the URI's own path is used.
            try {
                Uri contentUri = ContentUris.withAppendedId(
                        Uri.parse("content://downloads/public_downloads"), Long.valueOf(documentId));
                Cursor cursor = getContentResolver().query(contentUri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
                if (cursor != null) {
                    int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    cursor.moveToFirst();
                    path = cursor.getString(columnIndex);
                    cursor.close();
                }
            } catch (NumberFormatException e) {
                path = null;
            }
        } else if ("com.google.android.apps.docs.storage".equals(authority)) {
            path = "drive_uri" + uri;
        }
        // Any other authority, or a lookup that found nothing, falls back to uri.getPath(), so a
        // null result mostly comes from a null URI.
        if (path != null) return path;
        return uri.getPath();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Dispatches on the request code; super.onActivityResult runs last for every code.
        if (requestCode == CAPTURE_REQUEST_CODE) {
            // 写真を取得
            if (resultCode == Activity.RESULT_OK) {
                // Destination and thumbnail paths come from mMemoUtil at result time; the capture
                // is copied to path.
                String path = mMemoUtil.getOutputMediaFilePath();
                String thumbnailPath = mMemoUtil.getThumbnailFilePath();

                // captureCache is set in showCamera and restored in onRestoreInstanceState. If it
                // is null, nothing is stored, but the editor still opens. A failed copy stores
                // nothing and shows an error instead of opening the editor.
                boolean copied = true;
                if (this.captureCache != null) {
                    CaptureCache cache = this.captureCache;
                    copied = cache.copyTo(new File(path));
                    // The temporary capture is deleted after the copy attempt, whether or not it
                    // succeeded.
                    cache.delete();

                    if (copied) {
                        mMeasARNoteMemoStore.storeMemo(this, path, true, thumbnailPath);
                    }
                }
                if (copied) {
                    moveToEditView();
                } else {
                    new WarningUtil(this).showErrorDialog(
                            R.string.mn_01_error_dialog_title_importing_error_image,
                            R.string.mn_01_error_dialog_message_importing_error_image,
                            R.string.mn_string_close
                    );
                }
            } else {
                // Cancelled or failed capture: only the temporary file is removed and nothing is
                // stored.
                if (this.captureCache != null) {
                    this.captureCache.delete();
                }
            }
        } else if (requestCode == LIBRARY_REQUEST_CODE) {
            // カメラロールの写真を取得
            if (resultCode == Activity.RESULT_OK) {
                // On RESULT_OK the chooser's Intent carries the picked document URI.
                Uri uri = data.getData();
                String imagePath = getPath(uri, data);
                if (imagePath == null) {
                    // display the error dialog
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle(R.string.mn_01_error_dialog_title_importing_error_image);
                    builder.setMessage(R.string.mn_01_error_dialog_message_importing_error_image);
                    builder.setPositiveButton(R.string.mn_string_close, null);
                    builder.show();
                } else {
                    // Unlike the picker callback, the document-chooser result passes through a
                    // storage permission check before the confirm dialog.
                    this.confirmImageAdditionWithPermissionCheck(imagePath, uri);
                }
            }
        } else if (requestCode == DETAIL_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                // A detail result rebuilds the grid with a fresh adapter rather than going through
                // the diff in onResume.
                reloadGridAfterSnapshot();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Both dispatcher targets lead to the same dialog; confirmImageAdditionWithPermissionCheck
     * chooses which one by SDK level.
     */
    void confirmImageAdditionFromWriteExternalStoragePermission(String imagePath, Uri uri) {
        confirmImageAddition(imagePath, uri);
    }

    void confirmImageAdditionFromReadExternalStoragePermission(String imagePath, Uri uri) {
        confirmImageAddition(imagePath, uri);
    }

    void confirmImageAdditionWithPermissionCheck(String imagePath, Uri uri) {
        // 保存（決定）ボタン→外部ストレージ権限チェック
        if (Build.VERSION_CODES.Q <= Build.VERSION.SDK_INT) {
            // Android 10(API 29) 以上
            MemoListActivityPermissionsDispatcher.confirmImageAdditionFromReadExternalStoragePermissionWithPermissionCheck(this, imagePath, uri);
        } else {
            MemoListActivityPermissionsDispatcher.confirmImageAdditionFromWriteExternalStoragePermissionWithPermissionCheck(this, imagePath, uri);
        }
    }

    /**
     * The dialog is not cancelable, so only OK or Cancel closes it; each OK starts its own worker
     * thread for the copy.
     */
    void confirmImageAddition(String imagePath, Uri uri) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder
                .setTitle(R.string.mn_01_confirm_dialog_title_import_image)
                .setMessage(R.string.mn_01_confirm_dialog_message_import_image)
                .setCancelable(false)
                .setPositiveButton(getResources().getString(R.string.mn_string_ok), (dialog, which) -> {
                    // 決定した場合の処理
                    Thread thread = new Thread(() -> {
                        // The copy runs on this thread; storing and opening the editor are posted
                        // to the main thread.
                        String destinationPath;
                        // Returns the copied file's path in the memo image directory, or null when
                        // the copy fails.
                        destinationPath = new ImageImportUtil(this).copyImageFile(imagePath, uri, mMemoUtil.mImageDir);
                        String thumbnailPath = mMemoUtil.getThumbnailFilePath();

                        runOnUiThread(() -> {
                            // A failed copy stores no memo and does not open the editor.
                            if (destinationPath != null) {
                                mMeasARNoteMemoStore.storeMemo(this, destinationPath, true, thumbnailPath);
                                moveToEditView();
                            }
                        });
                    });
                    thread.start();
                })
                .setNegativeButton(getResources().getString(R.string.mn_string_cancel), (dialog, which) -> dialog.dismiss());
        // The confirm dialog is shown at once; the copy starts only after the user presses OK.
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Replaces mAdapter with a new instance, so the null check in onResume will keep reusing this
     * one afterwards.
     */
    private void reloadGridAfterSnapshot() {
        populateGridView();
        mAdapter = new ImageListViewAdapter(this, mImageSetting, mGridSetting, mMemoListSetting, mImagePaths);
        mBinding.idGridViewMemoHistory.setAdapter(mAdapter);
    }

    /**
     * エディター画面に遷移する
     *
     */
    private void moveToEditView() {
        // The memo whose id is sent with the Add event and the editor position 0 both refer to the
        // first entry in sorted order.
        List<MemoImage> currentMeasARNoteMemoImageList = mMeasARNoteMemoImage.getSortedImages();
        MemoImage recentMemoImage = currentMeasARNoteMemoImageList.get(0);
        String imageIdString = Integer.toString(recentMemoImage.getImageId());
        EventReceiver.sendEvent(Event.MemoList.Add, imageIdString); //イベント: 追加

        MemoImageActivity.startEditorActivity(this, 0); //エディター画面へ遷移
    }

    /**
     * Recreates only the sample images whose files are missing, adds them to the store, then
     * reloads mImagePaths from the store's sorted list.
     */
    private void populateGridView() {
        // 存在しないサンプル画像を生成する。
        List<MemoImage> memoImages = new ArrayList<>();

        // Update times are stored as text in this pattern, which is also what onResume compares
        // with equals.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault());

        Utils memoUtil = new Utils(this.getApplicationContext());
        List<Integer> sampleImages = mSampleImageSetting.getSampleImages();
        for (int i = 0; i < sampleImages.size(); i++) {
            int sampleImageId = sampleImages.get(i);
            // Samples whose file already exists are left alone, so on a normal run the list added
            // to the store is empty.
            if (!memoUtil.isExistSampleImage(sampleImageId)) {
                MemoImage sampleImage = new MemoImage();
                String path = copySampleImage(sampleImageId, false);
                if (path == null) continue;
                sampleImage.setPath(path);
                sampleImage.setEditable(false); //編集不可
                // With three samples, i = 0, 1, 2 give delta 3, 2, 1, so the times are 3 s, 2 s
                // and 1 s after the epoch, formatted in the local time zone; the first sample gets
                // the latest time and all sort as far older than real memos.
                long delta = sampleImages.size() - i; //並び順のため更新時刻を1秒ずつずらす
                Date date = new Date(TimeUnit.SECONDS.toMillis(delta));
                sampleImage.setUpdateTime(sdf.format(date));
                String thumbnailPath = copySampleImage(sampleImageId, true);
                if (thumbnailPath == null) {
                    // Without its image file the sample is copied again on the next populate.
                    new File(path).delete();
                    continue;
                }
                sampleImage.setThumbnailPath(thumbnailPath);
                memoImages.add(sampleImage);
            }
        }

        // Samples go into the store before the reload, so mImagePaths then holds samples and memos
        // together in the store's order.
        mMeasARNoteMemoImage.add(memoImages);
        mImagePaths.clear();
        mImagePaths.addAll(mMeasARNoteMemoImage.getSortedImages());
    }

    /**
     * The same raw resource is written to the image path or the thumbnail path, chosen by
     * isThumbnail.
     */
    private String copySampleImage(int sampleImageId, boolean isThumbnail) {
        Utils memoUtil = new Utils(this.getApplicationContext());
        String path = memoUtil.getSampleImagePath(sampleImageId, isThumbnail);

        // Copies the raw resource in 4096-byte chunks until read returns -1. On any exception
        // the partly written file is deleted and null is returned.
        InputStream input = getResources().openRawResource(sampleImageId);
        try (InputStream in = input; OutputStream output = new FileOutputStream(path)) {
            byte[] buf = new byte[4096];
            int len;
            do {
                len = input.read(buf);
                if (-1 == len)
                    break;
                output.write(buf, 0, len);
            } while (true);
            input.close();
            output.close();
        } catch (Exception e) {
            new File(path).delete();
            return null;
        }

        return path;
    }

    /**
     * The limit is exclusive: with a maximum of 20, a count of 19 allows one more import and a
     * count of 20 blocks it.
     */
    private boolean canImportNewImage() {
        int memoImageStockCount = mMeasARNoteMemoImage.getImagesCount();
        return memoImageStockCount < mGlobalSetting.getMaxNumberOfMemos();
    }

    /**
     * Shows the stored count against the maximum; refreshed on each resume after populateGridView.
     */
    private void updateMemoCount() {
        mBinding.footerView.updateImageCount(
                mMeasARNoteMemoImage.getImagesCount(),
                mGlobalSetting.getMaxNumberOfMemos()
        );
    }

    @Override
    public void onFooterButtonClick(HeaderFooterButtonType.List listType) {
        switch (listType) {
            case CLOSE:
                finish();
                break;
            case SHOW_HELP:
                MeasARNoteSDK.openHelpPage(this); //ヘルプ
                break;
            case IMPORT:
                showSelectImageSourceDialog();
                break;
            case AR_MEASURE:
                // AR計測
                startARMeasure();
                break;
            case CAMERA:
                MemoListActivityPermissionsDispatcher.requestShowCameraWithPermissionCheck(this);
                break;
            case PHOTO_LIBRARY:
                selectPhotoLibrary();
                break;
        }
    }

    private void showSelectImageSourceDialog() {
        // The limit is checked before the dialog is shown, and again by showCamera,
        // loadFromLibrary and startARMeasure.
        if (!canImportNewImage()) {
            new WarningUtil(this).showErrorDialog(
                    R.string.mn_01_error_dialog_title_exceed_memo_limit,
                    R.string.mn_01_error_dialog_message_exceed_memo_limit,
                    R.string.mn_string_close
            );

            return;
        }

        ArrayAdapter<DialogItem> adapter = new ArrayAdapter<>(this, android.R.layout.select_dialog_item);
        // Every configured source is listed except AR_MEASURE, which appears only when the AR
        // status is known and not UNSUPPORTED.
        for (ImageSource imageSource : mGlobalSetting.getImageSourceCategories()) {
            switch (imageSource) {
                case AR_MEASURE:
                    if (arUseStatus == null || arUseStatus == ArUseStatus.UNSUPPORTED) {
                        continue;
                    }
                    break;
            }
            adapter.add(new DialogItem(mMemoListSetting.provideImageSourceTitleString(imageSource), imageSource));
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder
                .setAdapter(adapter, (dialog, which) -> onSelectImageSource(adapter.getItem(which).imageSource));
        builder.setNegativeButton(getString(R.string.mn_string_cancel),(dialog, which) -> {
            EventReceiver.sendBroadcast(this, Event.MemoList.FromCancel);
            dialog.dismiss();
        });
        builder.create().show();
    }

    /**
     * Camera and library selections send their From* broadcast first; the AR choice sends none.
     */
    private void onSelectImageSource(ImageSource source) {
        switch (source) {
            case CAMERA:
                EventReceiver.sendBroadcast(this, Event.MemoList.FromCamera); //選択（カメラ）
                MemoListActivityPermissionsDispatcher.requestShowCameraWithPermissionCheck(this);
                break;
            case PHOTO_LIBRARY:
                EventReceiver.sendBroadcast(this, Event.MemoList.FromLibrary); //選択（フォトライブラリ）
                selectPhotoLibrary();
                break;
            case AR_MEASURE:
                startARMeasure();
                break;
        }
    }

    /**
     * API 33 and above uses the photo picker without a storage permission; older versions go
     * through the read-library permission check and the document chooser.
     */
    private void selectPhotoLibrary() {
        if (Build.VERSION_CODES.TIRAMISU <= Build.VERSION.SDK_INT) {
            // Launch the photo picker and let the user choose images.
            pickMedia.launch(new PickVisualMediaRequest.Builder()
                    .setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE)
                    .build());
        } else {
            MemoListActivityPermissionsDispatcher.requestReadLibraryWithPermissionCheck(this);
        }
    }

    /**
     * Three tiers: API 33+ opens the camera directly, API 29 to 32 checks read-storage permission,
     * older versions check through showCameraWithPermissionCheck on the dispatcher.
     */
    private void showCameraWithPermissionCheck() {
        if (Build.VERSION_CODES.TIRAMISU <= Build.VERSION.SDK_INT) {
            // Android 13 以上　ストレージに関するパーミッションをチェックする必要がないので、showCamera()を呼ぶ
            showCamera();
        } else if (Build.VERSION_CODES.Q <= Build.VERSION.SDK_INT) {
            // Android 10(API 29) 以上
            MemoListActivityPermissionsDispatcher.showCameraFromReadExternalStoragePermissionWithPermissionCheck(this);
        } else {
            MemoListActivityPermissionsDispatcher.showCameraWithPermissionCheck(this);
        }
    }

    /**
     * Dispatcher target for the API 29 to 32 read-storage check.
     */
    public void showCameraFromReadExternalStoragePermission() {
        showCamera();
    }

    public void showCamera() {
        if (!canImportNewImage()) {
            new WarningUtil(this).showErrorDialog(
                    R.string.mn_01_error_dialog_title_exceed_memo_limit,
                    R.string.mn_01_error_dialog_message_exceed_memo_limit,
                    R.string.mn_string_close
            );
            return;
        }

        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            // Each launch makes a new cache and replaces the field; the camera writes its output
            // to the URI passed in EXTRA_OUTPUT.
            captureCache = new CaptureCache(this);
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, captureCache.toUri(getApplicationContext()));
            startActivityForResult(takePictureIntent, CAPTURE_REQUEST_CODE);
            ScreenReceiver.sendBroadcast(this, Screen.Camera); //モニタ: カメラ
        } catch (IOException | CaptureCache.CaptureCacheException ignored) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.mn_05_error_dialog_title_fail_export_due_to_no_media)
                    .setMessage(R.string.mn_05_error_dialog_message_fail_export_due_to_no_media)
                    .setPositiveButton(R.string.mn_string_close, null)
                    .show();
        }
    }

    private void loadFromLibrary() {
        if (!canImportNewImage()) {
            showExceedMemoLimitErrorDialog();
            return;
        }

        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);

        startActivityForResult(
                Intent.createChooser(intent, "Select Picture"),
                LIBRARY_REQUEST_CODE
        );
        ScreenReceiver.sendBroadcast(this, Screen.PhotoLibrary); //モニタ: フォトライブラリ
    }

    private void showExceedMemoLimitErrorDialog() {
        new WarningUtil(this).showErrorDialog(
                R.string.mn_01_error_dialog_title_exceed_memo_limit,
                R.string.mn_01_error_dialog_message_exceed_memo_limit,
                R.string.mn_string_close
        );
    }

    private void startARMeasure() {
        if (!canImportNewImage()) {
            new WarningUtil(this).showErrorDialog(
                    R.string.mn_01_error_dialog_title_exceed_memo_limit,
                    R.string.mn_01_error_dialog_message_exceed_memo_limit,
                    R.string.mn_string_close
            );
            return;
        }

        // With no settled status yet, the check runs first and this flow continues from its
        // callback, possibly after several 200 ms polls.
        if (arUseStatus == null) {
            initArUseStatus(this::startARMeasureWithArUseStatus);
        } else {
            startARMeasureWithArUseStatus(arUseStatus);
        }
    }

    private void startARMeasureWithArUseStatus(ArUseStatus arAvailability) {
        switch (arAvailability) {
            case UNSUPPORTED:
                Toast.makeText(getApplicationContext(), R.string.mn_01_error_toast_unsupported_ar, Toast.LENGTH_SHORT).show();
                break;
            case REQUESTING_INSTALL_AR_SERVICE:
                //Google Play開き、ARインストール完了したら計測処理実行
                try {
                    // INSTALLED marks AR available and recurses into the AVAILABLE case;
                    // INSTALL_REQUESTED does nothing now, so the status stays
                    // REQUESTING_INSTALL_AR_SERVICE and a later tap calls requestInstall again.
                    switch (ArCoreApk.getInstance().requestInstall(this, true)) {
                        case INSTALLED:
                            this.arUseStatus = ArUseStatus.AVAILABLE;
                            startARMeasureWithArUseStatus(ArUseStatus.AVAILABLE);
                            break;
                        case INSTALL_REQUESTED:
                            break;
                    }
                } catch (UnavailableDeviceNotCompatibleException | UnavailableUserDeclinedInstallationException e) {
                    Toast.makeText(getApplicationContext(), R.string.mn_01_error_toast_unsupported_ar, Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    // エラー内容を表示する
                    Toast.makeText(getApplicationContext(), e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                }
                break;
            case AVAILABLE:
                //計測実行
                MemoListActivityPermissionsDispatcher.requestTransitionARMeasureWithPermissionCheck(this);
                break;
        }
    }

    /**
     * Receives the settled status exactly once per initArUseStatus call, after any transient
     * polls.
     */
    interface ArUseStatusChangeListener {
        void onChangedStatus(ArUseStatus status);
    }

    /**
     * Transient answers reschedule this same call 200 ms later on a Handler tied to the calling
     * thread's looper; unsupported gives UNSUPPORTED, and otherwise the result depends on whether
     * the AR service package has a launch intent.
     */
    private void initArUseStatus(ArUseStatusChangeListener listener) {
        ArCoreApk.Availability availability = ArCoreApk.getInstance().checkAvailability(this);
        if (availability.isTransient()) {
            // Re-query at 5Hz while compatibility is checked in the background.
            new Handler().postDelayed(() -> initArUseStatus(listener), AR_PREPARE_CHECK_DELAY_MILLIS);
        } else if (availability.isUnsupported()) {
            this.arUseStatus = ArUseStatus.UNSUPPORTED;
            if (listener != null) {
                listener.onChangedStatus(ArUseStatus.UNSUPPORTED);
            }
        } else {
            if (isNotInstalledARServices()) {
                this.arUseStatus = ArUseStatus.REQUESTING_INSTALL_AR_SERVICE;
                if (listener != null) {
                    listener.onChangedStatus(ArUseStatus.REQUESTING_INSTALL_AR_SERVICE);
                }
            } else {
                this.arUseStatus = ArUseStatus.AVAILABLE;
                if (listener != null) {
                    listener.onChangedStatus(ArUseStatus.AVAILABLE);
                }
            }
        }
    }

    /**
     * True when the package manager returns no launch intent for the AR service package.
     */
    private boolean isNotInstalledARServices() {
        PackageManager packageManager = getPackageManager();
        Intent intent = packageManager.getLaunchIntentForPackage(GOOGLE_SERVICE_AR_PACKAGE_NAME);
        return intent == null;
    }
}
