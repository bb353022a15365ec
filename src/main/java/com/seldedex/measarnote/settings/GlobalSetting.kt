package com.seldedex.measarnote.settings

import com.seldedex.measarnote.utility.ImageSource
import java.net.MalformedURLException
import java.net.URL

/**
 * Reading helpPageUrl may throw MalformedURLException, so callers of this getter must handle it.
 */
interface GlobalSetting {
    /** The maximum number of memos that can be created. */
    val maxNumberOfMemos: Int

    /** A list of different enum types of [com.seldedex.measarnote.utility.ImageSource]. */
    val imageSourceCategories: List<ImageSource>

    /** The URL of the custom help web page. */
    @get:Throws(MalformedURLException::class)
    val helpPageUrl: URL
}
