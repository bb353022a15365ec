/*
 * Resolves where module images live and copies image files into place. The constructor injects a
 * DirectorySetting first, because the three directory paths are read from it: images and
 * thumbnails in private app directories from Context.getDir, and a temp directory under the
 * external storage root. Path getters build timestamped IMG_<millis>.png names, creating the
 * directory first, and sample image paths are keyed by resource entry name. copyImageFile copies
 * either from a content URI or from a plain file path.
 */
package com.lv.imanara.module.sizewithmemo.utility;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import com.lv.imanara.module.sizewithmemo.dagger.DaggerSizeWithMemoComponent;
import com.lv.imanara.module.sizewithmemo.settings.DirectorySetting;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.channels.FileChannel;
import java.util.Calendar;

import javax.inject.Inject;

public class Utils {

    public static final String INTENT_EDIT_MODE    = "intent_edit_mode"; // 編集モード.
    public static final String INTENT_POSITION     = "image_position";   // 編集する画像の位置.

    public static final String AUTHORITY_MEDIA    = "com.android.providers.media.documents";
    public static final String AUTHORITY_DRIVE    = "com.google.android.apps.docs.storage";
    public static final String AUTHORITY_DOWNLOAD = "com.android.providers.downloads.documents";

    /**
     * copyImageFile checks sources for this same text and strips it to get a content URI.
     */
    public static final String DRIVE_URI_PREFIX = "drive_uri";

    // 画像パス
    public final String mImageDir;

    // サムネイル
    private final String mThumbnailDir;

    // temp directory
    private final String mTempDir;

    private final Context mContext;
    // ========================================

    @Inject DirectorySetting mDirectorySetting;

    /**
     * Constructor.
     */
    public Utils(Context context) {

        mContext = context;

        DaggerSizeWithMemoComponent.builder().context(mContext).build().inject(this);

        // getDir creates the directory if needed, inside the app's own data folder and private to
        // it, under the given name with an app_ prefix.
        mImageDir     = mContext.getDir(mDirectorySetting.getSdCardImageDirectory(), Context.MODE_PRIVATE).getPath();
        mThumbnailDir = mContext.getDir(mDirectorySetting.getThumbnailDirectory(), Context.MODE_PRIVATE).getPath();
        // Only a path string; getOutputMediaFile creates the directory on first use.
        mTempDir      = Environment.getExternalStorageDirectory().getPath() + "/" + mDirectorySetting.getTempDirectory();
    }


    /**
     * Get imageFilePath.
     *
     * @return imageFilePath.
     */
    public String getOutputMediaFilePath() {

        // Null when the directory could not be created; the other two getters behave the same.
        File file = this.getOutputMediaFile(new File(mImageDir));
        return file != null ? file.getPath() : null;
    }

    /**
     * Get thumbnailFilePath.
     *
     * @return thumbnailFilePath.
     */
    public String getThumbnailFilePath() {

        File file = this.getOutputMediaFile(new File(mThumbnailDir));
        return file != null ? file.getPath() : null;
    }

    /**
     * Get TempFilePath.
     *
     * @return TempFilePath.
     */
    String getTempFilePath() {
        File file = this.getOutputMediaFile(new File(mTempDir));
        return file != null ? file.getPath() : null;
    }

    /**
     * Get the path of outputFile
     *
     * @param mediaStorageDir mediaStorageDir.
     *
     * @return outputFile.
     */
    private File getOutputMediaFile(File mediaStorageDir) {

        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()){

            // mkdirs also creates missing parents; on failure a toast is shown and null is
            // returned, which the three path getters pass on.
            if (!mediaStorageDir.mkdirs()){

                Toast.makeText(mContext,
                        "Could not create " + mDirectorySetting.getSdCardImageDirectory(),
                        Toast.LENGTH_LONG).show();

                return null;
            }
        }

        // Create a media file name
        long time = System.currentTimeMillis();

