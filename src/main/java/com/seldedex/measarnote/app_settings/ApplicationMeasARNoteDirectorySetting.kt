/*
 * Names the folders where memo images, thumbnails, SD-card copies and temporary files are kept.
 */
package com.seldedex.measarnote.app_settings

import android.content.Context
import com.seldedex.measarnote.R
import com.seldedex.measarnote.settings.DirectorySetting

/**
 * Only the image folder name comes directly from a resource; the other three add a suffix to the
 * package-name string, so a prefix of p gives p_memo_thumbnail, p_memo and p_memo_temp.
 */
internal class ApplicationMeasARNoteDirectorySetting(private val context: Context): DirectorySetting {

    /**
     * 画像保存ディレクトリ名
     */
    override val imageDirectoryName: String
        get() = context.resources.getString(R.string.mn_android_image_directory_name)

    /**
     * サムネイル保存ディレクトリ名
     */
    override val thumbnailDirectoryName: String
        get() = "${prefix}_memo_thumbnail"

    /**
     * SDカード画像保存ディレクトリ名
     */
    override val sdCardImageDirectoryName: String
        get() = "${prefix}_memo"

    /**
     * 一時保存ディレクトリ名
     */
    override val temporaryDirectoryName: String
        get() = "${prefix}_memo_temp"

    /**
     * プリフィックス文字列
     */
    private val prefix: String
        get() = "${context.resources.getString(R.string.sdk_package_name)}"
}
