/*
 * Starts the receipt OCR camera activity for a result; when that request code returns, the
 * activity is told to reload its contents.
 */
package com.lv.imanara.module.reciptocr;

import android.content.Intent;

import androidx.annotation.NonNull;

import com.lv.imanara.core.base.logic.MAActivity;
import com.lv.imanara.core.base.logic.MAOnActivityResultCallback;

public class ReceiptOCRReader implements MAOnActivityResultCallback {
    public static void readReceipt(MAActivity activity) {
        Intent intent = new Intent(activity, OcrCameraActivity2.class);
        // レシート読み取り完了コールバック受け取り
        activity.startActivityForResult(intent, 40000);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data, @NonNull MAActivity activity) {
        // Reloads for any result code with this request code, so a cancelled camera also triggers
        // a refresh.
        if (40000 == requestCode) {
            activity.onReloadContents();
        }
    }
}
