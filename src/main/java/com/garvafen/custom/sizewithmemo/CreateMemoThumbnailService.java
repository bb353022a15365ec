/*
 * Builds a shrunken PNG thumbnail of an image file on the IntentService worker thread. The image
 * is decoded and rotated through ExifUtil. It is then scaled by THUMBNAIL_SCALE and written to the
 * thumbnail path. Both path extras are required; if either is missing, the request ends at once.
 */
package com.garvafen.custom.sizewithmemo;

import android.app.IntentService;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.garvafen.custom.sizewithmemo.utility.ExifUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 関係処理クラス - CreateMemoThumbnailService
 * 画像のパスを受け取り、そこから回転や大きさの修正をした画像のサムネイルを作成します。
 * 処理の終了もしくは全メッセージの処理終了となった際に自動的に停止します。
 */
public class CreateMemoThumbnailService extends IntentService {

    public static final String PARAMS_ORIGINAL_IMAGE_PATH = CreateMemoThumbnailService.class.getPackage().getName() + ".PARAMS_ORIGINAL_IMAGE_PATH";
    public static final String PARAMS_THUMBNAIL_IMAGE_PATH = CreateMemoThumbnailService.class.getPackage().getName() + ".PARAMS_THUMBNAIL_IMAGE_PATH";
    //縮小率。
    public static final double THUMBNAIL_SCALE = 0.7;

    public CreateMemoThumbnailService() {
        super(CreateMemoThumbnailService.class.getSimpleName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String targetFilePath = intent.getStringExtra(PARAMS_ORIGINAL_IMAGE_PATH);
        String targetSaveFilePath = intent.getStringExtra(PARAMS_THUMBNAIL_IMAGE_PATH);
        if(targetFilePath == null || targetSaveFilePath == null){
            return;
        }
        //回転と縮小のため一度Bitmapに変換する。
        Bitmap tmpBitmap = BitmapFactory.decodeFile(targetFilePath);
        //回転を修正
        tmpBitmap = ExifUtil.rotateBitmap(targetFilePath, tmpBitmap);
        // A null bitmap after rotation ends the request with no thumbnail written.
        if(tmpBitmap == null){
            return;
        }
        // Each side is multiplied by 0.7 and truncated, so 1000x801 becomes 700x560. The false
        // flag turns off filtering during scaling.
        Bitmap target = Bitmap.createScaledBitmap(tmpBitmap, (int) (tmpBitmap.getWidth() * THUMBNAIL_SCALE),
                (int) (tmpBitmap.getHeight() * THUMBNAIL_SCALE), false);
        // The full-size bitmap is recycled as soon as the scaled copy exists, so its pixel memory
        // is freed before the file write.
        tmpBitmap.recycle();

        File saveFile = new File(targetSaveFilePath);
        FileOutputStream fOut = null;
        try {
            fOut = new FileOutputStream(saveFile);
            // Quality 100 is passed, but PNG is lossless and ignores the quality value.
            target.compress(Bitmap.CompressFormat.PNG, 100, fOut);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (fOut != null) {
                try {
                    fOut.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // The thumbnail bitmap is recycled after the write attempt, whether or not the file could
        // be opened.
        target.recycle();
    }
}
