package com.seldedex.ma2.navigation

import com.seldedex.ma2.app.MAApplication
import com.seldedex.ma2.appnavigation.NautilusNavigation

/**
 * Registers every core and MA1-compatible route with NautilusNavigation. A route left out of this
 * list is never registered.
 */
fun MAApplication.addRoutesFromNautilus() {
    // Registration follows list order: core routes first, then the MA1-compatible ones, with Url
    // and Redirector last.
    for (route in listOf(
        CoreAppNavigationRoute.CouponList,
        CoreAppNavigationRoute.CouponDetail,
        CoreAppNavigationRoute.PersonalizedCouponDetail,
        CoreAppNavigationRoute.ShopCouponDetail,
        CoreAppNavigationRoute.PrizeCouponDetail,
        CoreAppNavigationRoute.FavoriteCouponList,
        CoreAppNavigationRoute.ShopSearch,
        CoreAppNavigationRoute.ShopDetail,
        CoreAppNavigationRoute.FavoriteShopList,
        CoreAppNavigationRoute.ShopList,
        CoreAppNavigationRoute.ContentList,
        CoreAppNavigationRoute.CommonContentDetail,
        CoreAppNavigationRoute.PersonalizedContentDetail,
        CoreAppNavigationRoute.ShopContentDetail,
        CoreAppNavigationRoute.FavoriteContentList,
        CoreAppNavigationRoute.NotificationList,
        CoreAppNavigationRoute.LotteryList,
        CoreAppNavigationRoute.LotteryDetail,
        CoreAppNavigationRoute.StampList,
        CoreAppNavigationRoute.StampDetail,
        CoreAppNavigationRoute.OssLicenses,
        CoreAppNavigationRoute.StampRallyList,
        CoreAppNavigationRoute.StampRallyDetail,
        CoreAppNavigationRoute.LAlert,

        MA1CompatibleNavigationRoute.ContentList,
        MA1CompatibleNavigationRoute.CommonContentDetail,
        MA1CompatibleNavigationRoute.PersonalizedContentDetail,
        MA1CompatibleNavigationRoute.ShopContentDetail,
        MA1CompatibleNavigationRoute.ScratchList,

        CoreAppNavigationRoute.Url,
        CoreAppNavigationRoute.Redirector,
    )) {
        // Only each route's path string and handler are passed on.
        NautilusNavigation.register(route.path, route.handler)
    }
}
