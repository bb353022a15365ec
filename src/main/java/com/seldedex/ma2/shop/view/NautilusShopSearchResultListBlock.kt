/*
 * Links the search result list fragment to its ShopListViewModel for as long as the calling
 * coroutine runs. Four child coroutines collect the shops, load state, sheet behaviour state and
 * errors side by side. Each writes into the fragment's fields and re-evaluates the loading view.
 * coroutineScope returns only after all four collectors finish or the scope is cancelled.
 */
package com.seldedex.ma2.shop.view

import com.seldedex.ma2.core.NautilusIllegalStateException
import com.seldedex.ma2.core.NautilusUninitializedException
import com.seldedex.ma2.shop.NautilusShop
import com.seldedex.ma2.shop.viewmodel.ShopListViewModel
import com.seldedex.ma2.view.ListLoadState
import com.seldedex.ma2.view.buildNautilusErrorDialogFragment
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

/**
 * Tag used to look up a dialog already on screen, so repeated errors do not stack a second dialog.
 */
private const val TAG_DIALOG_SEARCH_MAP_ERROR = "TAG_DIALOG_SEARCH_MAP_ERROR"

/**
 * What the search map's result list follows while it is started: the shops, the load state, the
 * sheet state and the errors of the shared [ShopListViewModel].
 */
internal suspend fun ShopListViewModel.onViewCreatedBlock(fragment: NautilusShopSearchResultListFragment) = coroutineScope {
    launch {
        shopList.collect { shops ->
            fragment.shopList.clear()
            fragment.shopList.addAll(shops)
            // Each emission replaces the whole list, so every row is rebound rather than diffed.
            fragment.recyclerAdapter.notifyDataSetChanged()
        }
    }
    launch {
        loadingState.collect {
            fragment.loadingState = it
            fragment.changeLoadingViewState()
        }
    }
    launch {
        behaviorState.collect {
            fragment.behaviorState = it
            fragment.changeLoadingViewState()
        }
    }
    launch {
        error.collect { e ->
            if (e == null) return@collect
            // Maps the exception to a state. For example, a NautilusIllegalStateException becomes
            // RESTRICTED and shows no dialog; only types not listed become ERROR.
            fragment.loadingState = when (e) {
                is NautilusUninitializedException -> ListLoadState.UNINITIALIZED
                is NautilusIllegalStateException -> ListLoadState.RESTRICTED
                else -> ListLoadState.ERROR
            }
            fragment.changeLoadingViewState()
            // A failed search is shown once; closing the dialog leaves the screen.
            if (fragment.loadingState == ListLoadState.ERROR &&
                fragment.parentFragmentManager.findFragmentByTag(TAG_DIALOG_SEARCH_MAP_ERROR) == null
            ) {
                buildNautilusErrorDialogFragment(
                    NautilusShopSearchResultListFragment.ShopSearchResultListErrorDialogFragment(),
                    fragment.config.listLoadErrorTitle,
                    fragment.config.listLoadErrorMessage,
                    NautilusShop.config.detailErrorDialogCloseButtonText
                ).show(fragment.parentFragmentManager, TAG_DIALOG_SEARCH_MAP_ERROR)
            }
            // Runs for every non-null error, whether or not a dialog was shown.
            showedError()
        }
    }
}
