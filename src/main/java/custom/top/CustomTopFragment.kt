/*
 * Builds the custom top screen: it wires the toolbar, card and body buttons to navigation,
 * analytics and web pages, and keeps the view in step with CustomTopViewModel. onCreate creates
 * the ad manager before any view exists. onViewCreated sets the listeners, starts collecting
 * ViewModel state and then triggers the first fetches. onResume refreshes login, coupon, favorite
 * shop and badge data on every return to the screen. The ads are shown only through showArutana,
 * which showFavoriteShopDialog calls once the favorite shop dialog is skipped or cancelled.
 */
package custom.top

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.findNavController
import androidx.navigation.fragment.findNavController
import com.google.android.material.badge.BadgeUtils
import com.seldedex.fulton.fultonutil.ScreenUtil
import com.seldedex.fulton.shop.ShopHelper
import com.seldedex.ma2.R
import com.seldedex.ma2.analytics.NautilusAnalytics
import com.seldedex.ma2.analytics.NautilusBasicAnalyticsEvent
import com.seldedex.ma2.app.MAApplication
import com.seldedex.ma2.app.postShowTopPageEventWithCheckPermission
import com.seldedex.ma2.appnavigation.NautilusNavigation
import com.seldedex.ma2.coupon.view.CommonCouponListActivity
import com.seldedex.ma2.databinding.FragmentCustomTopBinding
import com.seldedex.ma2.navigation.CoreAppNavigation
import com.seldedex.ma2.shop.Shop
import com.seldedex.ma2.tools.logging.Plank
import com.seldedex.ma2.view.browser.NautilusWebHelper
import com.seldedex.ma2.view.browser.URLBrowseType
import custom.GarvaFenConst
import custom.GarvafenAnpassManager
import custom.MainActivityViewModel
import custom.ad.ArutanaAdManager
import custom.analytics.ShowRecommendedContentsList
import custom.analytics.ShowRecommendedCouponList
import custom.analytics.TapAnpassKadencho
import custom.analytics.TapAnpassRegistrationWeb
import custom.analytics.TapAnpassSettingWeb
import custom.analytics.TapRepairRequest
import custom.analytics.TapTopsFavoriteStores
import custom.badge.ToolbarItemBadgeDrawable
import custom.extention.navigate
import custom.extention.toFultonShop
import custom.model.SchemeParamHolder
import custom.utils.PreferencesManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * カスタムTOPの画面
 */
class CustomTopFragment: Fragment(R.layout.fragment_custom_top) {

    /** ビューバインディング */
    private var _binding: FragmentCustomTopBinding? = null
    /** ビューバインディングを取得します */
    internal val binding: FragmentCustomTopBinding
        get() = _binding!!
    /** TOP画面の ViewModel */
    internal val viewModel: CustomTopViewModel by viewModels()
    /**
     * Obtained with activityViewModels, so this is the same instance that other fragments of the
     * host activity get.
     */
    internal val activityViewModel: MainActivityViewModel by activityViewModels()

    /** 通知一覧アイコンのバッジ */
    private lateinit var notificationBadge: ToolbarItemBadgeDrawable

