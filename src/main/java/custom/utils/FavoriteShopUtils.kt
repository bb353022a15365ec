/*
 * Decides whether to show the favorite-shop dialog; any non-empty list first records it as shown,
 * forcing false.
 */
package custom.utils

import com.seldedex.ma2.shop.Shop

object FavoriteShopUtils {
    fun isNeedShowFavoriteShopDialog(favoriteShopList: List<Shop>): Boolean {
        if (favoriteShopList.isNotEmpty()) {
            PreferencesManager.setShowedFavoriteShopDialog(true)
        }
        return !(PreferencesManager.getShowedFavoriteShopDialog()!!)
    }
}
