/*
 * Builds one SetFavoriteShopRequest that adds and removes favorite shop IDs together. The app
 * version, locale, OS version, account app ID, cId and pId come from NautilusShop, and the request
 * goes to the shared API client's setFavoriteShop with nothing returned.
 */
package com.seldedex.ma2.shop

import com.seldedex.ma2.shop.api.SetFavoriteShopRequest

internal suspend fun updateFavoriteDeferredResult(
    addFavoriteShopIdList: List<Int>,
    removeFavoriteShopIdList: List<Int>
) {

    val apiClient = NautilusShop.apiClient
    val request = SetFavoriteShopRequest(
        appVersion = NautilusShop.nautilusAppInfo.appVersion,
        appLocale = NautilusShop.nautilusAppInfo.localeDescription,
        osVersion = NautilusShop.nautilusAppInfo.osVersion,
        shopAccountAppId = NautilusShop.shopAccountAppId,
        cId = NautilusShop.cId,
        pId = NautilusShop.pId,
        addShopIdList = addFavoriteShopIdList,
        deleteShopIdList = removeFavoriteShopIdList
    )

    apiClient.setFavoriteShop(request)
}