    /**
     * Assigned in onCreate; showArutana and the interstitial observer use it, so calling either
     * before onCreate throws UninitializedPropertyAccessException.
     */
    internal lateinit var arutanaAdManager: ArutanaAdManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Built with the fragment lifecycle rather than the view lifecycle, so it survives view
        // recreation; the user id is set here, before any banner or interstitial is requested.
        arutanaAdManager = ArutanaAdManager(requireActivity(), lifecycle).apply {
            val userId = GarvafenAnpassManager.getInstance().decodedManageCode
            setUserId(userId)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The binding is valid only from here until onDestroyView; the binding getter throws
        // NullPointerException outside that window.
        _binding = FragmentCustomTopBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val context = binding.root.context

        // Created again for each view because it is attached to this view's toolbar;
        // notificationBadgeApply must not run before this line.
        notificationBadge = ToolbarItemBadgeDrawable(context)

        binding.toolbar.apply {
            inflateMenu(R.menu.custom_top_menu)
            // The listener returns true for every item, unmatched ids included, so every menu
            // click counts as consumed; the notification badge is reset before leaving the screen.
            setOnMenuItemClickListener { item ->
                when (item.itemId) {
                    R.id.notification_list -> {
                        viewModel.resetNotificationBadgeCount()

                        NautilusNavigation.navigate(CoreAppNavigation.NOTIFICATION_LIST.path)
                    }
                }
                return@setOnMenuItemClickListener true
            }
            setNavigationOnClickListener {
                val directions = CustomTopFragmentDirections.actionCustomTopFragmentToGuideFragment()
                findNavController().navigate(directions)
            }
        }

        binding.layoutCard.apply {
            buttonRegistration.setOnClickListener {
                NautilusAnalytics.sendEvent(TapAnpassRegistrationWeb())
                transAnpassSetting()
            }

            // Brightness is raised for MAXIMIZE_BRIGHTNESS_DURATION_MILLS (10,000 ms, ten
            // seconds); onPause restores it if the screen is left sooner.
            buttonLight.setOnClickListener {
                activity?.let { activity ->
                    ScreenUtil.maximizeBrightness(activity, MAXIMIZE_BRIGHTNESS_DURATION_MILLS)
                }
            }
        }

        binding.layoutBody.apply {

            couponShowMore.setOnClickListener {
                NautilusAnalytics.sendEvent(ShowRecommendedCouponList())
                viewModel.resetCouponBadgeCount()
                navigateToCouponList()
            }

            contentsShowMore.setOnClickListener {
                NautilusAnalytics.sendEvent(ShowRecommendedContentsList())
                viewModel.resetContentBadgeCount()
                NautilusNavigation.navigate(CoreAppNavigation.CONTENT_LIST.path)
            }

            // addBannerCarousel runs in a coroutine on the main dispatcher, so it can suspend
            // while still adding views to bannerContainer.
            lifecycleScope.launch(Dispatchers.Main) {
                addBannerCarousel(bannerContainer, context)
            }

            //
            // [下部ボタン] クーポンボタン
            // - ログイン済みの場合はクーポン一覧画面へ遷移
            // - 未ログインの場合はその旨表示
            //
            layoutButtons.buttonCoupon.setOnClickListener {
                // isLogin is read at click time, so the branch follows the latest value set by
                // syncLoginStatus or checkLoginStatus.
                if (viewModel.isLogin.value) {
                    viewModel.resetCouponBadgeCount()
                    navigateToCouponList()
                } else {
                    // The OK button has a null listener, so it only dismisses the dialog.
                    AlertDialog.Builder(layoutButtons.root.context)
                        .setMessage(R.string.coupon_need_login_message)
                        .setPositiveButton(R.string.dialog_common_ok, null)
                        .create()
                        .show()
                }
            }

            //
            // [下部ボタン] 家電帳ボタン
            // - ログイン済みの場合は「My家電」メニューへ遷移
            // - 未ログインの場合は その旨表示
            //
            layoutButtons.buttonNote.setOnClickListener {
                NautilusAnalytics.sendEvent(TapAnpassKadencho())
                if (viewModel.isLogin.value) {
                    NautilusNavigation.navigate("my_kaden") // TODO：定数化
                } else {
                    AlertDialog.Builder(layoutButtons.root.context)
                        .setMessage(R.string.note_need_login_message)
                        .setPositiveButton(R.string.dialog_common_ok, null)
                        .create()
                        .show()
                }
            }

            //
            // [下部ボタン] 修理申込ボタン
            //
            layoutButtons.buttonServicing.setOnClickListener {
                NautilusAnalytics.sendEvent(TapRepairRequest())
                // The repair page opens in Chrome Custom Tabs, outside this app's navigation
                // graph.
                NautilusWebHelper.launchUrl(
                    context,
                    Uri.parse(context.getString(R.string.repair_url)),
                    URLBrowseType.CHROME_CUSTOM_TABS
                )
            }

            //
            // [下部ボタン] お得情報ボタン（小）・（大）
            //
            val contentListener = View.OnClickListener {
                // The small and wide buttons share this listener, so both reset the content badge
                // and open the same list.
                viewModel.resetContentBadgeCount()
                NautilusNavigation.navigate(CoreAppNavigation.CONTENT_LIST.path)
            }
            layoutButtons.buttonMessage.setOnClickListener(contentListener)
            layoutButtons.buttonMessageWide.setOnClickListener(contentListener)

            //
            // [下部ボタン] お気に入りショップボタン（小）・（大）
            //
            val favoriteShopListener = View.OnClickListener {
                // With at least one favorite, the favorite list opens; with an empty list, the
                // analytics event is sent and shop search opens instead.
                if (viewModel.favoriteShopList.value.isNotEmpty()) {
                    NautilusNavigation.navigate(CoreAppNavigation.FAVORITE_SHOP.path)
                } else {
                    NautilusAnalytics.sendEvent(TapTopsFavoriteStores())
                    NautilusNavigation.navigate(CoreAppNavigation.SHOP_SEARCH.path)
                }
            }
            layoutButtons.buttonFavoriteShop.setOnClickListener(favoriteShopListener)
            layoutButtons.buttonFavoriteShopWide.setOnClickListener(favoriteShopListener)

            //
            // [下部ボタン] 登録ボタン
            //
            layoutButtons.buttonPassport.setOnClickListener {
                NautilusAnalytics.sendEvent(TapAnpassSettingWeb())
                transAnpassSetting()
            }
        }

        // スタンプカード一覧へ遷移
        binding.buttonStampCard.setOnClickListener {
            NautilusNavigation.navigate(CoreAppNavigation.STAMP_LIST.path)
        }

        // Collection starts here but only runs while the view is at least STARTED, so state
        // produced by the fetch calls below is picked up once the view starts.
        observeViewModel()

        viewModel.apply {
            fetchContentList()
            syncLoginStatus()
            fetchStampCardCount()
        }

        // The card color and ECID checks need a Context; when the fragment has none, both are
        // skipped.
        this.context?.let {
            viewModel.apply {
                checkCardColorStatus(it)
                execEcidCheckApiIfNeeded(it)
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // Runs on every resume, so the show-top-page event and the refreshes below repeat each
        // time the user comes back.
        postShowTopPageEventWithCheckPermission()
        viewModel.fetchFavoriteShop()
        // Handles at most one pending web URL from SchemeParamHolder per resume.
        schemeActionIfNeeded()

        context?.let {
            GarvafenAnpassManager.getInstance().checkValidBarcodeImage(it)
            viewModel.checkECIDIfNeeded(it)
        }

        viewModel.fetchCouponList()
        viewModel.checkLoginStatus()
        viewModel.checkBadgeCount()
    }

    override fun onPause() {
        super.onPause()
        // Undoes the brightness raised by buttonLight when the fragment is no longer in the
        // foreground.
        activity?.let(ScreenUtil::restoreBrightness)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references; after this, the binding getter throws until onCreateView runs
        // again.
        _binding = null
    }

    internal fun showArutana() {

        // The observer is tied to viewLifecycleOwner, so it is removed when the view is destroyed;
        // LiveData ignores a repeat registration of the same observer with the same owner.
        requireActivity().applicationContext.let {
            // This cast throws ClassCastException if the application object is not an
            // MAApplication.
            it as MAApplication
            it.undisplayedInAppMessage.observe(viewLifecycleOwner, undisplayedInAppMessageObserver)
        }

        val container = binding.layoutBody.arutanaAdContainer

        arutanaAdManager.showBanner(container)
    }

    /**
     * アルタナのインタースティシャル広告表示監視用オブザーバー
     */
    private val undisplayedInAppMessageObserver = Observer<String> { eventName: String ->
        if (eventName == NautilusBasicAnalyticsEvent.ShowTopPage().eventName) {
            // Only an event name equal to ShowTopPage's eventName triggers the interstitial; any
            // other value is ignored.
            createInterstitialCallback(this).let {
                arutanaAdManager.showInterstitial(it)
            }
        }
    }

    /**
     * Launched in the view lifecycle scope, so it ends at onDestroyView; repeatOnLifecycle
     * restarts collection each time the view reaches STARTED and cancels it at STOPPED.
     */
    private fun observeViewModel() = viewLifecycleOwner.lifecycleScope.launch {
        repeatOnLifecycle(Lifecycle.State.STARTED) {
            collectViewModelState(this@CustomTopFragment)
        }
    }

    internal fun notificationBadgeApply(count: Int) {
        // A positive count attaches the badge to the notification_list item with that number, so 3
        // shows 3; zero or a negative count detaches it.
        if(count > 0) {
            notificationBadge.setCount(count)
            BadgeUtils.attachBadgeDrawable(
                notificationBadge.badgeDrawable,
                binding.toolbar,
                R.id.notification_list
            )
        } else {
            BadgeUtils.detachBadgeDrawable(
                notificationBadge.badgeDrawable,
                binding.toolbar,
                R.id.notification_list
            )
        }
    }

    /**
     * お得情報ボタンのバッジ数
     */
    internal fun contentBadgeApply(count: Int) {
        // The small and wide content buttons get the same count, so whichever layout is visible
        // shows it.
        binding.layoutBody.layoutButtons.apply {
            badgeMessageWide.setCount(count)
            badgeMessage.setCount(count)
        }
    }

    /**
     * 近傍店舗リストの取得
     */
    internal fun fetchNearShopList() {
        // Each call launches a new collector in the view lifecycle scope, and it is restarted at
        // each STARTED until the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                collectNearShopList(this@CustomTopFragment)
            }
        }
    }

