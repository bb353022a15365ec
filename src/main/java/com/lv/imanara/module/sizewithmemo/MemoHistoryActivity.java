/*
 * Shows the saved memo images in a grid and lets the user add new ones from the camera or the
 * gallery. On each resume, populateGridView copies any missing sample images into storage and
 * registers them with mSizeMemoImage. It then rebuilds mImagePaths from the sorted list and puts
 * one extra action cell first or last, as mMemoHistorySetting says. A grid click either starts the
 * add flow or opens MemoActivity with the index shifted past that action cell. Captured and picked
 * images are copied into app storage and stored through mSizeMemoStore, and then MemoActivity
 * opens in edit mode. The injected fields are filled in onCreateCalled, and every later callback
 * reads them.
 */
package com.lv.imanara.module.sizewithmemo;

import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.view.Menu;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.databinding.DataBindingUtil;

import com.garvafen.R;
import com.lv.imanara.core.base.logic.MAActivity;
import com.lv.imanara.core.base.util.LogUtil;
import com.lv.imanara.module.sizewithmemo.adapter.MemoImage;
import com.lv.imanara.module.sizewithmemo.adapter.ViewImageAdapter;
import com.lv.imanara.module.sizewithmemo.dagger.DaggerSizeWithMemoComponent;
import com.lv.imanara.module.sizewithmemo.receiver.Event;
import com.lv.imanara.module.sizewithmemo.receiver.EventReceiver;
import com.lv.imanara.module.sizewithmemo.receiver.Screen;
import com.lv.imanara.module.sizewithmemo.receiver.ScreenReceiver;
import com.lv.imanara.module.sizewithmemo.repositories.SizeMemoImage;
import com.lv.imanara.module.sizewithmemo.repositories.SizeMemoStore;
import com.lv.imanara.module.sizewithmemo.settings.GlobalSetting;
import com.lv.imanara.module.sizewithmemo.settings.GridSetting;
import com.lv.imanara.module.sizewithmemo.settings.MemoHistorySetting;
import com.lv.imanara.module.sizewithmemo.settings.SampleImageSetting;
import com.lv.imanara.module.sizewithmemo.utility.SelectPicture;
import com.lv.imanara.module.sizewithmemo.utility.Utils;
import com.lv.imanara.module.sizewithmemo.utility.WarningUtil;
import com.dortalor.databinding.ActivityMemoHistoryBinding;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

/**
 * メモ画像を一覧表示
 */
public class MemoHistoryActivity extends MAActivity {

    /**
     * Request codes matched in onActivityResult. The capture and library codes are public, while
     * the detail code is used only here, by the grid click and by moveToEditView.
     */
    public static final int CAPTURE_REQUEST_CODE = 201;
    public static final int LIBRARY_REQUEST_CODE = 202;
    private static final int DETAIL_REQUEST_CODE = 203;

    private ActivityMemoHistoryBinding mBinding;

    private Utils mMemoUtil;
    private SelectPicture mSelectPicture;
    /**
     * Backing list shared with ViewImageAdapter. It holds the memos plus the action cell, so its
     * size is one more than the memo count when the action position is First or Last.
     */
    private final ArrayList<MemoImage> mImagePaths = new ArrayList<>();

    @Inject GridSetting mGridSetting;
    @Inject GlobalSetting mGlobalSetting;
    @Inject SampleImageSetting mSampleImageSetting;
    @Inject MemoHistorySetting mMemoHistorySetting;
    @Inject SizeMemoImage mSizeMemoImage;
    @Inject SizeMemoStore mSizeMemoStore;

    private ViewImageAdapter mAdapter = null;

    /**
     * Maps a grid index to a memo index. With the action cell Last, the final index starts the add
     * flow and other indexes pass through unchanged. With it First, index 0 starts the add flow
     * and every other index moves down by one, e.g. index 3 opens memo 2. Any other position
     * setting leaves the index as it is.
     */
    private final AdapterView.OnItemClickListener onGridItemClicked = (av, v, i, l) -> {
        switch(mMemoHistorySetting.getActionViewPosition()) {
            case Last:
                if(i == mImagePaths.size() - 1) {
                    action(R.id.action_sizewithmemo_list_id_select_picture);
                    return;
                }
                break;
            case First:
                if(i == 0) {
                    action(R.id.action_sizewithmemo_list_id_select_picture);
                    return;
                } else {
                    i--;
                }
                break;
        }

        EventReceiver.sendBroadcast(this, Event.MemoHistory.SelectMemo);
        final Intent intent = new Intent(this, MemoActivity.class);
        // MemoActivity reads the memo index from this extra. Its result comes back under
        // DETAIL_REQUEST_CODE and reloads the grid on RESULT_OK.
        intent.putExtra("image_position", i);
        startActivityForResult(intent, DETAIL_REQUEST_CODE);
    };

