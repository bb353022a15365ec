/*
 * Handles the three outcomes of the near-shop picker dialog: a chosen shop is registered as a
 * favorite through the fragment's view model, the other-shops choice navigates to the shop list,
 * and cancelling falls back to the fragment's showArutana.
 */
package custom.top

import com.seldedex.fulton.shop.FultonNearShopCallback
import com.seldedex.fulton.shop.FultonShop
import com.seldedex.ma2.appnavigation.NautilusNavigation
import com.seldedex.ma2.navigation.CoreAppNavigation
import com.seldedex.ma2.tools.logging.Plank
import custom.extention.navigate

class FavoriteShopCallback(
    private val fragment: CustomTopFragment
) : FultonNearShopCallback {
    override fun onSelectedShop(fultonShop: FultonShop) {
        Plank.d("[showFavoriteShopDialog] onSelectedShop:${fultonShop.shopName}")
        fragment.viewModel.addFavoriteShop(fultonShop.shopId)
    }

    override fun onOtherShops() {
        Plank.d("[showFavoriteShopDialog] onOtherShops")
        NautilusNavigation.navigate(CoreAppNavigation.SHOP_LIST.path)
    }

    override fun onCanceled() {
        Plank.d("[showFavoriteShopDialog] onCanceled")
        fragment.showArutana()
    }
}
