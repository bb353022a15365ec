/*
 * Opens the favorite shop dialog for each non-null near-shop list; a null emission is ignored, so
 * no dialog appears.
 */
package custom.top

import com.seldedex.ma2.shop.Shop
import kotlinx.coroutines.flow.FlowCollector

class NearShopListCollector(private val fragment: CustomTopFragment) : FlowCollector<List<Shop>?> {
    override suspend fun emit(nearShopList: List<Shop>?) {
        if (nearShopList != null) {
            CustomTopFragment.showFavoriteShopDialog(fragment, nearShopList)
        }
    }
}
