/*
 * Decodes a full-size image file, corrects its orientation through ExifUtil and writes the result
 * as a PNG to a second path, all on the IntentService worker thread. Both paths come from intent
 * extras whose keys are private to this class. If either path is missing, or the rotated bitmap is
 * null, nothing is written. The code here does no resizing, so the output has the pixel size of
 * the rotated bitmap. Every bitmap it decodes or copies is recycled before the handler returns.
 */
package com.lv.imanara.module.sizewithmemo;

import android.app.IntentService;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lv.imanara.module.sizewithmemo.utility.ExifUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/*
メモ画像のサムネイルデータを作成します
 */
public class CreateMemoThumbnailService extends IntentService {
    // 全画面画像のパス
    private static final String PARAMS_ORIGINAL_IMAGE_PATH =
            CreateMemoThumbnailService.class.getPackage().getName() + ".PARAMS_ORIGINAL_IMAGE_PATH";
    // サムネイル画像を作成するパス
    private static final String PARAMS_THUMBNAIL_IMAGE_PATH =
            CreateMemoThumbnailService.class.getPackage().getName() + ".PARAMS_THUMBNAIL_IMAGE_PATH";

    /**
     * Creates an IntentService named after this class.
     */
    public CreateMemoThumbnailService() {
        // The class name becomes the worker thread name.
        super(CreateMemoThumbnailService.class.getSimpleName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // パラメータ取得
        String originalPath = intent.getStringExtra(PARAMS_ORIGINAL_IMAGE_PATH);
        // Both extras are needed: one to read from and one to write to.
        String thumbnailPath = intent.getStringExtra(PARAMS_THUMBNAIL_IMAGE_PATH);
        if (originalPath == null || thumbnailPath == null) {
            return;
        }
        // 全画面画像取得
        Bitmap bitmap = BitmapFactory.decodeFile(originalPath);
        // 回転している場合は回転補正
        bitmap = ExifUtil.rotateBitmap(originalPath, bitmap);
        // A null rotation result ends the job with nothing written.
        if (bitmap == null) {
            return;
        }
        // Bitmap.createBitmap(Bitmap) may return the same object as its source, so the source is
        // recycled only when a separate copy was made.
        Bitmap original = Bitmap.createBitmap(bitmap);
        if (original != bitmap) {
            bitmap.recycle();
        }
        // サムネイル画像出力
        FileOutputStream out = null;
        File file = new File(thumbnailPath);
        try {
            out = new FileOutputStream(file);
            // PNG is lossless, so the quality value 100 has no effect on the output.
            original.compress(Bitmap.CompressFormat.PNG, 100, out);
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
        // The written bitmap is recycled even when the file could not be opened.
        original.recycle();
    }
}
