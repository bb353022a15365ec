/*
 * Loads three content lists (private, common and favorite-shop) with the same request arguments
 * and the same two-key descending sort, and hands each list to the caller's callback as it
 * arrives. Every failure path logs through Plank and reports an empty list, so a caller sees a
 * failure and an empty result the same way. No state is kept between calls.
 */
package custom.repository

import com.seldedex.ma2.content.Content
import com.seldedex.ma2.content.ContentApiError
import com.seldedex.ma2.content.ContentSortKey
import com.seldedex.ma2.content.NautilusContent
import com.seldedex.ma2.content.NautilusContent.ContentListResponseListener
import com.seldedex.ma2.tools.logging.Plank

object MAContentRepository {
    /**
     * Each request below reports to callback on its own, so callback runs three times,
     * once per request, in whatever order the responses come. Results are never merged.
     */
    fun fetchTopContent(callback: (List<Content>) -> Unit) {

        // Built once and shared by all three requests, with SORT_NUMBER first and
        // PUBLISH_START_DATE_TIME second, both descending.
        val sortKey = listOf(
            ContentSortKey(
                ContentSortKey.KeyName.SORT_NUMBER,
                ContentSortKey.Order.DESCENDING
            ),
            ContentSortKey(
                ContentSortKey.KeyName.PUBLISH_START_DATE_TIME,
                ContentSortKey.Order.DESCENDING
            )
        )

        NautilusContent.getPrivateContentList(
            null,
            10,
            false,
            null,
            null,
            null,
            sortKey,
            null,
            object : ContentListResponseListener {
                // An API-level error reply still produces a callback, with an empty list.
                override fun onApiProcessFailure(error: ContentApiError) {
                    Plank.d("[fetchTopContent] onApiProcessFailure :$error")
                    callback(emptyList())
                }

                // Exceptions also end in an empty list, so the callback runs once for this request
                // whatever the outcome.
                override fun onFailure(exception: Exception) {
                    Plank.d("[fetchTopContent] onFailure :$exception")
                    callback(emptyList())
                }

                // The log shows only the item count, and all three requests share the
                // [fetchTopContent] tag, so a log line does not say which list it came from.
                override fun onSuccess(result: List<Content>) {
                    Plank.d("[fetchTopContent] onSuccess :${result.size}")
                    callback(result)
                }
            }
        )

        // Uses the same arguments and sort order as the private request, against the common
        // content list.
        NautilusContent.getCommonContentList(
            null,
            10,
            false,
            null,
            null,
            null,
            sortKey,
            null,
            object : ContentListResponseListener {
                override fun onApiProcessFailure(error: ContentApiError) {
                    Plank.d("[fetchTopContent] onApiProcessFailure :$error")
                    callback(emptyList())
                }

                override fun onFailure(exception: Exception) {
                    Plank.d("[fetchTopContent] onFailure :$exception")
                    callback(emptyList())
                }

                override fun onSuccess(result: List<Content>) {
                    Plank.d("[fetchTopContent] onSuccess :${result.size}")
                    callback(result)
                }
            }
        )

        // The third request, for favorite-shop content, has the same empty-list fallbacks as the
        // other two, so a caller cannot tell which request an empty list came from.
        NautilusContent.getFavoriteShopContentList(
            null,
            10,
            false,
            null,
            null,
            null,
            sortKey,
            null,
            object : ContentListResponseListener {
                override fun onApiProcessFailure(error: ContentApiError) {
                    Plank.d("[fetchTopContent] onApiProcessFailure :$error")
                    callback(emptyList())
                }

                override fun onFailure(exception: Exception) {
                    Plank.d("[fetchTopContent] onFailure :$exception")
                    callback(emptyList())
                }

                override fun onSuccess(result: List<Content>) {
                    Plank.d("[fetchTopContent] onSuccess :${result.size}")
                    // Passes the library's result to the caller as received, without filtering.
                    callback(result)
                }

            }
        )
    }
}
