/*
 * Wraps one temporary image file kept in a "temp" folder under the app cache directory. The public
 * constructor creates a new, uniquely named file. The Parcelable support sends only the file's
 * path, and the private constructor wraps that same path again without touching the disk. Callers
 * can turn the file into a content URI through FileProvider, copy it elsewhere or delete it. Both
 * constructors check the external storage state first and throw CaptureCacheException unless it is
 * mounted.
 */
package com.seldedex.measarnote.utility;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

public class CaptureCache implements Parcelable {
    private final File mCacheFile;

    /**
     * Throws IOException when the "temp" folder cannot be created, and CaptureCacheException when
     * external storage is not mounted.
     */
    public CaptureCache(final Context context) throws IOException, CaptureCacheException {
        if (!canUseCache()) {
            mCacheFile = null;
            throw new CaptureCacheException("Can not write external storage");
        }

        File path = context.getCacheDir();
        File directory = new File(path, "temp");
        // mkdir creates only the last level of the path, so this relies on getCacheDir having
        // returned an existing directory.
        if (!directory.exists()) {
            boolean dirs = directory.mkdir();
            if (!dirs) throw new IOException("Can not make dir");
        }
        // The suffix has no leading dot, so a created name looks like "tmp123456img" rather than
        // ending in ".img".
        mCacheFile = File.createTempFile("tmp", "img", directory);
        mCacheFile.deleteOnExit();
    }

    /**
     * Used only by CREATOR; it wraps a path that was already written to a parcel and neither
     * creates nor checks the file.
     */
    private CaptureCache(String absolute_path) throws CaptureCacheException {
        if (!canUseCache()) {
            mCacheFile = null;
            throw new CaptureCacheException("Can not write external storage");
        }
        mCacheFile = new File(absolute_path);
    }

    private String getPath() {
        return mCacheFile.getPath();
    }

    /**
     * The authority is the package name plus ".provider". It must match a FileProvider declared in
     * the manifest whose paths cover the cache "temp" folder, otherwise getUriForFile throws
     * IllegalArgumentException.
     */
    public Uri toUri(Context context) {
        return FileProvider.getUriForFile(
                context,
                context.getPackageName() + ".provider",
                mCacheFile);
    }

    public boolean exists() {
        return mCacheFile.exists();
    }

    /**
     * Returns nothing, so callers cannot tell whether the deletion worked; call exists()
     * afterwards if that matters.
     */
    public void delete() {
        if (!mCacheFile.exists()) return;
        mCacheFile.delete();
    }

    /**
     * Creates or overwrites new_file with the full contents of the cache file and returns true on
     * success. Any exception, including one raised while closing, prints or drops the error and
     * returns false instead of throwing.
     */
    public boolean copyTo(File new_file) {
        FileInputStream inputStream = null;
        FileOutputStream outputStream = null;
        FileChannel src = null;
        FileChannel dst = null;
        boolean is_success = true;

        try {
            inputStream = new FileInputStream(mCacheFile);
            outputStream = new FileOutputStream(new_file);

            src = inputStream.getChannel();
            dst = outputStream.getChannel();

            // Copies src.size() bytes starting at position 0 of the destination.
            dst.transferFrom(src, 0, src.size());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            is_success = false;
        } catch (IOException e) {
            e.printStackTrace();
            is_success = false;
        } finally {
            try {
                // Closing a stream also closes the channel taken from it, so the channel closes
                // below act only as a fallback.
                if (inputStream != null) inputStream.close();
                if (outputStream != null) outputStream.close();
                if (src != null) src.close();
                if (dst != null) dst.close();
            } catch (IOException e) {
                is_success = false;
            }
        }

        return is_success;
    }

    private static boolean canUseCache() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the path string crosses the parcel; createFromParcel reads it back and wraps it
        // with the private constructor.
        dest.writeString(mCacheFile == null ? "" : getPath());
    }

    @Override
    @NonNull
    public String toString() {
        return mCacheFile == null ? "cache is null" : mCacheFile.getPath();
    }

    public static final Creator<CaptureCache> CREATOR = new Creator<CaptureCache>() {
        @Override
        public CaptureCache[] newArray(int size) {
            return new CaptureCache[size];
        }

        @Override
        public CaptureCache createFromParcel(Parcel source) {
            final String path = source.readString();
            try {
                return new CaptureCache(path);
            } catch (CaptureCacheException e) {
                e.printStackTrace();
            }
            return null;
        }
    };

    public static class CaptureCacheException extends Exception {

        private static final long serialVersionUID = 1L;

        CaptureCacheException(final String msg) {
            super(msg);
        }

    }
}
