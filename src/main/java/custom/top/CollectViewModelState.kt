package custom.top

import android.view.View
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Collects each of the view model's flows into the screen. Each collector gets its own coroutine,
 * because collect suspends until its flow ends.
 */
internal fun CoroutineScope.collectViewModelState(fragment: CustomTopFragment) {
    val viewModel = fragment.viewModel
    launch { LoginStateObserver(viewModel, fragment).observe() }
    launch { MemberCardColorObserver(viewModel, fragment).observe() }
    launch { ObserveCouponList(viewModel, fragment) }
    launch { ObserveShowCouponLayout(viewModel, fragment) }
    launch { ObserveContentList(viewModel, fragment) }
    launch { ObserveFavoriteShopList(viewModel, fragment) }
    launch { ObserveStampCardVisible(viewModel, fragment) }
    launch { viewModel.addFavoriteShopResult.collect(FavoriteShopFetchCollector(viewModel)) }
    launch { viewModel.notificationBadgeCount.collect { fragment.notificationBadgeApply(it) } }
    launch {
        // INVISIBLE rather than GONE, so the badge keeps its space in the layout when hidden.
        viewModel.couponBadgeVisible.collect { isVisible ->
            fragment.binding.layoutBody.layoutButtons.imageCouponBadge.visibility =
                if (isVisible) View.VISIBLE else View.INVISIBLE
        }
    }
    launch { viewModel.contentBadgeCount.collect { fragment.contentBadgeApply(it) } }
}

/** Starts the near-shop search: the location answer and the search result, as NearShopListFetcher does. */
internal fun CoroutineScope.collectNearShopList(fragment: CustomTopFragment) {
    with(NearShopListFetcher(fragment)) { fetch() }
}

/** What runs when the interstitial ad closes or fails: the ad video for the undisplayed message. */
internal fun createInterstitialCallback(fragment: CustomTopFragment): () -> Unit =
    UndisplayedMessageVideoAction(fragment)

/** What the near-shop dialog reports to. */
internal fun createNearShopCallback(fragment: CustomTopFragment): FavoriteShopCallback =
    FavoriteShopCallback(fragment)
