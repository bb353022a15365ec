/*
 * Starts one child coroutine per ViewModel stream in the receiver scope, each forwarding emitted
 * values to the fragment, its buttons or its binding. Each collector lives until that scope is
 * cancelled or its flow completes, so the caller's scope decides when observation stops.
 */
package custom.top

import android.view.View
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * ViewModelの各Flowを収集し、画面へ反映する
 */
internal suspend fun CoroutineScope.observeViewModelScope(fragmentTop: CustomTopFragment) = with(fragmentTop.viewModel) {
    launch { isLoading.collect { isLoading -> fragmentTop.isLoadingApply(isLoading) } }
    launch { error.collect { error -> fragmentTop.showErrorIfPresent(error) } }
    launch { networkError.collect { networkError -> fragmentTop.showNetworkErrorIfPresent(networkError) } }
    launch { login.collect { login -> fragmentTop.buttons.loginApply(login) } }
    launch { addFavoriteShop.collect { addFavoriteShop -> fragmentTop.buttons.addFavoriteApply(addFavoriteShop) } }
    launch {
        // Favorite-shop results go to a collector object holding the ViewModel rather than to the
        // fragment.
        addFavoriteShopResult.collect(AddFavoriteShopResultCollector(viewModel = fragmentTop.viewModel))
    }
    launch { notificationBadgeCount.collect { notificationBadgeCount -> fragmentTop.notificationBadgeApply(notificationBadgeCount) } }
    launch {
        // A hidden badge uses INVISIBLE, so it keeps its layout space.
        couponBadgeVisible.collect { isVisible ->
            fragmentTop.binding.layoutBody.layoutButtons.imageCouponBadge.visibility =
                if (isVisible) View.VISIBLE else View.INVISIBLE
        }
    }
    launch { contentBadgeCount.collect { contentBadgeCount -> fragmentTop.contentBadgeApply(contentBadgeCount) } }
    launch { navigation.collect { navigation -> fragmentTop.navigation(navigation) } }
    // The event's value is ignored, and every emission shows the same Bluetooth error.
    launch { bleServicePermissionErrorEvent.collect { showBluetoothParametersError(fragmentTop) } }
}
