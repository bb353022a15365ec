/*
 * Creates one themed Material badge per instance and either shows a number on it or hides it.
 */
package custom.badge

import android.content.Context
import androidx.core.content.ContextCompat
import com.google.android.material.badge.BadgeDrawable
import com.seldedex.fultontest.R

/**
 * The count badge on a toolbar item (attach badgeDrawable with BadgeUtils).
 */
class ToolbarItemBadgeDrawable(context: Context) {

    val badgeDrawable: BadgeDrawable = BadgeDrawable.create(context).apply {
        backgroundColor = ContextCompat.getColor(context, R.color.fulton_badge_background_color)
        badgeTextColor = ContextCompat.getColor(context, R.color.fulton_badge_text_color)
        // Three characters include the plus, so counts above 99 show as 99+.
        maxCharacterCount = 3
    }

    fun setCount(count: Int) {
        badgeDrawable.number = count
        // A count of zero or less hides the badge.
        badgeDrawable.isVisible = count > 0
    }
}
