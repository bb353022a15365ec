package com.seldedex.measarnote;

import android.app.IntentService;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.util.LongSparseArray;

import com.seldedex.measarnote.dagger.DaggerMeasARNoteComponent;
import com.seldedex.measarnote.settings.ImageSetting;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.inject.Inject;

/**
 * Bitmap save.
 */
public class BitmapSaveService extends IntentService {

    /**
     * PARAM_FILE_PATH is the intent key String.
     */
    public static final String PARAM_FILE_PATH = BitmapSaveService.class.getPackage().getName() + ".PARAM_FILE_PATH";

    /**
     * Intent key of the key under which the bitmap is held in TARGET_BITMAP.
     */
    public static final String PARAM_BITMAP_KEY = BitmapSaveService.class.getPackage().getName() + ".PARAM_BITMAP_KEY";


    /**
     * Bitmaps waiting to be saved, by key. Access it only while holding its own lock.
     */
    public static final LongSparseArray<Bitmap> TARGET_BITMAP = new LongSparseArray<>();

    /**
     * Constructor.
     * @param name This value is IntentService's name.
     */
    public BitmapSaveService(final String name) {
        super(name);
        // Injection runs in the constructor, so mImageSetting is set before any intent is handled.
        DaggerMeasARNoteComponent.builder().context(this).build().inject(this);
    }

    /**
     * A default constructor, with IntentService name of 'BitmapSaveService'.
     */
    public BitmapSaveService() {
        this("BitmapSaveService");
    }

    /**
     *  It was set in the module ImageSetting.
     */
    @Inject
    ImageSetting mImageSetting;

    /**
     * Saves the bitmap held in TARGET_BITMAP under the key given in the intent to the given file path.
     * @param intent Holds the file path and the bitmap key.
     */
    @Override
    protected void onHandleIntent(final Intent intent) {

        final String filePath = intent.getStringExtra(PARAM_FILE_PATH);
        // A missing key extra reads as 0, so a bitmap stored under key 0 would be taken for it.
        final long bitmapKey = intent.getLongExtra(PARAM_BITMAP_KEY, 0L);
        // The caller must put the bitmap into TARGET_BITMAP under this key before sending the
        // intent. IntentService handles intents one at a time on a worker thread.
        final Bitmap bitmap;
        synchronized (TARGET_BITMAP) {
            bitmap = TARGET_BITMAP.get(bitmapKey);
        }

        //If key data is missing, I'll finish here.
        if (bitmap == null) {
            return;
        }
        //Make a destination file path.
        final File outputFilePath = new File(filePath);

        FileOutputStream output = null;
        try {
            // This creates the file at filePath or truncates an existing one.
            output = new FileOutputStream(outputFilePath);
            //Format and quality of the output come from ImageSetting.
            bitmap.compress(mImageSetting.getCompressionFormat(), mImageSetting.getCompressionQuality(), output);
        } catch (FileNotFoundException e) {
            // If the file cannot be opened, nothing is written, but the scan, recycle and removal
            // below still run.
            e.printStackTrace();
        } finally {
            try {
                if (output != null) {
                    output.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        //Application must scan the new file to 'MediaStore'.
        // Otherwise, application cannot call the file later after it is saved.
        finishSaveBitmap(outputFilePath);

        //Discard the bitmap in memory, because application is not going to use after it is saved.
        bitmap.recycle();
        // Removing the entry drops the map's reference and lets the key be reused.
        synchronized (TARGET_BITMAP) {
            TARGET_BITMAP.remove(bitmapKey);
        }
    }

    /**
     * Scans the saved file with the media scanner.
     * @param file Saved a file.
     */
    void finishSaveBitmap(final File file) {
        String[] strings = new String[1];
        strings[0] = file.getPath();
        // No MIME types and no callback are given, so the scan is requested and not waited for.
        MediaScannerConnection.scanFile(getApplicationContext(), strings, null, null);
    }
}