        // Only a File object is made and nothing is written; time 123456 gives IMG_123456.png, so
        // two calls in the same millisecond get the same path.
        return new File(mediaStorageDir.getPath() + File.separator + "IMG_"+ time + ".png");
    }

    /**
     * The statement that the specified resourceID has set
     *
     * @param resourceID resourceID.
     *
     * @return Is there a specified resourceID?
     */
    public boolean isExistSampleImage(int resourceID) {

        // resourceID => リソースのentry名を取得する(名称の重複)
        String resName = mContext.getResources().getResourceEntryName(resourceID);

        // The entry name has no type or extension, e.g. R.drawable.sample_1 gives sample_1, so the
        // sample file must be stored under exactly that name; an unknown id throws
        // Resources.NotFoundException.
        File mediaStorageDir = new File(mImageDir );

        // 存在するかチェックする
        return new File(mediaStorageDir, resName ).exists();
    }

    /**
     * Outputs the image path of the specified resourceID
     *
     * @param resourceID resourceID.
     * @param isThumbnail Thumbnail
     *
     * @return path
     */
    public String getSampleImagePath(int resourceID, boolean isThumbnail) {
        // Builds the path only, without checking that the file exists; isThumbnail picks the
        // thumbnail directory.
        String resName = mContext.getResources().getResourceEntryName(resourceID);
        if (isThumbnail) {
            return mThumbnailDir + File.separator + resName;
        }
        return mImageDir + File.separator + resName;
    }

    /**
     * Copies the image file to the specified directory.
     *
     * @param source source of imagePath.
     * @param path destination directory.
     *
     * @return Normal:HasValue, NormalErr:Null
     */
    public String copyImageFile(String source, String path) {

        // Any exception, from opening, copying or closing, returns null, as does an unwritable
        // external storage root.
        try {
            FileInputStream  fis     = null;
            FileOutputStream fos     = null;
            FileChannel      fcin    = null;
            FileChannel      fcout   = null;
            String outputPath = null;

            /**
             * non-CAPTURE COPY
             */
            if (Environment.getExternalStorageDirectory().canWrite()) {

                // Content branch: every occurrence of the marker is removed, the rest is parsed as
                // a URI and read through the ContentResolver, and the copy gets a new name
                // img<millis> with no extension in the destination directory.
                if (source.contains("drive_uri")) {

                    String nowDriveUri = source.replaceAll("drive_uri", "");

                    String outFile = "img" + Calendar.getInstance().getTimeInMillis();

                    // Output file.
                    File outputFile = new File(path, outFile);

                    outputPath = outputFile.getPath();

                    ContentResolver mContentResolver = mContext.getContentResolver();
                    InputStream mInputStream = mContentResolver.openInputStream(Uri.parse(nowDriveUri));
                    try {

                    // Output file.
                       fos = new FileOutputStream(outputFile);

                    if (mInputStream!= null) {

                        // Copies in 4096-byte chunks until read returns -1.
                        byte[] buffer = new byte[4096];

                        int n = 0;

                        while (-1 != (n = mInputStream.read(buffer))) {

                            fos.write(buffer, 0, n);
                        }

                        mInputStream.close();
                    }

                    fos.close();
                    } finally {
                        if (mInputStream != null) {
                            mInputStream.close();
                        }
                        if (fos != null) {
                            fos.close();
                        }
                    }

                } else {

                    //コピーするファイルをパスから取得する
                    int lastSlashPos = source.lastIndexOf("/");

                    // Splits at the last slash, e.g. /a/b/c.png gives directory /a/b and name
                    // c.png, which the destination keeps; a source with no slash makes substring
                    // throw, which ends in null.
                    String sourceDir = source.substring(0, lastSlashPos);
                    String fileName = source.substring(lastSlashPos + 1);

                    File inputFile = new File(sourceDir, fileName);

                    // Output file
                    File outputFile = new File(path, fileName);

                    outputPath = outputFile.getPath();

                    // Exists of input file.
                    if (inputFile.exists()) {
                        // Same channel copy as CaptureCache.copyTo; if the transfer throws, the
                        // finally block closes the streams and the exception still reaches the
                        // outer catch.
                        try {

                        // Input file.
                        fis = new FileInputStream(inputFile);

                        // Output file.
                        fos = new FileOutputStream(outputFile);

                        // 入力ファイルのチャネルを作成.
                        fcin = fis.getChannel();

                        // 出力ファイルのチャネルの作成.
                        fcout = fos.getChannel();

                        // データ転送.
                        fcout.transferFrom(fcin, 0, fcin.size());

                        // 最後はFileStream, FileChannelをclose.
                        fcin.close();
                        fcout.close();

                        fis.close();
                        fos.close();
                        } finally {
                            if (fcin != null) {
                                fcin.close();
                            }
                            if (fcout != null) {
                                fcout.close();
                            }
                            if (fis != null) {
                                fis.close();
                            }
                            if (fos != null) {
                                fos.close();
                            }
                        }
                    }
                }
                return outputPath;
            }
        }
        /**
         * exception（FileNotFound、IO）
         */
        catch (Exception e) {

            return null;
        }

        // Reached only when the external storage root is not writable.
        return null;
    }

}
