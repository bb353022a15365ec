/*
 * Draws a Codabar barcode for an anpass number with ZXing, saves it as a PNG through LocalStorage,
 * and deletes it again. Create and delete name the file the same way: the number plus ".png", cut
 * to 13 digits for 14-digit numbers. GarvafenAnpassManager relies on that rule to find, replace
 * and remove images. Errors while drawing or writing are only logged and never rethrown, so a
 * caller cannot tell whether the file was written.
 */
package com.garvafen.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.CodaBarWriter;
import com.lv.imanara.core.base.device.LocalStorage;
import com.lv.imanara.core.base.util.LogUtil;

import java.io.ByteArrayOutputStream;

// zxingにより、anpassNoからバーコードを作成する。
// Localstorageに保存する。
public class GarvafenBarcode {
    public void createBarcodeImageWithNum(String anpassNo, Context context) {
        try {
            CodaBarWriter codaBarWriter = new CodaBarWriter();

            String startStop;
            // 14桁ならスタートストップコードC、先頭が100か500ならD
            if(anpassNo.length()==14){
                // For example, 10012345678901 is encoded as D10012345678901D, any other 14-digit
                // number is wrapped in C, and a 13-digit number is wrapped in B.
                startStop="C";
                String code = anpassNo.substring(0,3);
                LogUtil.d("code: " + code);
                if("100".equals(code) || "500".equals(code)){
                    startStop="D";
                }
            }else{
                // スタートストップコードはA,B,C,Dのいずれかを指定
                startStop="B";
            }

            LogUtil.d("startStopCode: " + startStop);

            // ZXing makes the matrix at least 800×100 and wider if the bars need it, so the size
            // is read back below rather than assumed.
            BitMatrix bitMatrix = codaBarWriter.encode(startStop + anpassNo + startStop, BarcodeFormat.CODABAR, 800,100);

            int width = bitMatrix.getWidth();
            int height = bitMatrix.getHeight();
            int[] pixels = new int[width * height];

            // Each matrix cell becomes one pixel, filled row by row, black where a bar is set.
            for (int y = 0; y < height; y++) {
                int offset = y * width;
                for (int x = 0; x < width; x++) {
                    int color = bitMatrix.get(x, y) ? Color.BLACK : Color.WHITE;
                    pixels[offset + x] = color;
                }
            }

            // RGB_565 is enough for pure black and white, and PNG is lossless, so the quality
            // value 100 has no effect.
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);

            //ファイルとして保存
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            byte[] byteArray = outputStream.toByteArray();
            outputStream.close();

            String savedAnpassNo;
            savedAnpassNo = anpassNo+".png";

            // 14桁の会員番号は先頭13桁をファイル名にする
            if(anpassNo.length()==14){
                savedAnpassNo = anpassNo.substring(0,13)+".png";
            }

            LocalStorage.writeBinaryFile(context, byteArray, savedAnpassNo);
            LogUtil.d("createdBarcodeImageWithNum");

        } catch (WriterException we) {
            LogUtil.d(we.getMessage());
        } catch (Exception e) {
            LogUtil.d(e.getMessage());
        }

        // The app's file list is logged even after a failure.
        String[] saveFiles = context.fileList();
        for (String saveFile : saveFiles) LogUtil.d("file exists: " + saveFile);
    }

    /**
     * The same naming rule as creation means a given number always maps to the same file.
     */
    public void deleteBarcodeImage(String anpassNo, Context context) {
        String filename = anpassNo + ".png";
        // 14桁の会員番号は先頭13桁をファイル名にする
        if (anpassNo.length() == 14) {
            filename = anpassNo.substring(0, 13) + ".png";
        }
        LogUtil.d("delete:" + filename);
        try {
            this.deleteFile(context, filename);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void deleteFile(Context context, String deleteFile) {
        String[] saveFiles;
        LogUtil.d("delete before: ");
        saveFiles = context.fileList();
        for (String saveFile : saveFiles) LogUtil.d("file exists: " + saveFile);

        // Context.deleteFile returns false for a missing file and the result is ignored, so
        // deleting an absent image does nothing.
        context.deleteFile(deleteFile);

        LogUtil.d("delete after: ");
        saveFiles = context.fileList();
        for (String saveFile : saveFiles) LogUtil.d("file exists: " + saveFile);
    }
}