    private fun transAnpassSetting() {
        // Appends blankmail_flg=true to the landing page URL; Uri.buildUpon joins it with & if the
        // URL already has a query.
        val url = Uri.parse(GarvaFenConst.ANPASS_SETTING_LANDING_PAGE_URL)
            .buildUpon()
            .appendQueryParameter("blankmail_flg", "true")
            .build()
            .toString()
        val directions = CustomTopFragmentDirections.actionCustomTopFragmentToCustomWebviewFragment(url)
            .apply {
                // Sets the IsAppendGarvaFenID argument to true and the registration title on the
                // webview destination.
                setIsAppendGarvaFenID(true)
                setTitle(getString(R.string.webview_title_registration))
            }

        findNavController().navigate(directions)
    }

    private fun navigateToCouponList() {
        // The coupon list is a separate Activity, started with null as the second createIntent
        // argument.
        requireActivity().startActivity(CommonCouponListActivity.createIntent(requireActivity(), null))
    }

    private fun schemeActionIfNeeded() {
        // The customer info URL takes priority; the new member registration URL is read only when
        // getCustomerInfoUrl returns null.
        SchemeParamHolder.getCustomerInfoUrl()?.let {
            transWeb(this, R.string.webview_title_input_member_Info, url = it)
        } ?: SchemeParamHolder.getNewMemberRegistrationUrl()?.let {
            transWeb(this, R.string.webview_title_new_member_registration, url = it)
        }
    }


