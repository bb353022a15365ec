/*
 * Adds a title string resource to a guide row.
 */
package custom.guide

import androidx.annotation.StringRes

interface GuideTextItem : GuideItem {
    @get:StringRes
    val titleRes: Int
}
