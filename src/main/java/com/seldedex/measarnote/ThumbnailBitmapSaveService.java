/*
 * Saves a thumbnail bitmap through BitmapSaveService's intent handling, then sends an
 * ACTION_SAVE_IMAGE_COMPLETE broadcast through the application context once the superclass handler
 * has returned.
 */
package com.seldedex.measarnote;

import android.content.Intent;

import java.io.File;

public class ThumbnailBitmapSaveService extends BitmapSaveService {

    public ThumbnailBitmapSaveService() {
        super(ThumbnailBitmapSaveService.class.getName());
    }

    /**
     * Does nothing for each saved file; completion is announced from onHandleIntent instead.
     */
    @Override
    protected void finishSaveBitmap(File saveFile) {
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        super.onHandleIntent(intent);
        Intent broadcastIntent = new Intent();
        broadcastIntent.setAction("ACTION_SAVE_IMAGE_COMPLETE");
        getBaseContext().getApplicationContext().sendBroadcast(broadcastIntent);
    }
}
