/*
 * Maps the older command names onto current routes. Each enum entry pairs an old path with the
 * current path it stands for. Each route object registers the old path under its current
 * CoreAppNavigationRoute handler; the three detail commands add a content_id placeholder. In the
 * enum, all four content commands point at the content list path, yet the detail routes reuse the
 * detail handlers.
 */
package com.seldedex.ma2.navigation

import com.seldedex.ma2.appnavigation.NautilusNavigation

/**
 * The transition commands of the previous app generation (MA1) that pushes and links still
 * carry, with the current path they stand for.
 */
enum class MA1CompatibleNavigation(val path: String, val ma2Path: String) {
    CONTENT_LIST("news", CoreAppNavigation.CONTENT_LIST.path),
    COMMON_CONTENT_DETAIL("benefit_app", CoreAppNavigation.CONTENT_LIST.path),
    PERSONALIZED_CONTENT_DETAIL("benefit_individual", CoreAppNavigation.CONTENT_LIST.path),
    SHOP_CONTENT_DETAIL("benefit_store", CoreAppNavigation.CONTENT_LIST.path),
    SCRATCH_LIST("scratch", CoreAppNavigation.LOTTERY_LIST.path)
}

/** The MA1 commands as routes: each opens what its current route opens. */
sealed class MA1CompatibleNavigationRoute(
    path: String,
    handler: NautilusNavigation.Handler,
) : CoreAppNavigationRoute(path, handler) {
    internal object ContentList : MA1CompatibleNavigationRoute(
        MA1CompatibleNavigation.CONTENT_LIST.path, CoreAppNavigationRoute.ContentList.handler
    )

    /**
     * The escaped dollar keeps ${content_id} as literal text, giving benefit_app:${content_id},
     * while the old path itself is interpolated.
     */
    internal object CommonContentDetail : MA1CompatibleNavigationRoute(
        "${MA1CompatibleNavigation.COMMON_CONTENT_DETAIL.path}:\${content_id}", CoreAppNavigationRoute.CommonContentDetail.handler
    )

    internal object PersonalizedContentDetail : MA1CompatibleNavigationRoute(
        "${MA1CompatibleNavigation.PERSONALIZED_CONTENT_DETAIL.path}:\${content_id}", CoreAppNavigationRoute.PersonalizedContentDetail.handler
    )

    internal object ShopContentDetail : MA1CompatibleNavigationRoute(
        "${MA1CompatibleNavigation.SHOP_CONTENT_DETAIL.path}:\${content_id}", CoreAppNavigationRoute.ShopContentDetail.handler
    )

    internal object ScratchList : MA1CompatibleNavigationRoute(
        MA1CompatibleNavigation.SCRATCH_LIST.path, CoreAppNavigationRoute.LotteryList.handler
    )
}