    @Override
    public void onCreateCalled(Bundle savedInstanceState) {
        // The binding must exist before the toolbar, footer and grid setup below touch its views.
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_memo_history);

        // Fills the @Inject fields. This must come before the toolbar and footer setup, which read
        // mMemoHistorySetting right away.
        DaggerSizeWithMemoComponent
                .builder()
                .context(this)
                .build()
                .inject(this);

        addTabBar();
        setToolbarTitleTextColor();

        mBinding.toolBar.setTitle(mMemoHistorySetting.getTitle());
        setSupportActionBar(mBinding.toolBar);
        // Toolbar items go through action, which returns true only for the two ids it handles.
        mBinding.toolBar.setOnMenuItemClickListener((item) -> action(item.getItemId()));

        // Only the footer's look is set here; its text is written by updateMemoCount on each
        // resume.
        mBinding.memoHistoryFooter.setVisibility(mMemoHistorySetting.getFooterVisibility());
        mBinding.memoHistoryFooter.setBackgroundColor(mMemoHistorySetting.getFooterBackgroundColor());
        mBinding.memoHistoryFooterText.setTextColor(mMemoHistorySetting.getFooterTextColor());
        mBinding.memoHistoryFooterText.setTypeface(mMemoHistorySetting.getFooterTextTypeFace());
        mBinding.memoHistoryFooterText.setTextSize(mMemoHistorySetting.getFooterTextSize());

