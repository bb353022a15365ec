/*
 * Handles a tap on a recommended content item: it logs an analytics event, then opens the content
 * detail screen for that content from the fragment.
 */
package custom.top

import com.seldedex.ma2.analytics.NautilusAnalytics
import com.seldedex.ma2.content.Content
import com.seldedex.ma2.content.view.ContentDetailActivity
import custom.analytics.TapRecommendedContentsDetail

class ContentClickHandler(private val fragment: CustomTopFragment) : (Content) -> Unit {

    override operator fun invoke(content: Content) {
        NautilusAnalytics.sendEvent(TapRecommendedContentsDetail(content = content))
        // Without a content type, no detail intent is built, so the tap is only logged.
        val contentType = content.contentType ?: return
        val intent = ContentDetailActivity.createIntent(
            context = fragment.binding.root.context,
            contentId = content.contentId,
            contentType = contentType
        )
        fragment.startActivity(intent)
    }
}
