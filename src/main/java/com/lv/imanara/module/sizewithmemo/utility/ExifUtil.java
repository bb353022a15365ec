/*
 * Turns a decoded bitmap upright using the EXIF orientation tag of the file it came from. The tag
 * is read separately, with any read failure counting as normal orientation, then mapped to a
 * rotation or mirror matrix that is applied to a new bitmap. When memory runs out, the file is
 * decoded again at reduced size and the transform is retried.
 */
package com.lv.imanara.module.sizewithmemo.utility;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import com.lv.imanara.core.base.util.LogUtil;

public class ExifUtil
{

    private static final String TAG = "ExifUtil";


    /**
     * Rotate and resize
     *
     * @param filePath image file path.
     * @param origin bitmap to rotate.
     *
     * @return rotated bitmap.
     */
    public static Bitmap rotateBitmap(String filePath, Bitmap origin)
    {
        // 画像のExif情報を取得して回転する
        int exifOrientation = getMediaExifOrientation(filePath);

        // Normal or unreadable orientations, and unknown ones in the default case below, return
        // the same bitmap untouched.
        if (exifOrientation == ExifInterface.ORIENTATION_NORMAL) {
            return origin;
        }

        Matrix matrix = new Matrix();

        switch (exifOrientation) {

            case ExifInterface.ORIENTATION_ROTATE_90:
                matrix.setRotate(90);
                break;

            case ExifInterface.ORIENTATION_ROTATE_180:
                matrix.setRotate(180);
                break;

            case ExifInterface.ORIENTATION_ROTATE_270:
                // -90 degrees equals 270 degrees clockwise.
                matrix.setRotate(-90);
                break;

            case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                matrix.setScale(-1, 1);
                break;

            case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                // Rotating 180 degrees and then mirroring left to right amounts to a vertical
                // flip.
                matrix.setRotate(180);
                matrix.postScale(-1, 1);
                break;

            case ExifInterface.ORIENTATION_TRANSPOSE:
                // Transpose is a 90 degree turn followed by a left-right mirror; transverse below
                // uses -90 instead.
                matrix.setRotate(90);
                matrix.postScale(-1, 1);
                break;

            case ExifInterface.ORIENTATION_TRANSVERSE:
                matrix.setRotate(-90);
                matrix.postScale(-1, 1);
                break;

            default:
                return origin;
        }

        try {

            int width = origin.getWidth();
            int height = origin.getHeight();

            // filter true smooths the transformed pixels; origin is recycled only after the new
            // bitmap exists, so callers must not use origin after a successful rotation.
            Bitmap rotatedBitmap = Bitmap.createBitmap(origin, 0, 0, width, height, matrix, true);
            origin.recycle();

            return rotatedBitmap;

        } catch (OutOfMemoryError e) {

            LogUtil.e(TAG, "RotateOutOfMemoryError: " + e.toString());

            BitmapFactory.Options options = new BitmapFactory.Options();
            // Sample size 2 decodes half the width and half the height, a quarter of the pixels,
            // so 4000x3000 becomes 2000x1500; on this path the result is smaller than origin, and
            // origin is not recycled.
            options.inSampleSize = 2;

            try {

                Bitmap weakImage =
                        BitmapFactory.decodeFile(filePath, options);

                int width = weakImage.getWidth();
                int height = weakImage.getHeight();

                return Bitmap.createBitmap(weakImage, 0, 0, width, height, matrix, true);

            } catch (OutOfMemoryError e1) {

                LogUtil.e(TAG, "RotateAndResizeOutOfMemoryError: " + e1.toString());
            }
        }

        // Reached only when both attempts ran out of memory; origin is still intact then.
        return origin;
    }


    /**
     * Exifの取得
     *
     * @param filePath ファイルパス
     *
     * @return オリエンテーション
     */
    private static int getMediaExifOrientation(String filePath)
    {

        int res = ExifInterface.ORIENTATION_NORMAL;

        try {

            ExifInterface exif = new ExifInterface(filePath);

            res = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

        } catch (Exception e) {

            // 対応しないExifパラメータの場合 IOExceptionが発生する可能性がある.
            LogUtil.e(TAG, e.toString());
        }

        return res;
    }

}
