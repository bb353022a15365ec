/*
 * Adapts two intent-creator interfaces to the core app's screens. Each override forwards its
 * arguments to the matching activity's createIntent and returns that intent.
 */
package com.seldedex.ma2.navigation

import android.content.Context
import android.content.Intent
import com.seldedex.ma2.content.view.ContentDetailActivity
import com.seldedex.ma2.content.view.ContentDetailActivityIntentCreator
import com.seldedex.ma2.content.view.ContentForView
import com.seldedex.ma2.lottery_ui.view.NautilusLotteryDetailActivityIntentCreator
import com.seldedex.ma2.lottery_ui.view.NautilusLotteryDetailViewActivity

object CoreAppIntentCreatorDispatcher :
    ContentDetailActivityIntentCreator,
    NautilusLotteryDetailActivityIntentCreator {
    override fun createContentDetailActivityIntent(context: Context, content: ContentForView): Intent? {
        // If content.contentType is null, the elvis return exits with null before createIntent
        // runs, so the caller gets no intent at all.
        return ContentDetailActivity.createIntent(
            context,
            content.contentId,
            content.contentType ?: return null
        )
    }

    override fun createLotteryDetailActivityIntent(context: Context, lotteryId: Int): Intent {
        return NautilusLotteryDetailViewActivity.createIntent(context, lotteryId)
    }
}
