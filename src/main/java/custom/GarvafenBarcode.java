/*
 * Draws a value as an 800×100 Codabar image and stores it as a PNG in the app's private files, and
 * deletes such files by the same naming rule. A value of 14 characters is stored under its first
 * 13 characters plus ".png". Creation failures are only logged.
 */
package custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.CodaBarWriter;
import com.seldedex.ma2.tools.logging.Plank;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;

public class GarvafenBarcode {

	/**
	 * @param value
	 * @param context
	 */
	public void createBarcodeImageWithNum(String value, Context context) {
		// 入力したテキストからバーコードのビットマップを生成します.
		try {
			CodaBarWriter writer = new CodaBarWriter();

			// Start/stop character: "B" by default; "C" for 14 characters, or "D" when those 14
			// begin with "100" or "500", e.g. "100" followed by 11 more characters.
			String startStopCode = "B";
			if (value.length() == 14) {
				startStopCode = "C";
				String waribiki = value.substring(0, 3);
				Plank.d("code: " + waribiki);
				if ("100".equals(waribiki) || "500".equals(waribiki)){
					startStopCode = "D";
				}
			}
			Plank.d("startStopCode: " +startStopCode);

			// The same character both opens and closes the encoded text.
			final BitMatrix bitMatrix = writer.encode(startStopCode + value + startStopCode, BarcodeFormat.CODABAR, 800,
													  100);

			final int w = bitMatrix.getWidth();
			final int h = bitMatrix.getHeight();
			final int[] pixels = new int[w * h];
			for (int y = 0; y < h; y++) {
				final int offset = y * w;
				for (int x = 0; x < w; x++) {
					// Set modules become black pixels and the rest white, row by row.
					pixels[offset + x] = bitMatrix
							.get(x, y) ? Color.BLACK : Color.WHITE;
				}
			}

			final Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
			bitmap.setPixels(pixels, 0, w, 0, 0, w, h);

			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);

			byte[] byteArray = stream.toByteArray();
			stream.close();

			String filename = value + ".png";
			if(value.length()==14){
				// For 14-digits Anpass
				filename = value.substring(0, 13) + ".png";
			}
			FileOutputStream fos = context.getApplicationContext().openFileOutput(filename,	Context.MODE_PRIVATE);
			try {
				fos.write(byteArray, 0, byteArray.length);
			} finally {
				fos.close();
			}

			Plank.d("createdBarcodeImageWithNum");
		} catch (Exception e) {
			Plank.d(e.getMessage());
		}

		// The file list is logged even when creation failed.
		String files[] = context.fileList();
		for (String file : files) {
			Plank.d("file exists: " + file);
		}
	}

	public void deleteBarcodeImage(String value, Context context) {
		String filename = value + ".png";
		// Mirrors the naming in createBarcodeImageWithNum, so a 14-character value finds its
		// 13-character file.
		if(value.length()==14){
			// For 14-digits Anpass
			filename = value.substring(0, 13) + ".png";
		}
		Plank.d("delete:" +filename);

		try {
			deleteFile(context,filename);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void deleteFile(Context context,String value){
		Plank.d("delete before: ");
		String files[] = context.fileList();
		for (String file : files) {
			Plank.d("file exists: " + file);
		}
		context.deleteFile(value);
		Plank.d("delete after: ");
		String nfiles[] = context.fileList();
		for (String file : nfiles) {
			Plank.d("file exists: " + file);
		}
	}
}
