package custom.analytics

import com.seldedex.ma2.content.Content

/** TOPのお得情報のタップ */
class TapRecommendedContentsDetail(content: Content) :
    CustomAnalyticsEvent("Content ID" to content.contentId, "Content Title" to content.contentTitle)
