/*
 * Runs the inherited onHandleIntent handling for each intent, then broadcasts the action
 * ACTION_SAVE_IMAGE_COMPLETE so receivers learn that the save finished.
 */
package com.garvafen.custom.sizewithmemo;

import android.content.Intent;

import java.io.File;

/**
 * サムネイル用のBitmapを保存するためのサービス
 * 実使用時にはAndroidManifest.xmlにもサービスの登録を行う。
 */
public class ThumbnailBitmapSaveService extends BitmapSaveService {
    /**
     * コンストラクタ
     */
    public ThumbnailBitmapSaveService() {
        super(ThumbnailBitmapSaveService.class.getName());
    }

    @Override
    protected void onHandleIntent(final Intent intent) {
        super.onHandleIntent(intent);

        Intent localIntent = new Intent();
        localIntent.setAction("ACTION_SAVE_IMAGE_COMPLETE");

        getBaseContext().sendBroadcast(localIntent);
    }

    @Override
    protected void finishSaveBitmap(final File imageFile) {
        // The empty override replaces the parent's handling of the saved file for thumbnails.
        return;
    }
}
