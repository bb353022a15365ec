/*
 * Owns one image file that a camera app is asked to write into, and carries its path across
 * activity recreation as a Parcelable. The context constructor picks the location by API level,
 * and toUri follows the same split: a file URI below Android N, or a FileProvider content URI with
 * authority package name plus ".provider" from N on. Every constructor first requires external
 * storage to be mounted and throws CaptureCacheException otherwise. Callers then test exists, copy
 * the finished capture out with copyTo, and delete the file.
 */
package com.lv.imanara.module.sizewithmemo.utility;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

public class CaptureCache implements Parcelable
{


    public static final Creator<CaptureCache> CREATOR = new Creator<CaptureCache>()
    {

        @Override
        public CaptureCache[] newArray(int size)
        {
            return new CaptureCache[size];
        }


        // Rebuilds the cache from the path string written by writeToParcel; if storage is no
        // longer mounted the exception is only printed and null is returned, so readers must
        // handle a null cache.
        @Override
        public CaptureCache createFromParcel(Parcel source)
        {

            CaptureCache result = null;

            try {

                result = new CaptureCache(source.readString());

            } catch (CaptureCacheException e) {

                e.printStackTrace();
            }

            return result;
        }
    };

    /**
     * cache.
     */
    private final File mCacheFile;


    /**
     * Constructor.
     *
     * @param context context.
     *
     * @throws IOException
     * @throws CaptureCacheException
     */
    CaptureCache(Context context)
            throws
            IOException,
            CaptureCacheException
    {

        if (!canUseCache()) {

            this.mCacheFile = null;

            throw new CaptureCacheException("Can not write external storage");
        }

        // Below N the file goes in the external temp directory from Utils, named IMG_<millis>.png,
        // and only a File object is made, nothing on disk; from N it goes in a temp subdirectory
        // of the app cache dir, where createTempFile creates it empty with a unique name between
        // tmp and img.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {

            //以前からのファイルの生成方法。
            Utils utils = new Utils(context);

            String tempFilePath = utils.getTempFilePath();

            // getTempFilePath returns null when its directory cannot be created.
            if (tempFilePath == null) {

                throw new IOException("Can not make dir");
            }

            this.mCacheFile = new File(tempFilePath);


        } else {

            File cacheDir = context.getCacheDir();

            File dir = new File(cacheDir, "temp");

            if(!dir.exists()){

                if(!dir.mkdir()){

                    throw new IOException("Can not make dir");
                }
            }

            this.mCacheFile = File.createTempFile("tmp", "img", dir);
        }

        // Removal is scheduled only for normal VM exit; delete removes the file on demand.
        this.mCacheFile.deleteOnExit();
    }


    /**
     * Restores from a saved path without creating anything, so the file may already be gone;
     * exists reports that.
     */
    private CaptureCache(String cachePath)
            throws CaptureCacheException
    {

        if (!canUseCache()) {

            this.mCacheFile = null;

            throw new CaptureCacheException("Can not write external storage");
        }

        this.mCacheFile = new File(cachePath);
    }


    /**
     * return path.
     *
     * @return s.
     */
    private String getPath()
    {
        return this.mCacheFile.getPath();
    }


    /**
     * return Uri.
     *
     * @return u.
     */
    Uri toUri(Context context)
    {

        // Android N and later reject file URIs passed to other apps with FileUriExposedException,
        // hence the FileProvider branch; getUriForFile needs a provider registered under that
        // authority whose paths cover the file.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {

            return Uri.fromFile(this.mCacheFile);

        } else {

            return FileProvider.getUriForFile(
                    context,
                    context.getPackageName() + ".provider",
                    this.mCacheFile);
        }
    }


    /**
     * Exist?.
     *
     * @return True. exist.
     */
    public boolean exists()
    {

        return this.mCacheFile.exists();
    }


    /**
     * delete.
     */
    public void delete()
    {

        // A missing file is a no-op, and the result of delete is ignored.
        if (!this.mCacheFile.exists()) {
            return;
        }

        this.mCacheFile.delete();
    }


    /**
     * Copy.
     *
     * @param dest destination file.
     *
     * @return True Success.
     */
    boolean copyTo(File dest)
    {

        // コピー元のファイル.
        FileInputStream fis = null;

        // コピー先のファイル.
        FileOutputStream fos = null;

        // コピー元のファイルのチャネル.
        FileChannel fcin = null;

        // コピー先のファイルのチャネル.
        FileChannel fcout = null;

        // Copies the whole file through channels in one transferFrom of the source size; any
        // IOException, FileNotFoundException included, is printed and gives false, and the finally
        // block closes whatever was opened.
        try {

            fis = new FileInputStream(this.mCacheFile);

            fos = new FileOutputStream(dest);

            fcin = fis.getChannel();

            fcout = fos.getChannel();

            // データをコピーする.
            fcout.transferFrom(fcin, 0, fcin.size());

            fis.close();
            fos.close();

            fcin.close();
            fcout.close();

            return true;

        } catch (FileNotFoundException e) {

            e.printStackTrace();

        } catch (IOException e) {

            e.printStackTrace();

        } finally {

            try {

                if (fis != null) {
                    fis.close();
                }

                if (fos != null) {
                    fos.close();
                }

                if (fcin != null) {
                    fcin.close();
                }

                if (fcout != null) {
                    fcout.close();
                }

            } catch (IOException e) {

                // nop
            }
        }

        return false;
    }


    /**
     * externalStorage.
     *
     * @return True. OK
     */
    private static boolean canUseCache()
    {

        // Both constructors and createFromParcel fail when this is false, even on N and later
        // where the file sits in the internal cache.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }


    /* (non-Javadoc)
    * @see android.os.Parcelable#describeContents()
    */
    @Override
    public int describeContents()
    {
        return 0;
    }


    /* (non-Javadoc)
     * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
     */
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(this.mCacheFile == null ? "" : this.getPath());
    }


    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString()
    {

        if (this.mCacheFile == null) {
            return "cache is null";
        }

        return this.mCacheFile.getPath();
    }


    /**
     * Checked exception thrown when external storage is not mounted.
     */
    static class CaptureCacheException extends Exception
    {

        /**
         * Serial.
         */
        private static final long serialVersionUID = 1L;


        /**
         * Constructor.
         *
         * @param msg msg.
         */
        CaptureCacheException(String msg)
        {
            super(msg);
        }
    }

}
