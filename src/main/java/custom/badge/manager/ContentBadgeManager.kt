package custom.badge.manager

import custom.repository.MAContentRepository

/** The info button's badge: contents published since the content list was last opened. */
object ContentBadgeManager : NewItemBadgeManager("Content") {

    /** fetchTopContent answers once for each of its three requests. */
    private const val REQUEST_COUNT = 3

    override fun fetch(dateTimeString: String?, listener: BadgeManagerListener) {
        val dates = mutableMapOf<Any?, String>()
        var answers = 0
        MAContentRepository.fetchTopContent { list ->
            synchronized(dates) {
                list.forEach { dates[it.contentId] = it.publishStartDateTime.dateTimeString }
                if (++answers == REQUEST_COUNT) report(dates.values.toList(), dateTimeString, listener)
            }
        }
    }
}
