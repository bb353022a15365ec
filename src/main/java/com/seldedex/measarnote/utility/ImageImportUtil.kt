/*
 * Copies an image the user picked into a target directory and returns the new file's path, or
 * null. copyImageFile chooses a route by SDK level: below Android 10 (Q) it works on plain files
 * and streams, and from Q on it opens both ends as file descriptors through the context's
 * ContentResolver. In both routes a fromPath containing "drive_uri" is treated as a cloud source
 * and named "img" plus the current milliseconds. Other paths keep their last path segment as the
 * name. Only the pre-Q route catches exceptions and turns them into null.
 */
package com.seldedex.measarnote.utility

import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Environment
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.Calendar

/**
 * 画像ファイル取り込みユーティリティクラス
 */
class ImageImportUtil(private val context: Context) {

    companion object {
        /**
         * Size in bytes of the chunk buffer used by the pre-Q cloud copy loop.
         */
        const val DEFAULT_BUFFER_SIZE = 4096
    }

    /**
     * 画像ファイルコピー処理
     * @param fromPath コピー元ファイルパス
     * @param fromUri コピー元URI
     * @param toPath コピー先ディレクトリパス
     * @return コピー先ファイルパス
     */
    fun copyImageFile(fromPath: String, fromUri: Uri, toPath: String?): String? =
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            copyImageFileBelowApi29(fromPath, toPath)
        } else {
            copyImageFileFromApi29(fromPath, fromUri, toPath)
        }

    /**
     * Android 10未満用 画像ファイルコピー処理
     * @param fromPath コピー元ファイルパス
     * @param toPath コピー先ディレクトリパス
     * @return コピー先ファイルパス
     */
    private fun copyImageFileBelowApi29(fromPath: String, toPath: String?): String? {
        try {
            // Before any copy is tried, null is returned when the external storage root is not
            // writable.
            if (!Environment.getExternalStorageDirectory().canWrite()) {
                return null
            }

            if (fromPath.contains("drive_uri")) {
                // クラウドの場合
                val newFromPath = Regex("drive_uri").replace(fromPath, "")
                val fileName = "img".plus(Calendar.getInstance().timeInMillis)
                val file = File(toPath, fileName)
                val toFilePath = file.path
                // openInputStream may return null, in which case nothing is written but toFilePath
                // is still returned.
                val input = context.contentResolver.openInputStream(Uri.parse(newFromPath))
                input?.use {
                    FileOutputStream(file).use { output ->
                        val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
                        var length: Int
                        // read returns -1 at end of stream, and each earlier read writes only the
                        // length bytes it filled.
                        while (-1 != input.read(buffer).also { length = it }) {
                            output.write(buffer, 0, length)
                        }
                    }
                }
                return toFilePath

            } else {
                // ローカルの場合
                val fromFile: File? = fromPath.lastIndexOf("/").let { last ->
                    fromPath.substring(0, last) to fromPath.substring(last + 1)
                }.let { pair ->
                    File(pair.first, pair.second)
                }
                // The copy keeps the source file name, e.g. /sdcard/DCIM/a.jpg is copied to
                // toPath/a.jpg.
                val fileName = fromPath.substring(fromPath.lastIndexOf("/") + 1)
                val toFile = File(toPath, fileName)
                val toFilePath = toFile.path
                if (fromFile?.exists() == true) {
                    // transferFrom copies inChannel.size() bytes starting at position 0 in one
                    // call.
                    FileInputStream(fromFile).use { input ->
                        input.channel.use { inChannel ->
                            FileOutputStream(toFile).use { output ->
                                output.channel.use { outChannel ->
                                    outChannel.transferFrom(inChannel, 0, inChannel.size())
                                }
                            }
                        }
                    }
                }
                return toFilePath
            }
        } catch (e: Exception) {
            // Any exception yields null, including substring(0, -1) throwing when fromPath has no
            // slash.
            return null
        }
    }
    
    /**
     * Android 10以降用 画像ファイルコピー処理
     * @param fromPath コピー元ファイルパス
     * @param fromUri コピー元URI
     * @param toPath コピー先ディレクトリパス
     * @return コピー先ファイルパス
     */
    private fun copyImageFileFromApi29(fromPath: String, fromUri: Uri, toPath: String?): String? {
        // Here the bytes are read from fromUri. fromPath only picks the branch and, for local
        // files, the name, and nothing is caught, so exceptions reach the caller.
        if (fromPath.contains("drive_uri")) {
            // クラウドの場合
            val fileName = "img".plus(Calendar.getInstance().timeInMillis)
            val file = File(toPath, fileName)
            val toUri = Uri.fromFile(file)
            val resolver = context.contentResolver
            // The nested use blocks close each channel, stream and descriptor in reverse order of
            // opening. A null descriptor skips the copy.
            resolver.openFileDescriptor(fromUri, "r")?.use { pfdSource ->
                FileInputStream(pfdSource.fileDescriptor).use { fileInputStream ->
                    fileInputStream.channel.use { inChannel ->
                        resolver.openFileDescriptor(toUri, "w")?.use { pfdDest ->
                            FileOutputStream(pfdDest.fileDescriptor).use { fileOutputStream ->
                                fileOutputStream.channel.use { outChannel ->
                                    outChannel.transferFrom(inChannel, 0, inChannel.size())
                                }
                            }
                        }
                    }
                }
            }
            return file.path
        } else {
            // ローカルの場合
            val fileName = fromPath.substring(fromPath.lastIndexOf("/") + 1)
            val file = File(toPath, fileName)
            val toUri = Uri.fromFile(file)
            val resolver = context.contentResolver
            resolver.openFileDescriptor(fromUri, "r")?.use { pfdSource ->
                FileInputStream(pfdSource.fileDescriptor).use { fileInputStream ->
                    fileInputStream.channel.use { inChannel ->
                        resolver.openFileDescriptor(toUri, "w")?.use { pfdDest ->
                            FileOutputStream(pfdDest.fileDescriptor).use { fileOutputStream ->
                                fileOutputStream.channel.use { outChannel ->
                                    outChannel.transferFrom(inChannel, 0, inChannel.size())
                                }
                            }
                        }
                    }
                }
            }
            return file.path
        }
    }

}
