/*
 * Gives app-wide limits and links: the memo cap, the image source buttons and the help page
 * address, all read from resources.
 */
package com.seldedex.measarnote.app_settings

import android.content.Context
import com.seldedex.measarnote.MeasARNoteSDK
import com.seldedex.measarnote.R
import com.seldedex.measarnote.settings.GlobalSetting
import com.seldedex.measarnote.utility.ImageSource
import java.net.MalformedURLException
import java.net.URL

/**
 * imageSourceCategories converts each string in the resource array with ImageSource.from, keeping
 * the array's order.
 */
internal class ApplicationMeasARNoteGlobalSetting(private val context: Context): GlobalSetting {
    /**
     * 一台のデバイスで保持できるメモの最大数
     */
    override val maxNumberOfMemos: Int
        get() = context.resources.getInteger(R.integer.mn_settings_max_number_of_memos)

    /**
     * 画像取得ボタンのタイプのリスト
     */
    override val imageSourceCategories: List<ImageSource>
        get() = context.resources.getStringArray(R.array.mn_settings_image_source).map { key -> ImageSource.from(key) }

    /**
     * ヘルプページのURL
     */
    override val helpPageUrl: URL
        @Throws(MalformedURLException::class)
        get() {
            // This reads from the SDK-wide context rather than the context passed to the
            // constructor.
            val context = MeasARNoteSDK.context
            return URL(context.resources.getString(R.string.mn_settings_help_page_url))
        }
}
