/*
 * Receives the near-shop dialog's result: a chosen shop, a request for other shops, or a cancel.
 */
package com.seldedex.fulton.shop

interface FultonNearShopCallback {
    fun onSelectedShop(fultonShop: FultonShop)

    fun onOtherShops()

    fun onCanceled()
}
