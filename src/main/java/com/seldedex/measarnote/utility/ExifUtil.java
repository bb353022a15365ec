/*
 * Reads a file's EXIF orientation tag and transforms an already decoded bitmap so it displays
 * upright. rotateBitmap builds a Matrix for each of the seven non-normal orientations. It returns
 * the input unchanged for the normal, unknown or unreadable cases. If memory runs out, it retries
 * by decoding the file again at half size, and it returns the untransformed input if that also
 * fails.
 */
package com.seldedex.measarnote.utility;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

public class ExifUtil {

    private static final String TAG = "ExifUtil";

    /**
     * Rotate the given bitmap based on the media's exif orientation
     */
    public static Bitmap rotateBitmap(String path, Bitmap bitmap) {
        int orientation = getMediaExifOrientation(path);
        // Also covers files with no EXIF data, because getMediaExifOrientation falls back to
        // ORIENTATION_NORMAL.
        if (orientation == ExifInterface.ORIENTATION_NORMAL) {
            return bitmap;
        }

        Matrix matrix = new Matrix();
        switch (orientation) {
            case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                matrix.setScale(-1,1);
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                matrix.setRotate(180);
                break;
            case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                matrix.setRotate(180);
                matrix.postScale(-1,1);
                break;
            case ExifInterface.ORIENTATION_TRANSPOSE:
                matrix.setRotate(90);
                matrix.postScale(-1,1);
                break;
            // Example: a 400x300 bitmap rotated by 90 degrees comes out 300x400.
            case ExifInterface.ORIENTATION_ROTATE_90:
                matrix.setRotate(90);
                break;
            case ExifInterface.ORIENTATION_TRANSVERSE:
                matrix.setRotate(-90);
                matrix.postScale(-1,1);
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                matrix.setRotate(-90);
                break;
            default:
                return bitmap;
        }
        try {
            // On success the input bitmap is recycled, so the caller must use only the returned
            // bitmap from then on.
            Bitmap bmRotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            bitmap.recycle();
            return bmRotated;
        }
        catch (OutOfMemoryError e) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // With inSampleSize 2, a 4000x3000 file decodes to about 2000x1500, a quarter of the
            // pixels. The decode reads from path, so the passed bitmap is ignored here.
            options.inSampleSize = 2;
            try {
                Bitmap sampled = BitmapFactory.decodeFile(path, options);
                return Bitmap.createBitmap(sampled, 0, 0, sampled.getWidth(), sampled.getHeight(), matrix, true);
            }
            catch (OutOfMemoryError e2) {
                return bitmap;
            }
        }
    }

    /**
     * Any exception, such as a missing or unreadable file, is swallowed and yields
     * ORIENTATION_NORMAL.
     */
    private static int getMediaExifOrientation(String path) {
        int orientation = ExifInterface.ORIENTATION_NORMAL;
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        } catch (Exception e) {
            // nop
        }
        return orientation;
    }
}
