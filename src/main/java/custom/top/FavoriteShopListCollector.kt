/*
 * Applies each emitted favorite shop list: it fills the carousel, toggles the favorite shop button
 * by whether the list is empty, then branches on FavoriteShopUtils.
 */
package custom.top

import com.seldedex.ma2.shop.Shop
import custom.utils.FavoriteShopUtils
import kotlinx.coroutines.flow.FlowCollector

class FavoriteShopListCollector(private val fragment: CustomTopFragment) : FlowCollector<List<Shop>> {

    override suspend fun emit(value: List<Shop>) {
        with(fragment.binding.layoutBody) {
            favoriteShopCarouselView.setFavoriteShopList(value)
        }
        fragment.switchFavoriteShopButton(value.isNotEmpty())
        // Exactly one of these two fragment calls runs per emission.
        if (FavoriteShopUtils.isNeedShowFavoriteShopDialog(value)) {
            fragment.fetchNearShopList()
        } else {
            fragment.showArutana()
        }
    }

}
