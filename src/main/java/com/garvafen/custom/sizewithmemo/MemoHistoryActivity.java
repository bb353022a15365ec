/*
 * Shows the saved memo images as a four-column grid and lets the user add new ones from the camera
 * or the image library. On each resume the image list is rebuilt from the database. Any bundled
 * sample image that util reports missing is copied and given a row first, then rows are read in
 * update order into mImagePaths, a list the grid adapter shares. A captured or imported image is
 * copied to the app's image directory, stored as an editable row and opened in MemoActivity in
 * edit mode, and an OK result from that screen rebuilds the grid. Camera output goes through a
 * CaptureCache that the saved instance state keeps across activity recreation.
 */
package com.garvafen.custom.sizewithmemo;

import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.garvafen.R;
import com.garvafen.custom.sizewithmemo.adapter.MemoImage;
import com.garvafen.custom.sizewithmemo.adapter.ViewImageAdapter;
import com.garvafen.custom.sizewithmemo.db.DbSizeMemoImage;
import com.garvafen.custom.sizewithmemo.util.GarvafenDbUtil;
import com.garvafen.custom.sizewithmemo.util.WarningUtility;
import com.garvafen.custom.sizewithmemo.utility.CaptureCache;
import com.garvafen.custom.sizewithmemo.utility.MemoConstant;
import com.garvafen.custom.sizewithmemo.utility.Utils;
import com.lv.imanara.core.base.logic.Logic;
import com.lv.imanara.core.base.logic.PermissionsCallback;
import com.lv.imanara.core.base.util.LogUtil;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

/**
 * ベース画像一覧を表示するActivity(起動時に表示される)
 */
public class MemoHistoryActivity extends BaseNormalActivity {

    /**
     * イメージ撮影用のrequest code
     */
    private static final int CAPTURE_REQUEST_CODE = 201;
    /**
     * イメージライブラリーから取り込む場合のrequest code
     */
    private static final int LIBRARY_REQUEST_CODE = 202;
    /**
     * 画像をselectした際のrequest code
     */
    private static final int DETAIL_REQUEST_CODE = 203;

    /**
     * 使い方画面のタイトルを渡すパラメータキー
     */
    private static final String PARAM_KEY_OUTSIDE_TITLE = "PARAM_KEY_OUTSIDE_TITLE";

    /**
     * disp向けイメージ画像ファイルに対するパスリスト
     */
    private ArrayList<MemoImage> mImagePaths = new ArrayList<>();

    /**
     * GridViewのAdapter
     */
    private ViewImageAdapter mAdapter = null;
    /**
     * 画像一覧表示の対象となるGridView
     */
    private GridView mItemsGrid = null;
    /**
     * 画像一覧表示の列毎のwidth
     */
    private int mGridColumnWidth;
    /**
     * 画像一覧表示のrow毎のheight
     */
    private int mGridRowHeight;

    /**
     * ベース画像ファイルを一時的に格納するキャッシュ
     * TODO 改めてActivity終了時に削除する
     */
    private CaptureCache mCaptureCache;

    /**
     * スキャンして登録できる最大数
     */
    private static final int IMAGES_MAX_NUMBER = 50;

    /**
     * サンプルとしてデフォルトで表示する画像の数
     */
    private static final int SAMPLE_IMAGE_NUM = 3;

    /**
     * Created in onCreateCalled before initializeGridLayout, which reads the screen size through
     * it, so that order must stay.
     */
    private Utils memoUtil;

    @Override
    public void onCreateCalled(Bundle savedInstanceState) {

        // Set layout and search view id in the layout file.
        setContentView(R.layout.memohistory_layout);

        addGlobalBar(R.id.main_content);
        setUpButtonPressTop(false);

        setToolbarTitleTextColor();

        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);

        toolbar.setTitle(getString(R.string.str_memohistoryactivity_title));

        toolbar.inflateMenu(R.menu.menu_sizewithmemo_list);

        // Returns true for the two handled item ids and false for any other, so other items are
        // left unhandled by this listener.
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                boolean ret = true;

