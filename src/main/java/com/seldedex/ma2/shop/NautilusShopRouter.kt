package com.seldedex.ma2.shop

import android.content.Context
import android.content.Intent
import android.os.Bundle

/**
 * 店舗モジュールの画面遷移. Each route returns the Intent of the screen class registered for its
 * type, with the NavParams bundle as extras.
 */
class NautilusShopRouter internal constructor() {
    private val table = NautilusShopRoutingTable()

    /** Replaces the screen class of [screenType] (an app's own subclass, for example). */
    fun register(screenType: NautilusShopScreenType, screenClass: Class<*>) = table.register(screenType, screenClass)

    fun unregister(screenType: NautilusShopScreenType) = table.unregister(screenType)

    private fun route(context: Context, screenType: NautilusShopScreenType, bundle: Bundle) =
        Intent(context, table.getScreen(screenType)).putExtras(bundle)

    fun routeShopDetail(context: Context, bundle: Bundle) = route(context, NautilusShopScreenType.SHOP_DETAIL, bundle)

    fun routeShopList(context: Context, bundle: Bundle) = route(context, NautilusShopScreenType.SHOP_LIST, bundle)

    fun routeFavoriteShopList(context: Context, bundle: Bundle) =
        route(context, NautilusShopScreenType.FAVORITE_SHOP_LIST, bundle)

    fun routeShopSearchTag(context: Context, bundle: Bundle) = route(context, NautilusShopScreenType.SHOP_SEARCH_TAG, bundle)

    fun routeShopSearchWord(context: Context, bundle: Bundle) = route(context, NautilusShopScreenType.SHOP_SEARCH_WORD, bundle)

}
