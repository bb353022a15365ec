/*
 * Resolves the app's image, thumbnail and temporary directories from an injected DirectorySetting,
 * and builds timestamped PNG paths inside them. Sample images are located by the resource entry
 * name of a resource id. The image and thumbnail folders are private app directories; the
 * temporary folder is under the external storage root.
 */
package com.seldedex.measarnote.utility;

import android.content.Context;
import android.os.Environment;
import android.widget.Toast;

import com.seldedex.measarnote.dagger.DaggerMeasARNoteComponent;
import com.seldedex.measarnote.settings.DirectorySetting;

import java.io.File;

import javax.inject.Inject;

public class Utils {

	// extra keys
	public static final String DRIVE_URI_PREFIX = "drive_uri";
	public static final String INTENT_EDIT_MODE = "intent_edit_mode";
	public static final String INTENT_POSITION = "image_position";

	// Media Providers
	public static final String AUTHORITY_MEDIA = "com.android.providers.media.documents";
	public static final String AUTHORITY_DRIVE = "com.google.android.apps.docs.storage";
	public static final String AUTHORITY_DOWNLOAD = "com.android.providers.downloads.documents";

	public final String mImageDir;
	private final String mThumbnailDir;
	private final String mTempDir;

	private final Context mContext;

	@Inject
	DirectorySetting mDirectorySetting;

	public Utils(Context context) {
		mContext = context;
		// Injection must run before the lines below, because they read mDirectorySetting.
		DaggerMeasARNoteComponent.builder().context(context).build().inject(this);
		// getDir with MODE_PRIVATE creates the private directory if it is missing and returns its
		// File.
		mImageDir = context.getDir(mDirectorySetting.getSdCardImageDirectoryName(),
				Context.MODE_PRIVATE).getPath();
		mThumbnailDir = context.getDir(mDirectorySetting.getThumbnailDirectoryName(),
				Context.MODE_PRIVATE).getPath();
		mTempDir = Environment.getExternalStorageDirectory().getPath() + "/"
				+ mDirectorySetting.getTemporaryDirectoryName();
	}

	public String getImageDir() {
		return mImageDir;
	}

	public String getThumbnailDir() {
		return mThumbnailDir;
	}

	/**
	 * Only builds a path and does not create the file. Two calls in the same millisecond return
	 * the same path.
	 */
	public String getOutputMediaFilePath() {
		return getOutputMediaFile(new File(mImageDir)).getPath();
	}

	public String getThumbnailFilePath() {
		return getOutputMediaFile(new File(mThumbnailDir)).getPath();
	}

	String getTempFilePath() {
		File file = getOutputMediaFile(new File(mTempDir));
		return file != null ? file.getPath() : null;
	}

	/**
	 * Creates missing directories. If that fails, it shows a toast and returns null.
	 */
	private File getOutputMediaFile(File directory) {
		if (!directory.exists()) {
			boolean dirs = directory.mkdirs();
			if (!dirs) {
				Toast.makeText(mContext, "Could not create " + directory.getPath(), Toast.LENGTH_LONG).show();
				return null;
			}
		}

		long time = System.currentTimeMillis();
		// For example, a time of 123456 milliseconds gives "<directory>/IMG_123456.png".
		return new File(directory.getPath() + File.separator + "IMG_" + time + ".png");
	}

	public boolean isExistSampleImage(int id) {
		// The file name is the resource's entry name, without its type or package.
		String fileName = mContext.getResources().getResourceEntryName(id);
		File file = new File(new File(mImageDir), fileName);
		return file.exists();
	}

	public String getSampleImagePath(int id, boolean isThumbnail) {
		String fileName = mContext.getResources().getResourceEntryName(id);
		if (isThumbnail)
			return mThumbnailDir + File.separator + fileName;
		else
			return mImageDir + File.separator + fileName;
	}
}