    internal fun switchFavoriteShopButton(isExistFavoriteShop: Boolean) {

        // A resource id, not a color value; ContextCompat.getColor resolves it to an ARGB int for
        // the current theme.
        @ColorRes
        val buttonColor = if (isExistFavoriteShop) {
            R.color.white
        } else {
            R.color.button_nothing_favorite_shop_button_pink
        }
        val backgroundColor = ContextCompat.getColor(binding.root.context, buttonColor)

        // The same flag picks the wide and narrow images, so the two buttons always match.
        val wideButtonImageRes = if(isExistFavoriteShop) R.drawable.btn_favorite_wide else R.drawable.btn_no_favorite_wide
        val narrowButtonImageRes = if(isExistFavoriteShop) R.drawable.btn_favorite else R.drawable.btn_no_favorite

        binding.layoutBody.layoutButtons.apply {
            // The wide button is a card and takes setCardBackgroundColor, while the narrow one
            // uses a plain background color.
            buttonFavoriteShopWide.setCardBackgroundColor(backgroundColor)
            imageFavoriteShopWide.apply {
                setImageResource(wideButtonImageRes)
            }
            buttonFavoriteShop.setBackgroundColor(backgroundColor)
            imageFavoriteShop.apply {
                setImageResource(narrowButtonImageRes)
            }
        }
    }


    companion object {

        /**
         * If the preference flag is already set, ads are shown at once. Otherwise an empty list
         * gives a dialog whose cancel button shows ads and whose other button opens shop search,
         * and a non-empty list opens the near shop dialog with the createNearShopCallback result.
         */
        internal fun showFavoriteShopDialog(fragment: CustomTopFragment, list: List<Shop>) {
            if (PreferencesManager.getShowedFavoriteShopDialog()) {
                Plank.d("[showFavoriteShopDialog] already showed favorite shop dialog")

                fragment.showArutana()
                return
            }
            // The flag is stored before any dialog appears, so the dialog is never offered again,
            // even if the context check below returns early.
            PreferencesManager.setShowedFavoriteShopDialog(true)

            if (list.isEmpty()) {
                // A fragment without a context returns here with neither a dialog nor ads, and the
                // flag is already set.
                val context = fragment.context ?: return

                AlertDialog.Builder(context)
                    .setTitle(R.string.favorite_shop_dialog_title)
                    .setMessage(R.string.favorite_shop_dialog_message)
                    .setPositiveButton(R.string.favorite_shop_dialog_other) { _, _ ->
                        NautilusNavigation.navigate(CoreAppNavigation.SHOP_SEARCH.path)
                    }
                    .setNegativeButton(R.string.dialog_common_cancel) { dialog, _ ->
                        dialog.dismiss()

                        fragment.showArutana()
                    }
                    .create().show()
                return
            }

            // Each Shop is converted with toFultonShop before being passed to ShopHelper, which
            // takes its title from this resource.
            ShopHelper(fragment.getString(R.string.favorite_shop_dialog_title))
                .showNearShopDialog(
                    list.map { it.toFultonShop() },
                    fragment.parentFragmentManager,
                    createNearShopCallback(fragment)
                )
        }

        /**
         * In milliseconds, so 10_000L keeps the screen at full brightness for ten seconds.
         */
        private const val MAXIMIZE_BRIGHTNESS_DURATION_MILLS = 10_000L

        /**
         * Kept in the companion so that it acts on the fragment passed in; the title comes from a
         * string resource and the URL is passed to the webview destination unchanged.
         */
        private fun transWeb(fragment: CustomTopFragment, @StringRes titleRes: Int, url: String) {
            val directions = CustomTopFragmentDirections
                .actionCustomTopFragmentToCustomWebviewFragment(url).apply {
                    setTitle(fragment.getString(titleRes))
                }

            fragment.findNavController().navigate(directions)
        }
    }
}
