/*
 * Starts the view model's favorite shop fetch whenever true is emitted and ignores false.
 */
package custom.top

import kotlinx.coroutines.flow.FlowCollector

class FavoriteShopFetchCollector(private val viewModel: CustomTopViewModel) : FlowCollector<Boolean> {

    override suspend fun emit(value: Boolean) {
        if (value) viewModel.fetchFavoriteShop()
    }

}
