/*
 * Decodes the image file named by one intent extra, rotates it by its Exif data through ExifUtil,
 * and writes the result as a PNG to the path named by a second extra, on the IntentService worker
 * thread. The output keeps the dimensions of the rotated image. Failures end the work quietly: a
 * missing extra or a null bitmap after rotation returns early, and a file that cannot be opened
 * for writing only has its exception printed.
 */
package com.seldedex.measarnote;

import android.app.IntentService;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.annotation.Nullable;

import com.seldedex.measarnote.utility.ExifUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * CreateMemoThumbnailServiceクラスです。<br/>
 * 元画像を読み込み、PNG形式のサムネイル画像として保存します。
 *
 */
public class CreateMemoThumbnailService extends IntentService {

    /**
     * 画像を読み込む時に必要なパスです。
     */
    private static final String PARAMS_ORIGINAL_IMAGE_PATH =
            CreateMemoThumbnailService.class.getPackage().getName() +
                    ".PARAMS_ORIGINAL_IMAGE_PATH";

    /**
     * 出力された画像のパスです。
     */
    private static final String PARAMS_THUMBNAIL_IMAGE_PATH =
            CreateMemoThumbnailService.class.getPackage().getName() +
                    ".PARAMS_THUMBNAIL_IMAGE_PATH";

    /**
     * コンストラクタ.
     */
    public CreateMemoThumbnailService() {
        super("CreateMemoThumbnailService");
    }

    /**
     * 本番のサムネイル作成に関する実装。
     * @param intent intent.
     */
    @Override
    protected void onHandleIntent(@Nullable final Intent intent) {

        //引数の取得
        String originalImagePath = intent.getStringExtra(PARAMS_ORIGINAL_IMAGE_PATH);
        // A missing extra yields null here, which the check below turns into an early return.
        String thumbnailImagePath = intent.getStringExtra(PARAMS_THUMBNAIL_IMAGE_PATH);

        if (originalImagePath == null || thumbnailImagePath == null) {
            return;
        }

        // 画像データ取得(Exif情報に従って回転)
        Bitmap originalBitmap = BitmapFactory.decodeFile(originalImagePath);
        originalBitmap = ExifUtil.rotateBitmap(originalImagePath,
                originalBitmap);
        if (originalBitmap == null) {
            return;
        }

        Bitmap compressBitmap = Bitmap.createBitmap(originalBitmap);
        // createBitmapは元と同じインスタンスを返すことがあるため、その場合は破棄しない
        if (compressBitmap != originalBitmap) {
            // Frees the rotated original's pixels once a separate copy exists, so only one
            // full-size bitmap stays in memory during the write.
            originalBitmap.recycle();
        }

        // 圧縮品質の設定
        final int quality = 100;
        // サムネイル保存用ファイルを生成して保存
        File thumbnailFile = new File(thumbnailImagePath);
        FileOutputStream thumbnailFileOutputStream = null;
        try {
            // Creates or truncates the file; if it cannot be opened, the exception is printed and
            // no thumbnail is written, but the copy is still recycled below.
            thumbnailFileOutputStream = new FileOutputStream(thumbnailFile);
            // PNG is lossless, so compress ignores the quality of 100 and the output size depends
            // only on the pixels.
            compressBitmap.compress(Bitmap.CompressFormat.PNG, quality,
                    thumbnailFileOutputStream);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            try {
                if (thumbnailFileOutputStream != null) {
                    thumbnailFileOutputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Recycled after the stream is closed, whether or not the write succeeded; the bitmap
        // cannot be drawn afterwards.
        compressBitmap.recycle();
    }
}
