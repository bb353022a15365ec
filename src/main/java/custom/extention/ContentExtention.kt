/*
 * Maps a content type to its display label; any other type yields an empty string.
 */
package custom.extention

import com.seldedex.ma2.content.Content
import com.seldedex.ma2.content.ContentType

val Content.contentTypeName: String
    get() = when (this.contentType) {
        ContentType.COMMON -> "全体"
        ContentType.PRIVATE -> "個人別"
        ContentType.FAVORITE_SHOP -> "店舗別"
        else -> ""
    }
