/*
 * Handles each intent with BitmapSaveService's logic and then broadcasts
 * ACTION_SAVE_IMAGE_COMPLETE. Its finishSaveBitmap hook does nothing, so any follow-up work is
 * left to whoever receives that broadcast.
 */
package com.lv.imanara.module.sizewithmemo;

import android.content.Intent;

import java.io.File;

public class ThumbnailBitmapSaveService extends BitmapSaveService {

    public ThumbnailBitmapSaveService() {
        super(ThumbnailBitmapSaveService.class.getName());
    }

    @Override
    protected void onHandleIntent(final Intent args) {
        super.onHandleIntent(args);

        // Sent once super.onHandleIntent returns, on the same thread that handled the intent.
        final Intent intent = new Intent();
        intent.setAction("ACTION_SAVE_IMAGE_COMPLETE");
        getBaseContext().sendBroadcast(intent);
    }

    @Override
    protected void finishSaveBitmap(final File file) {
        // NOP
    }
}
