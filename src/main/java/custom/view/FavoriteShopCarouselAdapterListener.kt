/*
 * Callbacks from the shop carousel adapter for taps on a shop page and on its leaflet button.
 */
package custom.view

import com.seldedex.ma2.shop.Shop

interface FavoriteShopCarouselAdapterListener {
    fun onClickShop(shopId: Int)
    fun onClickShowLeaflet(shop: Shop)
}
