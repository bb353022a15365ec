/*
 * Binds paths from CoreAppNavigation to NautilusNavigation.Handler objects and registers those
 * pairs. Each route is a singleton subclass of the sealed CoreAppNavigationRoute, and its handler
 * offers three entry points. createIntent builds an activity Intent from a string parameter map.
 * createFragment builds the screen as a Fragment or returns null. addFragmentDestination adds a
 * fragment destination to a NavGraphBuilder or does nothing. Detail routes parse ids with toInt
 * and forward an optional push id stored under KEY_NOTIFICATION_PUSH_ID, and addRoutesFromNautilus
 * hands every route, plus MA1CompatibleNavigationRoute entries, to NautilusNavigation.register.
 */
package com.seldedex.ma2.navigation

import android.content.Context
import android.content.Intent
import android.net.Uri

import androidx.fragment.app.Fragment
import androidx.navigation.NavGraphBuilder
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.FragmentNavigatorDestinationBuilder

import com.google.android.gms.oss.licenses.OssLicensesMenuActivity
import com.seldedex.ma2.app.BasicShopSearchViewActivity
import com.seldedex.ma2.appnavigation.NautilusNavigation
import com.seldedex.ma2.content.ContentType
import com.seldedex.ma2.content.view.CommonContentListPagerActivity
import com.seldedex.ma2.content.view.CommonContentListPagerFragment
import com.seldedex.ma2.content.view.ContentDetailActivity
import com.seldedex.ma2.content.view.FavoriteContentListActivity
import com.seldedex.ma2.content.view.FavoriteContentListFragment
import com.seldedex.ma2.core.NautilusApp
import com.seldedex.ma2.coupon.CouponType
import com.seldedex.ma2.coupon.NautilusCoupon
import com.seldedex.ma2.coupon.view.CommonCouponPagerFragment
import com.seldedex.ma2.coupon.view.CouponDetailNavParams
import com.seldedex.ma2.coupon.view.FavoriteCouponListFragment
import com.seldedex.ma2.identify.NautilusIdentify
import com.seldedex.ma2.lottery_ui.view.NautilusLotteryDetailViewActivity
import com.seldedex.ma2.lottery_ui.view.NautilusLotteryDetailViewFragment
import com.seldedex.ma2.lottery_ui.view.NautilusLotteryListViewActivity
import com.seldedex.ma2.lottery_ui.view.NautilusLotteryListViewFragment
import com.seldedex.ma2.notification_ui.view.NautilusNotificationDisasterDetailActivity
import com.seldedex.ma2.notification_ui.view.NautilusNotificationDisasterDetailFragment
import com.seldedex.ma2.notification_ui.view.NautilusNotificationDisasterDetailNavParams
import com.seldedex.ma2.notification_ui.view.NautilusNotificationListPagerActivity
import com.seldedex.ma2.notification_ui.view.NautilusNotificationListPagerFragment
import com.seldedex.ma2.shop.NautilusShop
import com.seldedex.ma2.shop.view.NautilusFavoriteShopListFragment
import com.seldedex.ma2.shop.view.NautilusFavoriteShopListNavParams
import com.seldedex.ma2.shop.view.NautilusShopDetailFragment
import com.seldedex.ma2.shop.view.NautilusShopDetailNavParams
import com.seldedex.ma2.shop.view.NautilusShopListFragment
import com.seldedex.ma2.shop.view.NautilusShopListNavParams
import com.seldedex.ma2.shop.view.NautilusShopSearchViewFragment
import com.seldedex.ma2.shop.view.NautilusShopSearchViewNavParams
import com.seldedex.ma2.stamp_rally_ui.NautilusStampRallyUI
import com.seldedex.ma2.stamp_rally_ui.view.NautilusStampRallyDetailNavParams
import com.seldedex.ma2.stamp_rally_ui.view.NautilusStampRallyDetailViewFragment
import com.seldedex.ma2.stamp_rally_ui.view.NautilusStampRallyListContainerFragment
import com.seldedex.ma2.stamp_rally_ui.view.NautilusStampRallyListNavParams
import com.seldedex.ma2.stamp_ui.NautilusStampCardUI
import com.seldedex.ma2.stamp_ui.view.NautilusStampCardDetailNavParams
import com.seldedex.ma2.stamp_ui.view.NautilusStampCardDetailViewFragment
import com.seldedex.ma2.stamp_ui.view.NautilusStampCardListContainerFragment
import com.seldedex.ma2.stamp_ui.view.NautilusStampCardListNavParams
import com.seldedex.ma2.view.InAppBrowserContainerFragment
import com.seldedex.ma2.view.NautilusInAppBrowserFragment
import com.seldedex.ma2.view.in_app_browser.NautilusInAppBrowserActivity
import com.seldedex.ma2.view.in_app_browser.NautilusInAppBrowserOption
import com.seldedex.ma2.view.in_app_browser.NautilusInAppBrowserSetting
import com.seldedex.ma2.app.MAApplication

