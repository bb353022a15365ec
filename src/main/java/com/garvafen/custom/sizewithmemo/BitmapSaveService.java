/*
 * Saves an in-memory Bitmap to a file on the IntentService worker thread, then asks the media
 * scanner to index it. The caller first puts the Bitmap into the shared TARGET_BITMAP map under a
 * long key. It then starts the service with the path, that key and a BitmapSaveOption as extras.
 * onHandleIntent compresses the Bitmap to the path, scans the file, recycles the Bitmap and
 * removes its map entry, so each key serves one save.
 */
package com.garvafen.custom.sizewithmemo;

import android.app.IntentService;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * バックグラウンドでBitmapを処理するクラスです。
 * 処理される前に保存先のファイルパスと`Bitmap`に対してのKeyと保存オプションをIntentに設定してください。
 * `PARAM_FILE_PATH`にPathを、`PARAM_BITMAP_SAVEOPTION`に`Bitmap`のオプションを、呼び出し元スレッド側で`TARGET_BITMAP`に`BitmapKey`が`Key`となる`Bitmap`を格納しておいてください。
 * 処理終了後は、自動的に`TARGET_BITMAP`から該当する`Bitmap`を削除します。
 * 処理の終了もしくは全メッセージの処理終了となった際に自動的に停止します。
 */
public class BitmapSaveService extends IntentService {

    public static final String PARAM_FILE_PATH = BitmapSaveService.class.getPackage().getName() + ".PARAM_FILE_PATH";

    public static final String PARAM_BITMAP_SAVEOPTION = BitmapSaveService.class.getPackage().getName() + ".PARAM_BITMAP_SAVEOPTION";

    public static final String PARAM_BITMAP_KEY = BitmapSaveService.class.getPackage().getName() + ".PARAM_BITMAP_KEY";

    /**
     * Synchronized because the calling thread adds entries while the service's worker thread reads
     * and removes them.
     */
    public static final Map<Long, Bitmap> TARGET_BITMAP = Collections.synchronizedMap(new HashMap<Long, Bitmap>());

    /**
     * Ready-made option for callers: PNG at quality 100. It is not applied automatically when the
     * option extra is missing.
     */
    public static final BitmapSaveOption DEFAULT_OPTION = new BitmapSaveOption(Bitmap.CompressFormat.PNG, 100);

    public BitmapSaveService(String name) {
        super(name);
    }

    public BitmapSaveService() {
        super(BitmapSaveService.class.getSimpleName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String filePath = intent.getStringExtra(PARAM_FILE_PATH);
        // A missing key extra reads as 0, which matches only if a Bitmap was stored under key 0.
        long bitmapId = intent.getLongExtra(PARAM_BITMAP_KEY, 0);
        // The option extra is required, because option is used below without any fallback to
        // DEFAULT_OPTION.
        BitmapSaveOption option = intent.getParcelableExtra(PARAM_BITMAP_SAVEOPTION);
        // An unknown key ends the request with nothing written and no scan.
        if(!TARGET_BITMAP.containsKey(bitmapId)) {
            return;
        }
        Bitmap target = TARGET_BITMAP.get(bitmapId);

        File saveFile = new File(filePath);
        FileOutputStream fOut = null;
        try {
            fOut = new FileOutputStream(saveFile);
            target.compress(option.getFormat(), option.getQuarity(), fOut); // 指定したパスにOptionの形式で画像を保存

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
        // These steps also run when the file could not be opened. The scan is requested, the
        // Bitmap recycled and the entry removed whether or not the write succeeded.
        finishSaveBitmap(saveFile);
        target.recycle();
        TARGET_BITMAP.remove(bitmapId);
    }

    /**
     * Protected so a subclass can change what follows a save. Here the single path is handed to
     * the media scanner with no MIME types and no completion callback.
     */
    protected void finishSaveBitmap(File savedFile){
        String path[] = {savedFile.getPath()};

        // ギャラリーに反映
        MediaScannerConnection.scanFile(getApplicationContext(), path, null, null);
    }

    public static final class BitmapSaveOption implements Parcelable {
        private final Bitmap.CompressFormat format;
        private final int quairy;

        public BitmapSaveOption(Bitmap.CompressFormat format, int quairy){
            this.format = format;
            this.quairy =quairy;
        }

        public Bitmap.CompressFormat getFormat(){
            return format;
        }

        public int getQuarity(){
            return quairy;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The format travels as its enum name and is read back with valueOf. Write and read
            // must keep the same order: the string first, then the int.
            dest.writeString(format.name());
            dest.writeInt(quairy);
        }

        public static final Creator<BitmapSaveOption> CREATOR = new Creator<BitmapSaveOption>() {
            @Override
            public BitmapSaveOption createFromParcel(Parcel source) {
                Bitmap.CompressFormat format = Bitmap.CompressFormat.valueOf(source.readString());
                int quarity = source.readInt();
                return new BitmapSaveOption(format, quarity);
            }

            @Override
            public BitmapSaveOption[] newArray(int size) {
                return new BitmapSaveOption[size];
            }
        };
    }
}
