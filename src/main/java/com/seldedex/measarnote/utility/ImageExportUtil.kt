/*
 * Compresses a Bitmap with the format and quality from ImageSetting and saves it as a public image
 * in a Pictures subfolder named by DirectorySetting. exportBitmap is the single entry point and
 * picks one of two private paths by platform level. From API 29 the image is created through
 * MediaStore as a pending entry, written through a file descriptor and then published. Below API
 * 29 the file is written directly with File I/O and then registered in MediaStore with its path.
 * Both paths build the file name from the given base plus the configured extension.
 */
package com.seldedex.measarnote.utility

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import com.seldedex.measarnote.settings.DirectorySetting
import com.seldedex.measarnote.settings.ImageSetting
import java.io.File
import java.io.FileOutputStream

class ImageExportUtil(
        private val context: Context,
        private val directorySetting: DirectorySetting,
        imageSetting: ImageSetting) {
        private val compressionQuality: Int            = imageSetting.compressionQuality
        private val fileExtension: String              = imageSetting.fileExtension
        private val compressFormat: Bitmap.CompressFormat
        private val mimeType: String
        
        init {
                compressFormat = imageSetting.compressionFormat
                // The MIME type follows the compression format; any format other than JPEG and PNG
                // is labelled image/webp.
                mimeType = when (imageSetting.compressionFormat) {
                        Bitmap.CompressFormat.JPEG -> "image/jpeg"
                        Bitmap.CompressFormat.PNG  -> "image/png"
                        else                       -> "image/webp"
                }
        }
        
        /* --------------------------------------------------------------------
           パブリックAPI
           - API 29以上/未満の分岐のみ実施
           ----------------------------------------------------------------- */
        fun exportBitmap(
                bitmap: Bitmap,
                fileNameBase: String) {
                // VERSION_CODES.Q equals API 29, the level that introduced the RELATIVE_PATH and
                // IS_PENDING columns used below.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                        exportBitmapBelowApi29(
                                bitmap       = bitmap,
                                fileNameBase = fileNameBase)
                        
                } else {
                        exportBitmapFromApi29(
                                bitmap       = bitmap,
                                fileNameBase = fileNameBase)
                }
        }
        
        // ---------------------------------------------------------------
        // API >= 29 用の画像エクスポート
        // （MediaStore経由で Pictures/<imageDirectoryName>/ に書く）
        // ---------------------------------------------------------------
        private fun exportBitmapFromApi29(
                bitmap: Bitmap,
                fileNameBase: String): Uri? {
                // RELATIVE_PATH is relative to the volume root, so a directory name X yields
                // Pictures/X.
                val relativePath = "${Environment.DIRECTORY_PICTURES}/${directorySetting.imageDirectoryName}"
                val values       = ContentValues()
                
                values.apply {
                        put(MediaStore.MediaColumns.RELATIVE_PATH, relativePath)
                        put(MediaStore.MediaColumns.DISPLAY_NAME, "$fileNameBase.$fileExtension")
                        put(MediaStore.MediaColumns.MIME_TYPE, mimeType)
                        // IS_PENDING = 1 keeps the new entry hidden from other apps until the
                        // bytes are written.
                        put(MediaStore.MediaColumns.IS_PENDING, 1)
                }
                
                val collection: Uri = MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
                val uri: Uri?       = context.contentResolver.insert(collection, values)
                
                uri?.let {
                        // The descriptor is opened in write mode, and use closes both the
                        // descriptor and the stream even if compress throws.
                        context.contentResolver.openFileDescriptor(it, "w", null)?.use { pfd ->
                                FileOutputStream(pfd.fileDescriptor).use { output ->
                                        bitmap.compress(compressFormat, compressionQuality, output)
                                }
                        }
                        
                        // Reusing values after clear sends only IS_PENDING = 0, which publishes
                        // the finished image without touching the other columns.
                        values.clear()
                        values.put(MediaStore.MediaColumns.IS_PENDING, 0)
                        context.contentResolver.update(it, values, null, null)
                }
                
                // This is null when the resolver refused the insert.
                return uri
        }
        
        // ---------------------------------------------------------------
        // API < 29 用の画像エクスポート
        // （File APIで Pictures/<imageDirectoryName>/ に書く）
        // ---------------------------------------------------------------
        private fun exportBitmapBelowApi29(bitmap: Bitmap,
                                           fileNameBase: String): Uri? {
                val picturesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                val targetDir   =
                        File(picturesDir,
                             directorySetting.imageDirectoryName)
                // mkdirs also creates the Pictures directory itself if it is absent.
                if (!targetDir.exists()) {
                        targetDir.mkdirs()
                }
                
                val fileName = "$fileNameBase.$fileExtension"
                val file     = File(targetDir,
                                    fileName)
                
                // FileOutputStream truncates, so writing here replaces any existing file with the
                // same name.
                FileOutputStream(file).use { output ->
                        bitmap.compress(compressFormat, compressionQuality, output)
                        
                        output.flush()
                }
                
                val values = ContentValues().apply {
                        put(MediaStore.Images.Media.TITLE, fileNameBase)
                        put(MediaStore.Images.Media.DISPLAY_NAME, fileName)
                        // DATE_ADDED is in seconds, so the milliseconds are divided by 1000 with
                        // truncation; for example, 12,345 ms becomes 12.
                        put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis() / 1000)
                        put(MediaStore.Images.Media.MIME_TYPE, mimeType)
                        // DATA stores the absolute path so that the MediaStore row points at the
                        // file just written.
                        put(MediaStore.Images.ImageColumns.DATA, file.absolutePath)
                }
                
                // Returns the new content Uri, or null if the insert fails.
                return context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
        }
}
