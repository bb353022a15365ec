/*
 * Writes a bitmap handed over through a shared static map to a file on the IntentService worker
 * thread, then asks the media scanner to index that file. A caller first puts the Bitmap into
 * TARGET_BITMAP under a long key, then starts the service with an intent carrying the target path
 * and that key. onHandleIntent looks the bitmap up under the map's lock, compresses it with the
 * injected ImageSetting format and quality, and closes the stream. It then scans the file,
 * recycles the bitmap and removes the map entry. If the entry is absent when the intent is
 * handled, the intent is dropped and no file is written.
 */
package com.lv.imanara.module.sizewithmemo;

import android.app.IntentService;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.util.LongSparseArray;

import com.lv.imanara.module.sizewithmemo.dagger.DaggerSizeWithMemoComponent;
import com.lv.imanara.module.sizewithmemo.settings.ImageSetting;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.inject.Inject;

/*
バックグラウンドで画像を保存します
 */
public class BitmapSaveService extends IntentService {
    /**
     * Extra keys are prefixed with the package name so they stay distinct from extras other
     * components put in the same intent.
     */
    public final static String PARAM_FILE_PATH =
            BitmapSaveService.class.getPackage().getName() + ".PARAM_FILE_PATH";
    public final static String PARAM_BITMAP_KEY =
            BitmapSaveService.class.getPackage().getName() + ".PARAM_BITMAP_KEY";
    // 保存対象のBitmap (access it only while holding its own lock)
    public final static LongSparseArray<Bitmap> TARGET_BITMAP = new LongSparseArray<>();

    /**
     * Filled by the component in the constructor, so it is set before any intent reaches
     * onHandleIntent.
     */
    @Inject
    ImageSetting mImageSetting;

    /**
     * A constructor is required, and must call the super IntentService(String)
     * constructor with a name for the worker thread.
     */
    public BitmapSaveService(String name) {
        super(name);
        // Injection runs inside the constructor, passing the service itself as the context.
        DaggerSizeWithMemoComponent
                .builder()
                .context(this)
                .build()
                .inject(this);
    }

    /**
     * Creates an IntentService named after this class.
     */
    public BitmapSaveService() {
        this(BitmapSaveService.class.getSimpleName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String path = intent.getStringExtra(PARAM_FILE_PATH);
        // An intent without the key falls back to 0 and looks up entry 0.
        long key = intent.getLongExtra(PARAM_BITMAP_KEY, 0);
        Bitmap bitmap;
        // The lock is held only for the lookup, so other threads can add entries while this one
        // compresses.
        synchronized (TARGET_BITMAP) {
            bitmap = TARGET_BITMAP.get(key);
        }
        // No bitmap means nothing to write, and the path is never opened.
        if (bitmap == null) {
            return;
        }
        File file = new File(path);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // Quality is passed straight to Bitmap.compress, which expects 0 to 100.
            bitmap.compress(mImageSetting.getCompressFormat(), mImageSetting.getQuality(), out);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // メディア登録
        finishSaveBitmap(file);
        // Recycling frees the pixel memory, so no other holder may draw this bitmap afterwards.
        bitmap.recycle();
        synchronized (TARGET_BITMAP) {
            // Removing the entry keeps the shared map from holding a recycled bitmap.
            TARGET_BITMAP.remove(key);
        }
    }
    /**
     * Bitmapの保存後処理, 画像DBに登録
     */
    void finishSaveBitmap(File file) {
        String[] paths = {file.getPath()};
        // No MIME types and no callback are passed, so the scan is started and not awaited.
        MediaScannerConnection.scanFile(getApplicationContext(), paths, null, null);
    }
}