                if (R.id.action_sizewithmemo_list_id_select_picture == menuItem.getItemId()) {
                    // Captures are blocked once countMemo reaches IMAGES_MAX_NUMBER. With 49 rows
                    // the camera flow starts; with 50 or more the warning dialog appears instead.
                    if (!bHasReachedMaxEntries()) {
                        if (isDeviceSupportCamera()) {
                            // Camera permission is requested first and storage permission only
                            // after it is granted. captureImage runs only when both are granted,
                            // and a denial at either step does nothing.
                            requestCameraPermissionWithCheck(new PermissionsCallback() {
                                @Override
                                public void onPermitted() {
                                    requestExternalStoragePermissionWithCheck(new PermissionsCallback() {
                                        @Override
                                        public void onPermitted() {
                                            captureImage();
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

                        } else {
                            // Shown when the package manager reports no camera feature, so the
                            // capture intent is never started.
                            AlertDialog.Builder builder1 = new AlertDialog.Builder(MemoHistoryActivity.this);
                            builder1.setMessage(getString(R.string.str_memohistoryactivity_camera_no_support));
                            builder1.setPositiveButton(R.string.scan_common_ok, null);
                            builder1.show();
                        }
                    } else {
                        // 最大スキャン数が超えている場合にはアラートを出す
                        WarningUtility wu = new WarningUtility(MemoHistoryActivity.this);
                        Resources res = getResources();
                        wu.showDialogMessage(res.getString(R.string.msg_memohistoryactivity_max_images), res.getString(R.string.scan_common_close));
                    }
                } else if (R.id.action_sizewithmemo_list_id_how_to_use == menuItem.getItemId()) {
                    // 使い方画面へ遷移
                    Logic logic = new Logic(MemoHistoryActivity.this);
                    HashMap<String, String> map = new HashMap<>();
                    map.put(PARAM_KEY_OUTSIDE_TITLE, getResources().getString(R.string.str_common_how_to));
                    map.put("PARAM_KEY_REDIRECT_PARAM", "howto_memo_list_garvafen");

                    logic.transWebContents(map);
                } else {
                    ret = false;
                }

                return ret;
            }
        });

        //1. GridViewの参照を取得する
        mItemsGrid = (GridView) findViewById(R.id.idGridViewMemoHistory);

        memoUtil = new Utils(MemoHistoryActivity.this);

        //2. グリッドレイアウトの設定を行う
        initializeGridLayout();

        // 処理対象の選択
        mItemsGrid.setOnItemClickListener(onGridItemClicked);
    }

    /**
     * 画像選択時の処理
     */
    private AdapterView.OnItemClickListener onGridItemClicked = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(final AdapterView<?> adapterView,
                                final View view, final int position, final long id) {
            // メモ画面へ
            Intent intent = new Intent(MemoHistoryActivity.this, MemoActivity.class);
            // The clicked grid position is the only extra. MemoActivity is started for a result so
            // that an OK result rebuilds the grid in onActivityResult.
            intent.putExtra("image_position", position);
            startActivityForResult(intent, DETAIL_REQUEST_CODE);
        }
    };

    @Override
    public void onResume() {
        super.onResume();

        // 画像データを再取得
        populateGridView();

        // Counts rows with a separate database query, run after populateGridView may have added
        // sample rows.
        showMemoConut();

        // 未作成の場合のみAdapterを作成して再表示
        if (mAdapter == null) {
            // The adapter is built once and keeps the same mImagePaths list object, which
            // populateGridView clears and refills in place, so later resumes see the new contents
            // through it.
            mAdapter = new ViewImageAdapter(this, mImagePaths, mGridColumnWidth, mGridRowHeight);
        }
        // Setting the adapter again on every resume makes the grid rebind its cells to the
        // refilled list.
        mItemsGrid.setAdapter(mAdapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // 読み込んだイメージのキャッシュを破棄
        mAdapter.cleaCache();
    }

    @Override
    public void onSaveInstanceState(Bundle outBundle) {
        super.onSaveInstanceState(outBundle);

        // The cache is saved because the activity can be recreated while the camera app is in
        // front. onRestoreInstanceState puts it back before onActivityResult reads it.
        if (mCaptureCache != null) {
            outBundle.putParcelable("mCaptureCache", mCaptureCache);
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle inState) {
        super.onRestoreInstanceState(inState);

        // Null when no capture was pending at save time, since the key is only written when
        // mCaptureCache was set.
        mCaptureCache = inState.getParcelable("mCaptureCache");
    }

    /**
     * グリッドレイアウトの設定を行う。
     */
    private void initializeGridLayout() {
        // Worked example: on a 1080px-wide screen at density 3 the 8dp margin is 24px, so each
        // column is (1080 - 5 × 24) / 4 = 240px. Five margins are subtracted before dividing by
        // the four columns.
        Resources r = getResources();
        //3. Grid ItemのImageの間隔を設定する
        float gridViewMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                8, r.getDisplayMetrics());

        //4.　列毎の幅を計算する
        mGridColumnWidth = (int) ((memoUtil.getScreenWidth() - (5 * gridViewMargin)) / 4);

        //5.　行毎の高さを計算する
        setGridRowHeight();

        //6. GridViewを設定する
        mItemsGrid.setNumColumns(4);
        mItemsGrid.setColumnWidth(mGridColumnWidth);
        // NO_STRETCH keeps each column at the computed width, so cells match the width handed to
        // the adapter.
        mItemsGrid.setStretchMode(GridView.NO_STRETCH);
        mItemsGrid.setHorizontalSpacing((int) gridViewMargin);
        mItemsGrid.setVerticalSpacing((int) gridViewMargin);
    }

    /**
     * GridViews の各Rowのheightを設定します
     */
    private void setGridRowHeight() {
        // Each row keeps the screen's aspect ratio. For a 1080 × 1920 screen the ratio is 1.777…,
        // so a 240px column gives (int) 426.67 = 426px. This must run after mGridColumnWidth is
        // set.
        Point ret = memoUtil.getScreenDimensions();
        int w = ret.x;
        int h = ret.y;
        float ratio = (float) h / (float) w;
        mGridRowHeight = (int) ((float) mGridColumnWidth * ratio);
    }

    /**
     * 端末がカメラに対応しているかどうかをチェックする
     *
     * @return カメラに対応している場合は true
     */
    private boolean isDeviceSupportCamera() {
        // カメラ未対応端末か確認する
        return getPackageManager().hasSystemFeature(
                PackageManager.FEATURE_CAMERA);
    }

    /**
     * 画像を取り込む
     */
    private void captureImage() {
        Intent intent = new Intent(
                MediaStore.ACTION_IMAGE_CAPTURE);

        try {
            // A new cache is made for every capture and kept in the field so onActivityResult can
            // copy and delete it. Its URI is passed as EXTRA_OUTPUT, so the camera writes the full
            // image there.
            mCaptureCache = new CaptureCache(this);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mCaptureCache.toUri(getApplicationContext()));
            startActivityForResult(intent, CAPTURE_REQUEST_CODE);
        } catch (IOException e) {
            // Both ways preparing the cache can fail show the same error, and the camera is not
            // started.
            new AlertDialog.Builder(this)
                    .setMessage(R.string.str_error_export)
                    .setPositiveButton(R.string.scan_common_ok, null)
                    .show();
        } catch (CaptureCache.CaptureCacheException e) {
            new AlertDialog.Builder(this)
                    .setMessage(R.string.str_error_export)
                    .setPositiveButton(R.string.scan_common_ok, null)
                    .show();
        }
    }

    /**
     * 画像をライブラリから取り込む
     */
    private void loadImageFromLibrary() {
        // 外部のメディア内にあるイメージの Uri を取得します。
        Intent intent;

        // From API 19 the document picker is used, and getPath resolves its document URIs by
        // authority. Older versions use GET_CONTENT.
        if (19 <= Build.VERSION.SDK_INT) {
            intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        } else {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
        }

        intent.setType("image/*");

        startActivityForResult(
                Intent.createChooser(intent, "Select Picture"),
                LIBRARY_REQUEST_CODE);
    }

    /**
     * onActivityResult時にパスの取得を行う。
     * ライブラリから画像取得後に ContentProvider で Uriを受け取り、その Uriにおける path文字列を返却する。
     * @return パス文字列/Uriが null の場合は null
     */
    private String getPath(Uri contentUri, Intent data) {
        // Stays null only when contentUri is null. Otherwise a failed lookup falls back to the
        // URI's own path below.
        String ret = null;

        if (contentUri != null) {
            if (19 <= Build.VERSION.SDK_INT) {
                String authority = contentUri.getAuthority();

                // MediaProvider の場合
                if ("com.android.providers.media.documents".equals(authority)) {
                    // The caller passes data.getData() as contentUri, so both name the same URI. A
                    // media document id has the form type:number, e.g. image:42, and ids[1] (42)
                    // is matched against _ID in the external images table.
                    String wholeID = DocumentsContract.getDocumentId(data.getData());
                    String[] ids = wholeID.split(":");
                    String id = ids[1];
                    String[] column = {MediaStore.Images.Media.DATA};
                    String sel = MediaStore.Images.Media._ID + "=?";

                    Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, column, sel, new String[]{id}, null);

                    if (cursor != null) {
                        int columnIndex = cursor.getColumnIndexOrThrow(column[0]);
                        cursor.moveToFirst();
                        ret = cursor.getString(columnIndex);
                        cursor.close();
                    }
                } else if ("com.android.providers.downloads.documents".equals(authority)) {

                    String id = DocumentsContract.getDocumentId(data.getData());
                    // Download document IDs are parsed as a long. A non-numeric ID skips the
                    // lookup, so the URI's own path is used.
                    String[] column = {MediaStore.Images.Media.DATA};
                    Cursor c = null;
                    try {
                        Uri uri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(id));
                        c = getContentResolver().query(uri, column, null, null, null);
                    } catch (NumberFormatException e) {
                        c = null;
                    }
                    if (c != null) {
                        int columnIndex = c.getColumnIndexOrThrow(column[0]);
                        c.moveToFirst();
                        ret = c.getString(columnIndex);
                        c.close();
                    }
                } else if ("com.google.android.apps.docs.storage".equals(authority)) {
                    // Google Driveのファイルはdata属性からPathを取得できないため
                    // ファイルのUriを返す。
                    ret = "drive_uri" + contentUri;
                }
            } else {
                // Cursor オブジェクトを生成します。
                String[] isPath = {MediaStore.Images.Media.DATA};
                // On older versions the activity-managed query ties the cursor to the activity's
                // lifecycle, so it is not closed here.
                Cursor c = managedQuery(contentUri, isPath, null, null, null);
                if (c != null) {
                    // 特定列最初の行にカーソルを移動します。
                    int columnIndex = c.getColumnIndexOrThrow(isPath[0]);
                    c.moveToFirst();

                    // パスを取得します。
                    ret = c.getString(columnIndex);
                }
            }

            if (ret != null) {
                LogUtil.i("----------------------------------------");
                LogUtil.i("MemoHistoryActivity#getPath()");
                LogUtil.i("\turi=" + contentUri.toString());
                LogUtil.i("\treturn=" + ret);
                LogUtil.i("");
            } else {
                // パスが取得できなかった場合はUriのパスを使用する
                LogUtil.i("getPath() 2 " + contentUri.getPath());
                ret = contentUri.getPath();
            }
        }
        return ret;
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // The cache is deleted after the copy attempt. The edit screen opens only when the copy
        // succeeds.
        if (requestCode == CAPTURE_REQUEST_CODE) {
            // mCaptureCache here is the one set in captureImage or restored in
            // onRestoreInstanceState.
            if (resultCode == RESULT_OK) {
                String outpath = null;
                // Destination and thumbnail paths both come from memoUtil, and the thumbnail path
                // is stored with the new row.
                outpath = memoUtil.getOutputMediaFilePath();
                String thumbpath = memoUtil.getThumbnailFilePath();

                // copy file to specified path
                if (mCaptureCache.copyTo(new File(outpath))) {
                    //　保存に成功した場合にキャッシュを削除
                    mCaptureCache.delete();
                    // データベースに保存
                    GarvafenDbUtil.storeMemoWithSizeImagesInDatabase(this, outpath, true, thumbpath);
                    // The new entry opens in edit mode only after its row has been stored.
                    moveToEditView();
                } else {
                    mCaptureCache.delete();
                    new AlertDialog.Builder(this)
                            .setMessage(R.string.str_error_export)
                            .setPositiveButton(R.string.scan_common_ok, null)
                            .show();
                }

            } else {
                // キャンセル時も削除しておく
                mCaptureCache.delete();
            }
        } else if (requestCode == LIBRARY_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                // Uriを取得します。
                Uri ret = data.getData();

                // Uriが示すイメージファイルのパスを取得します。
                String path = getPath(ret, data);
                // getPath returns null only for a null URI, which leads to the missing-file
                // dialog.
                if (path == null) {
                    AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
                    builder1.setMessage(
                            getString(R.string.str_memohistoryactivity_unexist_file)
                    );
                    builder1.setPositiveButton(R.string.scan_common_ok, null);
                    builder1.show();
                } else {
                    // 取り込み確認
                    confirmImageAddition(path);
                }
            }
        } else if (requestCode == DETAIL_REQUEST_CODE) {
            // Only an OK result from MemoActivity rebuilds the grid. Other results leave the
            // refresh to onResume.
            if (resultCode == RESULT_OK) {
                // 全体を再描画
                reloadGridAfterSnapshot();
            }
        }
    }

    /**
     * パスを画面から取得した場合にインポートの確認を行う。
     * @param path 画像のフルパス
     */
    private void confirmImageAddition(final String path) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // setCancelable(false) means the dialog closes only through its OK or Cancel button.
        builder.setMessage(getResources().getString(R.string.str_memohistoryactivity_confirm_addition))
                .setCancelable(false)
                .setPositiveButton(
                        getResources().getString(R.string.scan_common_ok),
                        new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog, final int id) {
                                //新しいスレッドを生成
                                Thread thread = new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The file copy runs on this worker thread; the database
                                        // insert and the edit screen run on the UI thread. When
                                        // outPath is null no row is stored and the edit screen
                                        // does not open.
                                        // 保存先にファイルをコピー
                                        final String outPath = memoUtil.copyImageFile(path, memoUtil.mImageDir);
                                        // The thumbnail path is also fetched on the worker thread
                                        // and carried into the UI-thread runnable together with
                                        // outPath.
                                        final String thumbpath = memoUtil.getThumbnailFilePath();
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // データベースに保存
                                                if (outPath != null) {
                                                    GarvafenDbUtil.storeMemoWithSizeImagesInDatabase(MemoHistoryActivity.this, outPath, true, thumbpath);
                                                    moveToEditView();
                                                }
                                            }
                                        });
                                    }
                                });
                                // The click handler returns at once, and the result arrives later
                                // through runOnUiThread.
                                thread.start();
                            }
                        })
                .setNegativeButton(getResources().getString(R.string.scan_common_cancel), new DialogInterface.OnClickListener() {
                    public void onClick(
                            final DialogInterface dialog, final int id) {
                        dialog.dismiss();
                    }
                });
        // アラートダイアログを表示
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * スナップショットを取得した後に画像一覧のデータをReloadします。
     */
    private void reloadGridAfterSnapshot() {
        // Unlike onResume, a new adapter is created here with the same list object and cell sizes.
        populateGridView();

        // GridViewを新規に作成して再表示
        mAdapter = new ViewImageAdapter(
                MemoHistoryActivity.this, mImagePaths,
                mGridColumnWidth, mGridRowHeight);
        mItemsGrid.setAdapter(mAdapter);
    }

    /**
     * 編集画面へ強制的に遷移する。
     */
    private void moveToEditView() {
        Intent intent = new Intent(MemoHistoryActivity.this, MemoActivity.class);
        // Position 0 is sent with the edit-mode flag set. The grid click sends the same position
        // key without that flag.
        intent.putExtra("image_position", 0);
        intent.putExtra("intent_edit_mode", true);

        startActivityForResult(intent, DETAIL_REQUEST_CODE);
    }

    /**
     * パスリスト、データベースから取得した情報をもとに GridViewにイメージをセットします。
     */
    private void populateGridView() {
        //イメージ画像ファイルに対するパスリストをクリアしておきます。
        mImagePaths.clear();

        //データベースを開きます。
        DbSizeMemoImage dbSizeMemoImage = new DbSizeMemoImage(this);
        // The database stays open for the sample inserts and the read below, and is closed at the
        // end of this method.
        dbSizeMemoImage.openDB();

        //更新日時のフォーマットを設定します。
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");

        Utils util = new Utils(MemoHistoryActivity.this.getApplicationContext());

        // サンプル画像とそのサムネイルのリソースID
        final SparseIntArray pngSrcs = new SparseIntArray(SAMPLE_IMAGE_NUM) {
            {
                // Each entry maps a sample image resource to its thumbnail resource. Six pairs are
                // listed; the constructor argument only sets the starting capacity.
                put(R.raw.memo_ks_sample1, R.raw.memo_ks_sample1_thumb);
                put(R.raw.memo_ks_sample2, R.raw.memo_ks_sample2_thumb);
                put(R.raw.memo_ks_sample3, R.raw.memo_ks_sample3_thumb);
                put(R.raw.memo_ks_sample4, R.raw.memo_ks_sample4_thumb);
                put(R.raw.memo_ks_sample5, R.raw.memo_ks_sample5_thumb);
                put(R.raw.memo_ks_sample6, R.raw.memo_ks_sample6_thumb);
            }
        };

        int i = 0;
        while (i < pngSrcs.size()) {
            if (!util.isExistSampleImage(pngSrcs.keyAt(i))) {
                // Sample i gets an update time i seconds after the epoch, formatted in the default
                // time zone. For example, samples 0 and 2 differ by two seconds, so samples keep
                // distinct times in list order.
                long milli = TimeUnit.SECONDS.toMillis(i);
                Date date = new Date(milli);
                String samplePath = copySampleImage(pngSrcs.keyAt(i), false);
                String sampleThumbPath = copySampleImage(pngSrcs.valueAt(i), true);
                // A row is added only when both the image and its thumbnail were copied.
                if (samplePath != null && sampleThumbPath != null) {
                    dbSizeMemoImage.addEntry(new String[]{
                            samplePath,
                            MemoConstant.EDITABLE_FALSE, // editable
                            formatter.format(date), // update time
                            sampleThumbPath // thumbnail
                    });
                } else if (samplePath != null) {
                    // The copied image is removed so the sample is copied again next time.
                    new File(samplePath).delete();
                }
            }

            i++;
        }

        Cursor cursor = dbSizeMemoImage.getEntriesOrderByUpdate();

        // An empty result leaves mImagePaths empty.
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                MemoImage memoImage = new MemoImage();
                // Columns are read by position: 0 is the id, 2 the editable flag, 3 the update
                // time and 4 the thumbnail path. These match the addEntry order above, so any
                // change to that order must be made here too.
                memoImage.setImageId(cursor.getInt(0));
                memoImage.setPath(cursor.getString(4)); // thumbnail
                memoImage.setEditable(bGetEditable(cursor.getString(2))); // editable
                memoImage.setUpdateTime(cursor.getString(3));
                mImagePaths.add(memoImage);
                cursor.moveToNext();
            }

            cursor.close();
        }

        dbSizeMemoImage.closeDB();
    }

    /**
     * editableの変換を行う。
     * @param editable editableフラグ(1 or 0)
     */
    private boolean bGetEditable(final String editable) {
        // Only the exact string 1 gives true; 0, null or any other value gives false.
        return "1".equals(editable);
    }

    /**
     * 画像リソースをキャッシュへコピーして格納します。
     * TODO 同じリソースから何度もコピーが試みられることで非効率になる可能性あり
     *
     * @param resId サンプル画像のリソースID
     * @return フルパス
     */
    private String copySampleImage(final int resId, final boolean isThumbnail) {
        Utils util = new Utils(MemoHistoryActivity.this.getApplicationContext());
        // null is returned when the file could not be opened or the copy stopped partway.
        String path = util.getSampleImagePath(resId, isThumbnail);

        Resources res = this.getResources();
        // The resource stream is opened before the output file, so both failure paths below close
        // it.
        InputStream is = res.openRawResource(resId);
        OutputStream os;

        try {
            // If the output file can't be created, the input is closed and null is returned.
            os = new FileOutputStream(path);
        } catch (Exception e) {
            closeQuietly(is);
            return null;
        }

        try {
            // Copies in 4096-byte chunks until read returns -1 at the end of the resource.
            final int bufferSize = 4096;
            byte[] buffer = new byte[bufferSize];
            int readlen = 0;
            while ((readlen = is.read(buffer)) != -1) {
                os.write(buffer, 0, readlen);
            }
            is.close();
            os.close();
        } catch (Exception e) {
            closeQuietly(is);
            closeQuietly(os);
            // The partly written file is deleted, so no truncated file remains at the sample path.
            new File(path).delete();
            return null;
        }

        return path;
    }

    /**
     * Any IOException from close is dropped, so cleanup in a failure path can't throw over the
     * earlier error.
     */
    private static void closeQuietly(final Closeable c) {
        try {
            c.close();
        } catch (IOException e) {
            // ignore
        }
    }

    private boolean bHasReachedMaxEntries() {
        // Counts with a fresh database query on every call.
        return (IMAGES_MAX_NUMBER <= countMemo());
    }

    /**
     * メモした数を画面に表示
     */
    private void showMemoConut() {
        // The count is queried again rather than taken from the size of mImagePaths.
        String c = String.valueOf(countMemo());
        TextView memoCount = (TextView) findViewById(R.id.memo_history_count);
        memoCount.setText(c);
    }

    /**
     * メモしたイメージの数を返却
     * @return メモした数
     */
    private int countMemo() {
        int count = 0;
        // Opens and closes its own database connection, so it doesn't depend on populateGridView's
        // connection.
        DbSizeMemoImage dbSizeMemoImage = new DbSizeMemoImage(this);
        dbSizeMemoImage.openDB();
        Cursor cursor = dbSizeMemoImage.getEntries();

        count = cursor.getCount();

        cursor.close();
        dbSizeMemoImage.closeDB();

        return count;
    }

    /**
     * イメージの選択ダイヤログを表示
     */
    private void showImageSelectDialog() {
        // リソース
        Resources res = getResources();

        // 表示するアイテムを生成
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.select_dialog_item);
        // The list has two items with a camera and one without, so index 0 means the camera only
        // when the camera item was added.
        if (isDeviceSupportCamera()) {
            adapter.add(res.getString(R.string.str_dialog_button_picture));
        }
        adapter.add(res.getString(R.string.str_dialog_button_library));

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setAdapter(adapter,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Worked case: on a device without a camera the only item, at index 0, is
                        // the library, so the inner check sends it to loadImageFromLibrary.
                        if (which == 0) {
                            // 写真を使用
                            if (isDeviceSupportCamera()) {
                                // Only camera permission is requested on this path before
                                // captureImage.
                                requestCameraPermissionWithCheck(new PermissionsCallback() {
                                    @Override
                                    public void onPermitted() {
                                        captureImage();
                                    }

                                    @Override
                                    public void onDenied() {
                                    }
                                });
                            } else {
                                // ライブラリ利用
                                loadImageFromLibrary();
                            }
                        } else {
                            // ライブラリを使用
                            requestExternalStoragePermissionWithCheck(new PermissionsCallback() {
                                @Override
                                public void onPermitted() {
                                    loadImageFromLibrary();
                                }

                                @Override
                                public void onDenied() {
                                }
                            });
                        }
                    }
                });

        builder.setNegativeButton(res.getString(R.string.scan_common_cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }
}
