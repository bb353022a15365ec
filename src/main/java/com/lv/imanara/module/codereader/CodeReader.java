/*
 * Launches barcode or QR capture screens for a result and dispatches the captured text in
 * onActivityResult. Request codes 10000, 20000 and 30000 tell the three flows apart. Each capture
 * intent is built with CODE_READER_RESULT as its extra key, and the same key reads the captured
 * string back. A barcode is shown as a toast. A QR code that is a network URL opens as web
 * content, while any other QR code shows an error dialog. A check-in code is passed to the
 * activity's check-in handler.
 */
package com.lv.imanara.module.codereader;

import android.content.Intent;
import android.webkit.URLUtil;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.lv.imanara.core.base.logic.Logic;
import com.lv.imanara.core.base.logic.MAActivity;
import com.lv.imanara.core.base.logic.MAOnActivityResultCallback;
import com.lv.imanara.core.base.logic.MAToast;

import java.util.HashMap;

public class CodeReader implements MAOnActivityResultCallback {			
//クラス定数

//	String
	public static final String CODE_READER_RESULT = "CODE_READER_RESULT";

    /**
     * バーコード 読み取り開始
     */
    public static void readBarcode(MAActivity maActivity) {
    	Intent intent = BarcodeCaptureActivity.createBarcodeCaptureIntent(maActivity , CodeReader.CODE_READER_RESULT);
    	// 10000 must match the barcode branch in onActivityResult.
    	maActivity.startActivityForResult(intent, 10000);
	}
	
	/**
     * QRコード 読み取り開始
     */
    public static void readQRCode(MAActivity maActivity) {
    	Intent intent = QRCodeCaptureActivity.createQrcodeCaptureIntent(maActivity , CodeReader.CODE_READER_RESULT);
    	maActivity.startActivityForResult(intent, 20000);
	}
    /**
     * Uses the same QR capture screen as readQRCode, but request code 30000 routes the result to
     * check-in instead of URL handling.
     */
    public static void readQRCodeForCheckIn(MAActivity activity) {
        Intent intent = QRCodeCaptureActivity.createQrcodeCaptureIntent(activity , CodeReader.CODE_READER_RESULT);
        activity.startActivityForResult(intent, 30000);
    }
	//-----------------------------------------------------------------------------------
	// Implement MAOnActivityResultCallback
	//-----------------------------------------------------------------------------------
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data, final MAActivity activity) {
		// resultCode is never checked. Only the request code and whether data was returned decide
		// the outcome, and null data ends the call with no action.
		if (10000 == requestCode) {
			if (data == null)
				return;
			MAToast.makeText(activity , data.getStringExtra(CODE_READER_RESULT), Toast.LENGTH_LONG).show();
		} else if (20000 == requestCode) {
			if (data == null)
				return;

			String qrCode				= data.getStringExtra(CODE_READER_RESULT);
			// Only http and https URLs pass this check. Any other text, including a null extra,
			// falls through to the error dialog.
			if (URLUtil.isNetworkUrl(qrCode)) {
				Logic logic = new Logic(activity);
				HashMap<String, String> extra	= new HashMap<String, String>();
				extra.put("PARAM_KEY_OUTSIDE_URL", qrCode);
				logic.transWebContents(extra);
			}
			else {
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setCancelable(true)
						.setOnCancelListener((dialog) -> dialog.dismiss())
						.setNeutralButton("OK", (dialog, which) -> {
							// The OK button passes an empty parameter map to transQRCodeReader
							// before closing the dialog.
							new Logic(activity).transQRCodeReader(new HashMap<String, String>());
							dialog.dismiss();
						})
						.setMessage("このQRコードはご利用になれません");
				builder.create().show();
			}
		} else if (30000 == requestCode) {
            if (data == null)
                return;
			// The raw captured string, possibly null, is passed straight to the activity's
			// check-in handler.
			activity.startCheckInWithQRCode(data.getStringExtra(CODE_READER_RESULT));
        }
    }
}