        mMemoUtil = new Utils(this);
        // SelectPicture saves and restores its own state across activity recreation through the
        // two callbacks below.
        mSelectPicture = new SelectPicture(this);
        initializeGridLayout();
        mBinding.idGridViewMemoHistory.setOnItemClickListener(onGridItemClicked);
    }

    @Override
    protected void onStart() {
        super.onStart();
        ScreenReceiver.sendBroadcast(this, Screen.MemoHistory);
    }

    @Override
    public void onResume() {
        super.onResume();

        // populateGridView runs first, so any sample images it adds are already counted when
        // updateMemoCount reads the total.
        populateGridView();
        updateMemoCount();

        // The adapter is created once and keeps mImagePaths, which populateGridView refills in
        // place. It is set on the grid again on each resume.
        if(mAdapter == null) {
            mAdapter = new ViewImageAdapter(this, mImagePaths);
        }

        mBinding.idGridViewMemoHistory.setAdapter(mAdapter);
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mSelectPicture.onSaveInstanceState(outState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        mSelectPicture.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.memo_menu_list, menu);

        // Only the items returned by getActions are made visible here. An item that is not listed
        // keeps whatever visibility the menu resource gives it.
        for(MemoHistorySetting.Action action: mMemoHistorySetting.getActions()) {
            switch (action) {
                case AddImage:
                    menu.findItem(R.id.action_sizewithmemo_list_id_select_picture).setVisible(true);
                    break;
                case ShowInfo:
                    menu.findItem(R.id.action_sizewithmemo_list_id_how_to_use).setVisible(true);
                    break;
            }
        }

        return true;
    }

    private void initializeGridLayout() {
        // Fixed column count and width with NO_STRETCH, so cells keep the size given by
        // GridSetting. The padding is cast to int pixels for both spacings.
        mBinding.idGridViewMemoHistory.setNumColumns(mGridSetting.getNumOfColumns());
        mBinding.idGridViewMemoHistory.setColumnWidth(mGridSetting.getImageGridSize(this).getWidth());
        mBinding.idGridViewMemoHistory.setStretchMode(GridView.NO_STRETCH);
        mBinding.idGridViewMemoHistory.setHorizontalSpacing((int) mGridSetting.getGridPadding(this));
        mBinding.idGridViewMemoHistory.setVerticalSpacing((int) mGridSetting.getGridPadding(this));
    }


    /**
     * Handles a toolbar item id or the action cell. It returns true for the two known ids so the
     * click counts as consumed, and false for anything else.
     */
    private boolean action(int id) {
        if (R.id.action_sizewithmemo_list_id_select_picture == id) {

            EventReceiver.sendBroadcast(this, Event.MemoHistory.Add);
            // At or above the limit from GlobalSetting the picker is not shown, and a dialog shows
            // the limit message instead. The Add event is sent in both cases.
            if (!bHasReachedMaxEntries()) {
                mSelectPicture.showImageSelectDialog(mGlobalSetting);
            } else {
                WarningUtil warningUtil = new WarningUtil(this);
                Resources resources = getResources();
                warningUtil.showDialogMessage(
                        resources.getString(R.string.msg_memohistoryactivity_max_images),
                        resources.getString(R.string.scan_common_close));

            }
            return true;

        } else if (R.id.action_sizewithmemo_list_id_how_to_use == id) {

            EventReceiver.sendBroadcast(this, Event.MemoHistory.HowTo);
            mGlobalSetting.openHowToUsePage(this);
            return true;
        }

        return false;
    }

    /**
     * Resolves a picked image uri to a path. From SDK 19, media documents are looked up by the
     * part after ':' in the document id, e.g. the id image:42 queries _id=42. Downloads documents
     * are looked up by their numeric id, and the third authority only gets a prefixed uri string.
     * Below SDK 19 the uri itself is queried for the DATA column. Whenever no path is found,
     * uri.getPath() is returned, so the result is null only for a null uri or a uri with no path.
     */
    private String getPath(Uri uri, Intent data) {
        if(uri == null ) {
            return null;
        }

        String fullPath = null;

        if (19 <= Build.VERSION.SDK_INT) {
            String uriAuthority = uri.getAuthority();
            if("com.android.providers.media.documents".equals(uriAuthority)){
                String[] columns = {MediaStore.Images.Media.DATA};
                String document_id  = DocumentsContract.getDocumentId( data.getData() );  // ドキュメントIDを取得
                String[] ids = document_id.split(":");

                Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, "_id=?", new String[]{ ids[1] }, null);
                if( cursor != null) {
                    int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    cursor.moveToFirst();
                    fullPath = cursor.getString(columnIndex);
                    cursor.close();
                }
            }else if("com.android.providers.downloads.documents".equals(uriAuthority)){
                String uriId = DocumentsContract.getDocumentId(data.getData());
                Uri contentUri = Uri.parse("content://downloads/public_downloads");
                // The downloads document id is parsed as a long; a non-numeric id is not looked
                // up here, so the uri path is returned instead.
                try {
                    Uri downloadUri = ContentUris.withAppendedId(contentUri, Long.valueOf(uriId));
                    Cursor cursor = this.getContentResolver().query(downloadUri,new String[]{MediaStore.Images.ImageColumns.DATA},null,null,null);
                    if( cursor != null) {
                        int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                        cursor.moveToFirst();
                        fullPath = cursor.getString(columnIndex);
                        cursor.close();
                    }
                } catch (NumberFormatException e) {
                    LogUtil.i("getPath() non-numeric document id " + uriId);
                }
            }else if ("com.google.android.apps.docs.storage".equals(uriAuthority)) {
                // This is not a file path. It is the uri string behind a fixed prefix, and it is
                // later passed to copyImageFile as the source.
                fullPath = "drive_uri" + uri;
            }
        } else {
            // Before SDK 19 the picker uri is queried directly for its DATA column.
            String[] columns = {MediaStore.Images.Media.DATA};
            Cursor cursor = getContentResolver().query(uri, columns, null, null, null);
            if( cursor != null) {
                int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                cursor.moveToFirst();
                fullPath = cursor.getString(columnIndex);
                cursor.close();
            }
        }

        if(fullPath != null) {
            LogUtil.i("----------------------------------------");
            LogUtil.i("MemoHistoryActivity#getPath()");
            LogUtil.i("\turi=" + uri.toString());
            LogUtil.i("\treturn=" + fullPath);
            LogUtil.i("");
        } else {
            LogUtil.i("getPath() 2 " + uri.getPath());
            return uri.getPath();
        }

        return fullPath;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Dispatches on the request code. Other codes are ignored, and non-OK library and detail
        // results do nothing.
        if (requestCode == CAPTURE_REQUEST_CODE) {

            if (resultCode == RESULT_OK) {

                // Both paths are taken before copying. The memo is stored and the editor opens
                // only if the copy succeeds; the capture is deleted either way.
                String outfile_path = mMemoUtil.getOutputMediaFilePath();
                String outfile_path_thumb = mMemoUtil.getThumbnailFilePath();

                boolean copied = mSelectPicture.copy(outfile_path);
                mSelectPicture.delete();
                if (copied) {
                    mSizeMemoStore.storeMemo(this, outfile_path, true, outfile_path_thumb);
                    moveToEditView();
                }

            } else {
                mSelectPicture.delete();
            }

        } else if (requestCode == LIBRARY_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                Uri uri = data.getData();

                String sourcePath = getPath(uri, data);
                // This is reached only when the uri or its path is null, and the user is told the
                // file does not exist.
                if (sourcePath == null) {
                    final AlertDialog.Builder builder = new AlertDialog.Builder(this); // AlertDialog.Builder クラスを使ってアラートダイアログの雛形を生成
                    builder.setMessage(getString(R.string.str_memohistoryactivity_unexist_file)); // アラートメッセージの表示
                    builder.setPositiveButton(R.string.scan_common_ok, null);
                    builder.show(); // アラートビューを生成
                } else {
                    // The file is copied only after the user confirms in this dialog.
                    confirmImageAddition(sourcePath);
                }
            }
        } else if(requestCode == DETAIL_REQUEST_CODE) {
            if(resultCode == RESULT_OK) {
                reloadGridAfterSnapshot();
            }
        }
    }

    /**
     * Asks before adding a gallery image, and back or outside touches cannot dismiss the dialog.
     * On OK, the file is copied on a new thread. Storing the memo and opening the editor then run
     * back on the UI thread. A null copy result adds nothing and shows no message.
     */
    private void confirmImageAddition(final String sourcePath) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this); // AlertDialog.Builder クラスを使ってアラートダイアログの雛形を生成
        builder.setMessage(getResources().getString(R.string.str_memohistoryactivity_confirm_addition))
                .setCancelable(false)
                .setPositiveButton(getResources().getString(R.string.scan_common_ok), (dialog, i) -> {
                    new Thread(() -> {
                        final String outfile_path = mMemoUtil.copyImageFile(sourcePath, mMemoUtil.mImageDir);
                        // Only the thumbnail path is taken here; this method writes no thumbnail
                        // file.
                        final String outfile_path_thumb = mMemoUtil.getThumbnailFilePath();
                        runOnUiThread(() -> {
                            if (outfile_path != null) {
                                mSizeMemoStore.storeMemo(this, outfile_path, true, outfile_path_thumb);
                                moveToEditView();
                            }
                        });
                    }).start();
                }).setNegativeButton(getResources().getString(R.string.scan_common_cancel), (dialog, id) -> dialog.dismiss());
        builder.create().show();
    }

    /**
     * Unlike onResume, this builds a new adapter over the same refilled list each time.
     */
    private void reloadGridAfterSnapshot() {
        populateGridView();
        mAdapter = new ViewImageAdapter(this, mImagePaths);
        mBinding.idGridViewMemoHistory.setAdapter(mAdapter);
    }

    /**
     * Always opens index 0 with edit mode on, right after a memo is stored. The result returns
     * under DETAIL_REQUEST_CODE.
     */
    private void moveToEditView() {
        final Intent intent = new Intent(this, MemoActivity.class);
        intent.putExtra("image_position", 0);
        intent.putExtra("intent_edit_mode", true);
        startActivityForResult(intent, DETAIL_REQUEST_CODE);
    }

    /**
     * 画像一覧を表示する
     */
    private void populateGridView() {

        // Copies each sample drawable that is not yet in storage, as a full image and as a
        // thumbnail, and passes the new entries to mSizeMemoImage. A sample whose copy fails is
        // skipped now and tried again on the next call.
        final List<MemoImage> appendingImages = new ArrayList<>();

        SimpleDateFormat date_format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault());

        Utils memoUtil = new Utils(this.getApplicationContext());


        final int[] drawableIds = mSampleImageSetting.getImageResourceIntArray();
        for (int i = 0; i < drawableIds.length; i++) {
            if (!memoUtil.isExistSampleImage(drawableIds[i])) {
                final String samplePath = copySampleImage(drawableIds[i], false);
                final String sampleThumbnailPath = copySampleImage(drawableIds[i], true);
                if (samplePath == null || sampleThumbnailPath == null) {
                    // The copied image is removed so the sample is copied again next time.
                    if (samplePath != null) {
                        new File(samplePath).delete();
                    }
                    continue;
                }
                MemoImage memoImage = new MemoImage();
                memoImage.setPath(samplePath);
                // Sample images are marked as not editable.
                memoImage.setEditable(false);
                // Samples are stamped i seconds after the epoch, e.g. i = 2 gives a time 2000 ms
                // after it. The time is formatted in the default zone and locale.
                memoImage.setUpdateTime(date_format.format(new Date(TimeUnit.SECONDS.toMillis(i))));
                memoImage.setThumbnailPath(sampleThumbnailPath);

                appendingImages.add(memoImage);
            }
        }

        // Called even when nothing new was copied; the grid is then rebuilt from the full sorted
        // list.
        mSizeMemoImage.add(appendingImages);

        // Cleared and refilled in place, not replaced, because the adapter holds this same list
        // object.
        mImagePaths.clear();
        mImagePaths.addAll(mSizeMemoImage.getSortedImages());
        insertActionViewIfNeeded();
    }

    /**
     * Adds one placeholder flagged as an action, which is the grid's add cell. The click listener
     * reads the same position setting, so the two must agree. Any other setting adds nothing.
     */
    private void insertActionViewIfNeeded() {
        MemoImage memoImage = new MemoImage();
        memoImage.setAction(true);

        switch(mMemoHistorySetting.getActionViewPosition()) {
            case First:
                mImagePaths.add(0, memoImage);
                break;
            case Last:
                mImagePaths.add(memoImage);
                break;
        }
    }

    /**
     * 画像一覧のサンプル画像をコピーする
     *
     * @param drawableId drawableに追加されたサンプル画像のリソースID
     * @return サンプル画像のローカルストレージ上のパス。コピーに失敗した場合は null
     */
    private String copySampleImage(int drawableId, boolean forThumbnail) {
        Utils memoUtil = new Utils(this.getApplicationContext());
        // Streams the raw resource into the path Utils gives for this id and variant, 4096 bytes
        // at a time. Any exception deletes the partial file and returns null. The full image and
        // the thumbnail get the same resource bytes; only the path differs.
        final String path = memoUtil.getSampleImagePath(drawableId, forThumbnail);
        try (InputStream inputStream = this.getResources().openRawResource(drawableId);
             OutputStream outputStream = new FileOutputStream(path)) {
            final byte[] dataArray = new byte[4096];
            int readSize = 0;
            while (-1 != (readSize = inputStream.read(dataArray))) {
                outputStream.write(dataArray, 0, readSize);
            }
        } catch (Exception e) {
            LogUtil.i("copySampleImage() failed " + path);
            new File(path).delete();
            return null;
        }
        return path;
    }

    /**
     * 登録数が上限までいっているかどうか
     *
     * @return <code>true</code> は、もう上限
     */
    private boolean bHasReachedMaxEntries() {
        // The limit is inclusive: with a limit of 10, adding is blocked once the count reaches 10.
        return countMemo() >= mGlobalSetting.getLimitOfSizeWithMemos();
    }

    private void updateMemoCount() {
        // Fills the format with the count first and the limit second, e.g. the format "%d/%d" with
        // 4 memos and a limit of 10 gives 4/10.
        final String text = String.format(mMemoHistorySetting.getFooterTextFormat(), countMemo(), mGlobalSetting.getLimitOfSizeWithMemos());
        mBinding.memoHistoryFooterText.setText(text);
    }

    /**
     * メモ数を数える
     *
     * @return サンプル画像含めた、登録されているメモ数
     */
    private int countMemo() {
        // The action cell lives only in mImagePaths, so it is not part of this count.
        return mSizeMemoImage.getImagesCount();
    }
}
