/*
 * Maps only the adapter's refresh state onto the state view and the shop list's visibility; append
 * and prepend states are ignored.
 */
package com.seldedex.ma2.shop.view

import android.view.View
import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import com.seldedex.ma2.view.ListLoadState

internal class ShopSearchLoadStatesHandler(private val fragment: NautilusShopSearchListFragment) {
    fun handle(states: CombinedLoadStates) {
        fragment.binding.also { binding ->
            when (states.refresh) {
                is LoadState.Error -> {
                    binding.listStateView.state(ListLoadState.ERROR)
                    binding.shopSearchListShops.visibility = View.GONE
                }
                is LoadState.Loading -> {
                    // Loading leaves the list's visibility unchanged, so rows from the last result
                    // remain during a reload.
                    binding.listStateView.state(ListLoadState.LOADING)
                }
                else -> {
                    // If the adapter is null, null == 0 is false, so the state counts as LOADED
                    // rather than EMPTY.
                    val isEmpty = fragment._adapter?.itemCount == 0
                    binding.listStateView.state(
                        if (isEmpty) ListLoadState.EMPTY else ListLoadState.LOADED
                    )
                    binding.shopSearchListShops.visibility =
                        if (isEmpty) View.GONE else View.VISIBLE
                }
            }
        }
    }
}