/**
 * Pairs a path pattern with its handler. Every subclass is an object, so each route holds a single
 * handler instance for the life of the process, and addRoutesFromNautilus reads both properties.
 */
sealed class CoreAppNavigationRoute(
    val path: String,
    val handler: NautilusNavigation.Handler,
) {

    // ---------------------------------------------------------------------------------------------
    // DeepLink
    // ---------------------------------------------------------------------------------------------

    internal object Redirector : CoreAppNavigationRoute(
        path = CoreAppNavigation.REDIRECTOR.path,
        handler = object : NautilusNavigation.Handler {
            /**
             * Returns null when the map has no redirect_key. Otherwise it opens the in-app browser
             * activity in redirector mode with autoLogin true, unlike Url, which passes autoLogin
             * false and a default setting.
             */
            override fun createIntent(
                context: Context,
                parameters: Map<String, String>,
            ): Intent? =
                parameters["redirect_key"]?.let { redirectKey ->
                    val currentUser = NautilusIdentify.getCurrentUser()

                    // The current user and cId are looked up on every call, not when the object is
                    // created. pId therefore reflects whoever getCurrentUser returns at that
                    // moment and is null when it returns null.
                    NautilusInAppBrowserActivity.createIntentForRedirector(
                        context = context,
                        redirectKey = redirectKey,
                        setting = NautilusInAppBrowserSetting(
                            pId = currentUser?.pId,
                            cId = NautilusIdentify.getCurrentCId(),
                            app = NautilusApp,
                        ),
                        option = NautilusInAppBrowserOption(condition = null, autoLogin = true)
                    )
                }

            /**
             * Uses the same null rule, setting and option as createIntent but builds the browser
             * fragment. The two bodies are written out separately, so a change to the setting or
             * option has to be made in both.
             */
            override fun createFragment(parameters: Map<String, String>): Fragment? =
                parameters["redirect_key"]?.let { redirectKey ->
                    val currentUser = NautilusIdentify.getCurrentUser()

                    NautilusInAppBrowserFragment.newInstanceForRedirector(
                        redirectKey = redirectKey,
                        setting = NautilusInAppBrowserSetting(
                            pId = currentUser?.pId,
                            cId = NautilusIdentify.getCurrentCId(),
                            app = NautilusApp,
                        ),
                        option = NautilusInAppBrowserOption(condition = null, autoLogin = true)
                    )
                }

            /**
             * Registers InAppBrowserContainerFragment as the destination class, which is not the
             * NautilusInAppBrowserFragment that createFragment returns. No arguments or label are
             * set on the destination here.
             */
            override fun addFragmentDestination(
                navGraphBuilder: NavGraphBuilder,
                destId: Int
            ) {
                // The FragmentNavigator is fetched from the graph's own navigator provider. The
                // builder's provider must already have a FragmentNavigator, or getNavigator
                // throws.
                navGraphBuilder.destination(
                    FragmentNavigatorDestinationBuilder(
                        navGraphBuilder.provider.getNavigator(FragmentNavigator::class.java),
                        destId,
                        InAppBrowserContainerFragment::class
                    )
                )
            }
        }
    )

    /**
     * Handles the bare ${url} pattern, where the whole path is the placeholder and its value
     * arrives as parameters["url"].
     */
    internal object Url : CoreAppNavigationRoute(
        path = CoreAppNavigation.URL.path,
        handler = object : NautilusNavigation.Handler {

            // Returns null when url is absent. The string goes through Uri.parse, which does not
            // validate it, and the browser gets a default NautilusInAppBrowserSetting with
            // autoLogin off.
            override fun createIntent(
                context: Context,
                parameters: Map<String, String>
            ): Intent? =
                parameters["url"]?.let { url ->
                    NautilusInAppBrowserActivity.createIntentForWebPage(
                        context = context,
                        url = Uri.parse(url),
                        setting = NautilusInAppBrowserSetting(),
                        option = NautilusInAppBrowserOption(condition = null, autoLogin = false)
                    )
                }

            // Fragment counterpart of createIntent, with the same null-on-missing rule and the
            // same default setting and option.
            override fun createFragment(parameters: Map<String, String>): Fragment? =
                parameters["url"]?.let { url ->
                    NautilusInAppBrowserFragment.newInstanceForWebPage(
                        url = Uri.parse(url),
                        setting = NautilusInAppBrowserSetting(),
                        option = NautilusInAppBrowserOption(condition = null, autoLogin = false)
                    )
                }

            // Uses the same container destination as Redirector, so both browser routes resolve to
            // InAppBrowserContainerFragment in a nav graph.
            override fun addFragmentDestination(
                navGraphBuilder: NavGraphBuilder,
                destId: Int
            ) {
                navGraphBuilder.destination(
                    FragmentNavigatorDestinationBuilder(
                        navGraphBuilder.provider.getNavigator(FragmentNavigator::class.java),
                        destId,
                        InAppBrowserContainerFragment::class
                    )
                )
            }
        }
    )

    // ---------------------------------------------------------------------------------------------
    // Content
    // ---------------------------------------------------------------------------------------------

    internal object ContentList : CoreAppNavigationRoute(
        path = CoreAppNavigation.CONTENT_LIST.path,
        handler = object : NautilusNavigation.Handler {
            // List routes like this one ignore the parameter map entirely and never return null
            // from createIntent or createFragment.
            override fun createIntent(
                context: Context,
                parameters: Map<String, String>
            ): Intent {
                return CommonContentListPagerActivity.createIntent(context = context)
            }

            override fun createFragment(parameters: Map<String, String>): Fragment {
                return CommonContentListPagerFragment.newInstance()
            }

            // List routes add a fragment destination whose class matches what createFragment
            // returns, here CommonContentListPagerFragment.
            override fun addFragmentDestination(
                navGraphBuilder: NavGraphBuilder,
                destId: Int
            ) {
                navGraphBuilder.destination(
                    FragmentNavigatorDestinationBuilder(
                        navGraphBuilder.provider.getNavigator(FragmentNavigator::class.java),
                        destId,
                        CommonContentListPagerFragment::class
                    )
                )
            }
        }
    )

    /**
     * The three content detail routes differ only in the ContentType they pass. It is COMMON here,
     * FAVORITE_SHOP in ShopContentDetail and PRIVATE in PersonalizedContentDetail.
     */
    internal object CommonContentDetail : CoreAppNavigationRoute(
        path = CoreAppNavigation.COMMON_CONTENT_DETAIL.path,
        handler = object : NautilusNavigation.Handler {
            override fun createIntent(
                context: Context,
                parameters: Map<String, String>
            ): Intent {
                // content_id is required and must be a decimal integer: a missing key fails the
                // !!, and text such as "12a" makes toInt throw NumberFormatException. The push id
                // is optional, so {content_id=12} gives pushId null and {content_id=12,
                // notificationPushId=7} gives 7.
                return ContentDetailActivity.createIntent(
                    context = context,
                    contentId = parameters["content_id"]!!.toInt(),
                    contentType = ContentType.COMMON,
                    pushId = parameters[KEY_NOTIFICATION_PUSH_ID]?.toInt(),
                )
            }

            // This route has no fragment form, so createIntent is the only way this handler opens
            // the screen.
            override fun createFragment(parameters: Map<String, String>): Fragment? = null

            // No destination is added, in line with createFragment returning null.
            override fun addFragmentDestination(
                navGraphBuilder: NavGraphBuilder,
                destId: Int
            ) {
                // Do nothing
            }
        }
    )

    internal object ShopContentDetail : CoreAppNavigationRoute(
        path = CoreAppNavigation.SHOP_CONTENT_DETAIL.path,
        handler = object : NautilusNavigation.Handler {
            // Same parsing rules as CommonContentDetail, but the content is tagged FAVORITE_SHOP.
            override fun createIntent(
                context: Context,
                parameters: Map<String, String>
            ): Intent {
                return ContentDetailActivity.createIntent(
                    context = context,
                    contentId = parameters["content_id"]!!.toInt(),
                    contentType = ContentType.FAVORITE_SHOP,
                    pushId = parameters[KEY_NOTIFICATION_PUSH_ID]?.toInt(),
                )
            }

            override fun createFragment(parameters: Map<String, String>): Fragment? = null

            override fun addFragmentDestination(
                navGraphBuilder: NavGraphBuilder,
                destId: Int
            ) {
                // Do nothing
            }
        }
    )

    internal object PersonalizedContentDetail : CoreAppNavigationRoute(
        path = CoreAppNavigation.PERSONALIZED_CONTENT_DETAIL.path,
        handler = object : NautilusNavigation.Handler {
            // Same parsing rules as CommonContentDetail, but the content is tagged PRIVATE.
            override fun createIntent(
                context: Context,
                parameters: Map<String, String>
            ): Intent {
                return ContentDetailActivity.createIntent(
                    context = context,
                    contentId = parameters["content_id"]!!.toInt(),
                    contentType = ContentType.PRIVATE,
                    pushId = parameters[KEY_NOTIFICATION_PUSH_ID]?.toInt(),
                )
            }

            override fun createFragment(parameters: Map<String, String>): Fragment? = null

            override fun addFragmentDestination(
                navGraphBuilder: NavGraphBuilder,
                destId: Int
            ) {
                // Do nothing
            }
        }
    )

    internal object FavoriteContentList : CoreAppNavigationRoute(
        path = CoreAppNavigation.FAVORITE_CONTENT_LIST.path,
        handler = object : NautilusNavigation.Handler {
            // Takes no parameters and opens FavoriteContentListActivity.
            // FavoriteContentListFragment serves as both the createFragment result and the nav
            // destination.
            override fun createIntent(
                context: Context,
                parameters: Map<String, String>
            ): Intent {
                return FavoriteContentListActivity.createIntent(context = context)
            }

            override fun createFragment(parameters: Map<String, String>): Fragment {
                return FavoriteContentListFragment.newInstance()
            }

            override fun addFragmentDestination(
                navGraphBuilder: NavGraphBuilder,
                destId: Int
            ) {
                navGraphBuilder.destination(
                    FragmentNavigatorDestinationBuilder(
                        navGraphBuilder.provider.getNavigator(FragmentNavigator::class.java),
                        destId,
                        FavoriteContentListFragment::class
                    )
                )
            }
        }
    )

    // ---------------------------------------------------------------------------------------------
    // Coupon
    // ---------------------------------------------------------------------------------------------

    internal object CouponList : CoreAppNavigationRoute(
        path = CoreAppNavigation.COUPON_LIST.path,
        handler = object : NautilusNavigation.Handler {
            // The intent comes from NautilusCoupon.router rather than an activity's createIntent,
            // so this route returns whatever intent that router builds for the list pager.
            override fun createIntent(
                context: Context,
                parameters: Map<String, String>
            ): Intent {
                return NautilusCoupon.router.routeCouponListPager(context)
            }

            // The fragment is built directly, without the router that createIntent goes through.
            override fun createFragment(parameters: Map<String, String>): Fragment {
                return CommonCouponPagerFragment.newInstance()
            }

            override fun addFragmentDestination(
                navGraphBuilder: NavGraphBuilder,
                destId: Int
            ) {
                navGraphBuilder.destination(
                    FragmentNavigatorDestinationBuilder(
                        navGraphBuilder.provider.getNavigator(FragmentNavigator::class.java),
                        destId,
                        CommonCouponPagerFragment::class
                    )
                )
            }
        }
    )

    internal object FavoriteCouponList : CoreAppNavigationRoute(
        path = CoreAppNavigation.FAVORITE_COUPON_LIST.path,
        handler = object : NautilusNavigation.Handler {
            // Same split as CouponList: the intent comes from the coupon router, and the fragment
            // comes from FavoriteCouponListFragment.newInstance.
            override fun createIntent(
                context: Context,
                parameters: Map<String, String>
            ): Intent {
                return NautilusCoupon.router.routeFavoriteCouponList(context = context)
            }

            override fun createFragment(parameters: Map<String, String>): Fragment {
                return FavoriteCouponListFragment.newInstance()
            }

            override fun addFragmentDestination(
                navGraphBuilder: NavGraphBuilder,
                destId: Int
            ) {
                navGraphBuilder.destination(
                    FragmentNavigatorDestinationBuilder(
                        navGraphBuilder.provider.getNavigator(FragmentNavigator::class.java),
                        destId,
                        FavoriteCouponListFragment::class
                    )
                )
            }
        }
    )

    /**
     * All four coupon detail routes build a CouponDetailNavParams bundle and pass it to
     * routeCouponDetail. They differ in CouponType, and only PrizeCouponDetail fills exchangeId
     * from the map.
     */
    internal object CouponDetail : CoreAppNavigationRoute(
        path = CoreAppNavigation.COUPON_DETAIL.path,
        handler = object : NautilusNavigation.Handler {
            override fun createIntent(
                context: Context,
                parameters: Map<String, String>
            ): Intent {
                // coupon_id is required and numeric, with the same failure rules as content_id.
                // For example, {coupon_id=3} yields couponId 3, exchangeId null, couponType COMMON
                // and pushId null.
                return NautilusCoupon.router.routeCouponDetail(
                    context = context,
                    params = CouponDetailNavParams.createBundle(
                        couponId = parameters["coupon_id"]!!.toInt(),
                        exchangeId = null,
                        couponType = CouponType.COMMON,
                        pushId = parameters[KEY_NOTIFICATION_PUSH_ID]?.toInt(),
                    )
                )
            }

            // No fragment and no destination, so this coupon screen opens only through
            // createIntent.
            override fun createFragment(parameters: Map<String, String>): Fragment? = null

            override fun addFragmentDestination(
                navGraphBuilder: NavGraphBuilder,
                destId: Int
            ) {
                // Do nothing
            }
        }
    )

    internal object PersonalizedCouponDetail : CoreAppNavigationRoute(
        path = CoreAppNavigation.PERSONALIZED_COUPON_DETAIL.path,
        handler = object : NautilusNavigation.Handler {
            // Same as CouponDetail except that the type is PRIVATE.
            override fun createIntent(
                context: Context,
                parameters: Map<String, String>
            ): Intent {
                return NautilusCoupon.router.routeCouponDetail(
                    context = context,
                    params = CouponDetailNavParams.createBundle(
                        couponId = parameters["coupon_id"]!!.toInt(),
                        exchangeId = null,
                        couponType = CouponType.PRIVATE,
                        pushId = parameters[KEY_NOTIFICATION_PUSH_ID]?.toInt(),
                    )
                )
            }

            override fun createFragment(parameters: Map<String, String>): Fragment? = null

            override fun addFragmentDestination(
                navGraphBuilder: NavGraphBuilder,
                destId: Int
            ) {
                // Do nothing
            }
        }
    )

    internal object PrizeCouponDetail : CoreAppNavigationRoute(
        path = CoreAppNavigation.PRIZE_COUPON_DETAIL.path,
        handler = object : NautilusNavigation.Handler {
            override fun createIntent(
                context: Context,
                parameters: Map<String, String>
            ): Intent {
                // exchange_id is optional but must parse as an integer when present. {coupon_id=5,
                // exchange_id=9} gives exchangeId 9 with type PRIZE, while {coupon_id=5} gives
                // null.
                return NautilusCoupon.router.routeCouponDetail(
                    context = context,
                    params = CouponDetailNavParams.createBundle(
                        couponId = parameters["coupon_id"]!!.toInt(),
                        exchangeId = parameters["exchange_id"]?.toInt(),
                        couponType = CouponType.PRIZE,
                        pushId = parameters[KEY_NOTIFICATION_PUSH_ID]?.toInt(),
                    )
                )
            }

            override fun createFragment(parameters: Map<String, String>): Fragment? = null

            override fun addFragmentDestination(
                navGraphBuilder: NavGraphBuilder,
                destId: Int
            ) {
                // Do nothing
            }
        }
    )

    internal object ShopCouponDetail : CoreAppNavigationRoute(
        path = CoreAppNavigation.SHOP_COUPON_DETAIL.path,
        handler = object : NautilusNavigation.Handler {
            // Same as CouponDetail except that the type is FAVORITE_SHOP.
            override fun createIntent(
                context: Context,
                parameters: Map<String, String>
            ): Intent {
                return NautilusCoupon.router.routeCouponDetail(
                    context = context,
                    params = CouponDetailNavParams.createBundle(
                        couponId = parameters["coupon_id"]!!.toInt(),
                        exchangeId = null,
                        couponType = CouponType.FAVORITE_SHOP,
                        pushId = parameters[KEY_NOTIFICATION_PUSH_ID]?.toInt(),
                    )
                )
            }

            override fun createFragment(parameters: Map<String, String>): Fragment? = null

            override fun addFragmentDestination(
                navGraphBuilder: NavGraphBuilder,
                destId: Int
            ) {
                // Do nothing
            }
        }
    )

    // ---------------------------------------------------------------------------------------------
    // Lottery
    // ---------------------------------------------------------------------------------------------

    internal object LotteryList : CoreAppNavigationRoute(
        path = CoreAppNavigation.LOTTERY_LIST.path,
        handler = object : NautilusNavigation.Handler {
            // Takes no parameters and opens NautilusLotteryListViewActivity.
            // NautilusLotteryListViewFragment is both the fragment form and the destination class.
            override fun createIntent(
                context: Context,
                parameters: Map<String, String>
            ): Intent {
                return NautilusLotteryListViewActivity.createIntent(context)
            }

            override fun createFragment(parameters: Map<String, String>): Fragment {
                return NautilusLotteryListViewFragment.newInstance()
            }

            override fun addFragmentDestination(
                navGraphBuilder: NavGraphBuilder,
                destId: Int
            ) {
                navGraphBuilder.destination(
                    FragmentNavigatorDestinationBuilder(
                        navGraphBuilder.provider.getNavigator(FragmentNavigator::class.java),
                        destId,
                        NautilusLotteryListViewFragment::class
                    )
                )
            }
        }
    )

    internal object LotteryDetail : CoreAppNavigationRoute(
        path = CoreAppNavigation.LOTTERY_DETAIL.path,
        handler = object : NautilusNavigation.Handler {
            // lottery_id is required and numeric. The optional push id is forwarded only on this
            // intent path.
            override fun createIntent(
                context: Context,
                parameters: Map<String, String>
            ): Intent {
                return NautilusLotteryDetailViewActivity.createIntent(
                    context = context,
                    lotteryId = parameters["lottery_id"]!!.toInt(),
                    pushId = parameters[KEY_NOTIFICATION_PUSH_ID]?.toInt(),
                )
            }

            // Unlike the other detail routes, this one returns a fragment, built from lottery_id
            // alone. The push id is dropped here, and a missing lottery_id throws instead of
            // yielding null.
            override fun createFragment(parameters: Map<String, String>): Fragment {
                return NautilusLotteryDetailViewFragment.newInstance(
                    lotteryId = parameters["lottery_id"]!!.toInt(),
                )
            }

            // No destination is added even though createFragment returns a fragment.
            override fun addFragmentDestination(navGraphBuilder: NavGraphBuilder, destId: Int) {
                // Do nothing
            }
        }
    )

    // ---------------------------------------------------------------------------------------------
    // Notification
    // ---------------------------------------------------------------------------------------------

    internal object NotificationList : CoreAppNavigationRoute(
        path = CoreAppNavigation.NOTIFICATION_LIST.path,
        handler = object : NautilusNavigation.Handler {
            // Takes no parameters. The pager activity serves intents, and the pager fragment
            // serves both createFragment and the nav destination.
            override fun createIntent(
                context: Context,
                parameters: Map<String, String>
            ): Intent {
                return NautilusNotificationListPagerActivity.createIntent(context = context)
            }

            override fun createFragment(parameters: Map<String, String>): Fragment {
                return NautilusNotificationListPagerFragment.newInstance()
            }

            override fun addFragmentDestination(
                navGraphBuilder: NavGraphBuilder,
                destId: Int
            ) {
                navGraphBuilder.destination(
                    FragmentNavigatorDestinationBuilder(
                        navGraphBuilder.provider.getNavigator(FragmentNavigator::class.java),
                        destId,
                        NautilusNotificationListPagerFragment::class
                    )
                )
            }
        }
    )

    internal object LAlert : CoreAppNavigationRoute(
        path = CoreAppNavigation.L_ALERT.path,
        handler = object : NautilusNavigation.Handler {
            override fun createIntent(
                context: Context,
                parameters: Map<String, String>
            ): Intent {
                // Reads push_id from the path placeholder, not KEY_NOTIFICATION_PUSH_ID, and a
                // missing key becomes -1. So {push_id=42} gives 42 and {} gives -1, but a
                // non-numeric value still throws from toInt.
                return NautilusNotificationDisasterDetailActivity.createIntent(
                    context = context,
                    pushId = parameters["push_id"]
                        ?.toInt() ?: -1,
                )
            }

            // Applies the same -1 default, then wraps the id in a
            // NautilusNotificationDisasterDetailNavParams bundle for the fragment.
            override fun createFragment(parameters: Map<String, String>): Fragment {
                return NautilusNotificationDisasterDetailFragment.newInstance(
                    bundle = NautilusNotificationDisasterDetailNavParams.createBundle(
                        pushId = parameters["push_id"]
                            ?.toInt() ?: -1,
                    )
                )
            }

            // No destination is added, although createFragment returns a fragment.
            override fun addFragmentDestination(navGraphBuilder: NavGraphBuilder, destId: Int) {
                // Do nothing
            }
        }
    )

    // ---------------------------------------------------------------------------------------------
    // Shop
    // ---------------------------------------------------------------------------------------------

    internal object ShopList : CoreAppNavigationRoute(
        path = CoreAppNavigation.SHOP_LIST.path,
        handler = object : NautilusNavigation.Handler {
            override fun createIntent(
                context: Context,
                parameters: Map<String, String>
            ): Intent {
                // The shop list bundle is built with no arguments, so the parameter map plays no
                // part. The intent comes from NautilusShop.router.
                val navParams = NautilusShopListNavParams.createBundle()
                return NautilusShop.router.routeShopList(context, navParams)
            }

            // The return type narrows Fragment to NautilusShopListFragment, which Kotlin allows
            // because override return types may be covariant.
            override fun createFragment(parameters: Map<String, String>): NautilusShopListFragment {
                val navParams = NautilusShopListNavParams.createBundle()
                return NautilusShopListFragment.newInstance(navParams)
            }

            override fun addFragmentDestination(
                navGraphBuilder: NavGraphBuilder,
                destId: Int
            ) {
                navGraphBuilder.destination(
                    FragmentNavigatorDestinationBuilder(
                        navGraphBuilder.provider.getNavigator(FragmentNavigator::class.java),
                        destId,
                        NautilusShopListFragment::class
                    )
                )
            }
        }
    )

    internal object ShopDetail : CoreAppNavigationRoute(
        path = CoreAppNavigation.SHOP_DETAIL.path,
        handler = object : NautilusNavigation.Handler {
            override fun createIntent(
                context: Context,
                parameters: Map<String, String>
            ): Intent {
                // shop_id is required and numeric, and the push id is optional. For example,
                // {shop_id=21, notificationPushId=4} gives shopId 21 and pushId 4.
                val navParams = NautilusShopDetailNavParams.createBundle(
                    pushId = parameters[KEY_NOTIFICATION_PUSH_ID]?.toInt(),
                    shopId = parameters["shop_id"]!!.toInt(),
                )
                return NautilusShop.router.routeShopDetail(context, navParams)
            }

            override fun createFragment(parameters: Map<String, String>): NautilusShopDetailFragment {
                // The fragment bundle gets only shopId, so any push id in the map is ignored on
                // this path.
                val navParams = NautilusShopDetailNavParams.createBundle(
                    shopId = parameters["shop_id"]!!.toInt(),
                )
                return NautilusShopDetailFragment.newInstance(navParams)
            }

            // No destination is added for shop detail, even though a fragment form exists.
            override fun addFragmentDestination(navGraphBuilder: NavGraphBuilder, destId: Int) {
                // Do nothing
            }
        }
    )

    internal object FavoriteShopList : CoreAppNavigationRoute(
        path = CoreAppNavigation.FAVORITE_SHOP.path,
        handler = object : NautilusNavigation.Handler {
            override fun createIntent(
                context: Context,
                parameters: Map<String, String>
            ): Intent {
                // Follows the ShopList pattern: an argument-free bundle goes to the shop router
                // for intents. The fragment class serves both createFragment and the destination.
                val navParams = NautilusFavoriteShopListNavParams.createBundle()
                return NautilusShop.router.routeFavoriteShopList(context, navParams)
            }

            override fun createFragment(parameters: Map<String, String>): NautilusFavoriteShopListFragment {
                val navParams = NautilusFavoriteShopListNavParams.createBundle()
                return NautilusFavoriteShopListFragment.newInstance(navParams)
            }

            override fun addFragmentDestination(
                navGraphBuilder: NavGraphBuilder,
                destId: Int
            ) {
                navGraphBuilder.destination(
                    FragmentNavigatorDestinationBuilder(
                        navGraphBuilder.provider.getNavigator(FragmentNavigator::class.java),
                        destId,
                        NautilusFavoriteShopListFragment::class
                    )
                )
            }
        }
    )

    internal object ShopSearch : CoreAppNavigationRoute(
        path = CoreAppNavigation.SHOP_SEARCH.path,
        handler = object : NautilusNavigation.Handler {
            override fun createIntent(
                context: Context,
                parameters: Map<String, String>
            ): Intent {
                // The intent opens BasicShopSearchViewActivity, while the fragment and destination
                // use NautilusShopSearchViewFragment, so the two entry points reach different
                // classes.
                return BasicShopSearchViewActivity.createIntent(context)
            }

            override fun createFragment(parameters: Map<String, String>): NautilusShopSearchViewFragment {
                // The search bundle is built without arguments, and the parameter map is unused.
                val params = NautilusShopSearchViewNavParams.createBundle()
                return NautilusShopSearchViewFragment.newInstance(params)
            }

            override fun addFragmentDestination(
                navGraphBuilder: NavGraphBuilder,
                destId: Int
            ) {
                navGraphBuilder.destination(
                    FragmentNavigatorDestinationBuilder(
                        navGraphBuilder.provider.getNavigator(FragmentNavigator::class.java),
                        destId,
                        NautilusShopSearchViewFragment::class
                    )
                )
            }
        }
    )

    // ---------------------------------------------------------------------------------------------
    // Stamp
    // ---------------------------------------------------------------------------------------------

    internal object StampList : CoreAppNavigationRoute(
        path = CoreAppNavigation.STAMP_LIST.path,
        handler = object : NautilusNavigation.Handler {
            override fun createIntent(
                context: Context,
                parameters: Map<String, String>
            ): Intent {
                // Passes an argument-free NautilusStampCardListNavParams bundle to the stamp card
                // router. The fragment form builds its own bundle the same way.
                return NautilusStampCardUI.router.routeStampCardList(
                    context = context,
                    params = NautilusStampCardListNavParams.createBundle(),
                )
            }

            override fun createFragment(parameters: Map<String, String>): Fragment {
                val navParams = NautilusStampCardListNavParams.createBundle()
                return NautilusStampCardListContainerFragment.newInstance(navParams)
            }

            override fun addFragmentDestination(
                navGraphBuilder: NavGraphBuilder,
                destId: Int
            ) {
                navGraphBuilder.destination(
                    FragmentNavigatorDestinationBuilder(
                        navGraphBuilder.provider.getNavigator(FragmentNavigator::class.java),
                        destId,
                        NautilusStampCardListContainerFragment::class
                    )
                )
            }
        }
    )

    internal object StampDetail : CoreAppNavigationRoute(
        path = CoreAppNavigation.STAMP_DETAIL.path,
        handler = object : NautilusNavigation.Handler {
            override fun createIntent(
                context: Context,
                parameters: Map<String, String>
            ): Intent {
                // stamp_id is required and numeric and becomes stampCardId, and the push id is
                // optional. For example, {stamp_id=8} gives stampCardId 8 and pushId null.
                return NautilusStampCardUI.router.routeStampCardDetail(
                    context = context,
                    params = NautilusStampCardDetailNavParams.createBundle(
                        stampCardId = parameters["stamp_id"]!!.toInt(),
                        pushId = parameters[KEY_NOTIFICATION_PUSH_ID]?.toInt()
                    ),
                )
            }

            override fun createFragment(parameters: Map<String, String>): Fragment {
                // As with ShopDetail, the fragment bundle carries only stampCardId.
                val navParams = NautilusStampCardDetailNavParams.createBundle(
                    stampCardId = parameters["stamp_id"]!!.toInt(),
                )
                return NautilusStampCardDetailViewFragment.newInstance(navParams)
            }

            // No destination is added for the stamp detail fragment.
            override fun addFragmentDestination(navGraphBuilder: NavGraphBuilder, destId: Int) {
                // Do nothing
            }
        }
    )

    // ---------------------------------------------------------------------------------------------
    // StampRally
    // ---------------------------------------------------------------------------------------------

    internal object StampRallyList : CoreAppNavigationRoute(
        path = CoreAppNavigation.STAMP_RALLY_LIST.path,
        handler = object : NautilusNavigation.Handler {
            override fun createIntent(
                context: Context,
                parameters: Map<String, String>
            ): Intent {
                // Mirrors StampList, using NautilusStampRallyUI.router and the stamp rally list
                // container fragment.
                return NautilusStampRallyUI.router.routeStampRallyList(
                    context = context,
                    params = NautilusStampRallyListNavParams.createBundle(),
                )
            }

            override fun createFragment(parameters: Map<String, String>): Fragment {
                val navParams = NautilusStampRallyListNavParams.createBundle()
                return NautilusStampRallyListContainerFragment.newInstance(navParams)
            }

            override fun addFragmentDestination(
                navGraphBuilder: NavGraphBuilder,
                destId: Int
            ) {
                navGraphBuilder.destination(
                    FragmentNavigatorDestinationBuilder(
                        navGraphBuilder.provider.getNavigator(FragmentNavigator::class.java),
                        destId,
                        NautilusStampRallyListContainerFragment::class
                    )
                )
            }
        }
    )

    internal object StampRallyDetail : CoreAppNavigationRoute(
        path = CoreAppNavigation.STAMP_RALLY_DETAIL.path,
        handler = object : NautilusNavigation.Handler {
            override fun createIntent(
                context: Context,
                parameters: Map<String, String>
            ): Intent {
                // stamp_rally_id is required and numeric. The optional push id reaches only this
                // intent path.
                return NautilusStampRallyUI.router.routeStampRallyDetail(
                    context = context,
                    params = NautilusStampRallyDetailNavParams.createBundle(
                        stampRallyId = parameters["stamp_rally_id"]!!.toInt(),
                        pushId = parameters[KEY_NOTIFICATION_PUSH_ID]?.toInt()
                    ),
                )
            }

            // The fragment bundle carries only stampRallyId, not the push id.
            override fun createFragment(parameters: Map<String, String>): Fragment {
                val navParams = NautilusStampRallyDetailNavParams.createBundle(
                    stampRallyId = parameters["stamp_rally_id"]!!.toInt(),
                )
                return NautilusStampRallyDetailViewFragment.newInstance(navParams)
            }

            // No destination is added for the stamp rally detail fragment.
            override fun addFragmentDestination(
                navGraphBuilder: NavGraphBuilder,
                destId: Int
            ) {
                // Do nothing
            }
        }
    )

    /**
     * Opens the Play services OSS licenses menu with an explicit Intent. Parameters are ignored,
     * and there is no fragment form or destination.
     */
    internal object OssLicenses : CoreAppNavigationRoute(
        path = CoreAppNavigation.OSS_LICENSES.path,
        handler = object : NautilusNavigation.Handler {
            override fun createIntent(
                context: Context,
                parameters: Map<String, String>
            ): Intent {
                return Intent(context, OssLicensesMenuActivity::class.java)
            }

            override fun createFragment(parameters: Map<String, String>): Fragment? = null

            override fun addFragmentDestination(
                navGraphBuilder: NavGraphBuilder,
                destId: Int
            ) {
                // Do nothing
            }
        }
    )

    internal companion object {
        // Parameter key for the optional push id that detail routes parse as an integer. No
        // CoreAppNavigation path contains it as a placeholder.
        const val KEY_NOTIFICATION_PUSH_ID: String = "notificationPushId"
    }
}

/**
 * Registers each listed route with NautilusNavigation by path pattern and handler, in list order.
 * It must run before any navigation that should resolve these paths.
 */
fun MAApplication.addRoutesFromNautilus() {
    // The list mixes CoreAppNavigationRoute objects with MA1CompatibleNavigationRoute entries, and
    // each element needs only path and handler. A route left out of this list is never registered.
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
        // register receives the raw pattern string with its handler, for example
        // coupon_store:${coupon_id} together with ShopCouponDetail's handler.
        NautilusNavigation.register(route.path, route.handler)
    }
}
