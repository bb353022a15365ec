package custom.badge.manager

import com.seldedex.fulton.badge.FultonBadgeManager

/**
 * A badge counting the items dated after the last time the list was opened. The dates are compared
 * as text, so each manager must give them in one sortable form.
 */
abstract class NewItemBadgeManager(keyLastDateShow: String) : FultonBadgeManager(keyLastDateShow) {

    /** The newest item date of the last fetch; removeBadge stores it as the last shown date. */
    private var latestDate: String? = null

    /** Counts the new items and reports the count (null on failure) to listener on the main thread. */
    fun fetchCount(listener: BadgeManagerListener) {
        this.listener = listener
        updateBadge()
    }

    /** Marks every fetched item as seen. */
    fun removeBadge() {
        removeBadge(latestDate)
    }

    /** Reports the count of dates after lastDate (all of them when none is stored). */
    protected fun report(dates: List<String>?, lastDate: String?, listener: BadgeManagerListener) {
        if (dates == null) {
            listener.onComplete(null)
            return
        }
        dates.maxOrNull()?.let { latestDate = it }
        val count = dates.count { lastDate.isNullOrEmpty() || it > lastDate }
        setHasNew(count > 0, count)
        listener.onComplete(count)
    }
}
