/*
 * Tracks whether a bottom-navigation tab has new content and shows or removes a Material badge for
 * it. A has-new flag and a last-shown date string are kept in encrypted preferences, under keys
 * derived from the constructor key. A subclass implements fetch, which gets the stored date and
 * reports a count. updateBadge passes that count to the listener and to showTabBadge on the main
 * thread. removeBadge stores the date and clears the flag.
 */
package com.seldedex.fulton.badge

import androidx.core.content.ContextCompat
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.seldedex.fulton.fultonutil.EncryptedSharedPreferencesUtil
import com.seldedex.fultontest.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

abstract class FultonBadgeManager(private val keyLastDateShow: String) {

    /**
     * Kept only in memory and set only by setHasNew; updateBadge does not change it, so COUNT mode
     * shows the last count passed there.
     */
    private var countInt = 0
    /**
     * The flag key is a fixed prefix plus the date key, so each distinct key gets its own flag:
     * for example "Info" gives "KeyHasNewContentsInfo".
     */
    private var keyHasNew = "KeyHasNewContents" + keyLastDateShow

    var bottomNavigationBadgeType = FultonBadgeType.LARGE
    var listener: BadgeManagerListener? = null

    fun hasNew(): Boolean = EncryptedSharedPreferencesUtil.getBoolean(keyHasNew, false)

    /**
     * Because count defaults to 0, calling this with only the flag also resets the count shown.
     */
    fun setHasNew(hasNew: Boolean, count: Int = 0) {
        countInt = count
        EncryptedSharedPreferencesUtil.putBoolean(keyHasNew, hasNew)
    }

    /**
     * A null date leaves the stored date unchanged.
     */
    private fun setLastDateShow(dateTimeString: String?) {
        if (dateTimeString == null)
            return

        EncryptedSharedPreferencesUtil.putString(keyLastDateShow, dateTimeString)
    }

    fun getLastDateShow(): String? {
        return EncryptedSharedPreferencesUtil.getString(keyLastDateShow)
    }

    fun showTabBadge(
        bottomNavigationView: BottomNavigationView,
        menuItemId: Int,
        isShow: Boolean
    ) {
        if (isShow) {
            val badge = bottomNavigationView.getOrCreateBadge(menuItemId)
            badge.backgroundColor = ContextCompat.getColor(bottomNavigationView.context,
                R.color.fulton_badge_background_color)
            // SMALL reaches the else branch and keeps the badge's existing number and text color.
            when (bottomNavigationBadgeType) {
                FultonBadgeType.LARGE ->  {
                    badge.number = 0
                    // With the text color equal to the background color, any drawn number blends
                    // into the badge.
                    badge.badgeTextColor = badge.backgroundColor
                }
                FultonBadgeType.COUNT -> {
                    badge.number = countInt
                    badge.badgeTextColor = ContextCompat.getColor(bottomNavigationView.context,
                        R.color.fulton_badge_text_color)
                }
                else -> {
                    // nothing to do
                }
            }
            badge.verticalOffset = 8
        } else
            bottomNavigationView.removeBadge(menuItemId)
    }

    /**
     * Since setHasNew(false) resets countInt to 0, a later COUNT badge shows 0 until setHasNew is
     * called again.
     */
    fun removeBadge(dateTimeString: String?) {
        setLastDateShow(dateTimeString)
        setHasNew(false)
    }

    fun removeBadge(
        bottomNavigationView: BottomNavigationView,
        menuItemId: Int,
        dateTimeString: String?
    ) {
        removeBadge(dateTimeString)
        showTabBadge(bottomNavigationView, menuItemId, false)
    }

    fun updateBadge(
        bottomNavigationView: BottomNavigationView? = null,
        menuItemId: Int? = null)
    {
        // The stored date is null until removeBadge has saved a non-null one.
        fetch(getLastDateShow(), object: BadgeManagerListener {
            override fun onComplete(count: Int?) {
                // A null count means nothing is reported: the listener is not called and the badge
                // is left untouched.
                if (count == null)
                    return

                // Runs the listener and view changes on the main dispatcher, whatever thread fetch
                // calls back on.
                val mainScope =
                    CoroutineScope(Job() + Dispatchers.Main)

                mainScope.launch {
                    listener?.onComplete(count)
                    if (bottomNavigationView != null && menuItemId != null)
                        // A positive count shows the badge, and zero or a negative count removes
                        // it.
                        showTabBadge(bottomNavigationView, menuItemId, count > 0)
                }
            }
        })
    }

    abstract fun fetch(dateTimeString: String?, listener: BadgeManagerListener)

    interface BadgeManagerListener {
        fun onComplete(count: Int?)
    }
}
