/*
 * Creates a new NearShopListDialog on each call, passing it the shop list, the title fixed when
 * the helper was constructed, and the callback. The dialog is then shown with a null fragment tag.
 */
package com.seldedex.fulton.shop

import androidx.fragment.app.FragmentManager

class ShopHelper(
    private val dialogTitle: String? = null
) {
    fun showNearShopDialog(fultonShopList: List<FultonShop>, fragmentManager: FragmentManager, callback: FultonNearShopCallback) {
        NearShopListDialog(
            shopList = fultonShopList,
            title = dialogTitle,
            callback = callback
        ).show(fragmentManager, null)
    }
}
