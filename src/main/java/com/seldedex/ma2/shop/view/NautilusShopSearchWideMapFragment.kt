/*
 * Shows shops on a map with a draggable bottom sheet that lists the results, and turns map moves
 * and search input into queries to ShopSearchWideMapViewModel. onViewCreated binds the views and
 * wires the header, filter area and sheet. It then waits for the first measured layout to size the
 * sheet and the map padding, and only after that creates the SupportMapFragment and asks for the
 * map. onMapReady stores the map, sets the initial sheet state, starts view-model observation
 * while STARTED and requests the user's location. After that, camera-idle events, keyword and tag
 * results, and sheet state changes each read the map's visible bounds or the sheet state and pass
 * them to the view model or to updateViewSheet. The binding must exist before sheetBehavior is
 * first read, and shopMap is only usable once onMapReady has run, which is why several paths check
 * ::shopMap.isInitialized.
 */
package com.seldedex.ma2.shop.view

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Point
import android.graphics.drawable.GradientDrawable
import android.location.Location
import android.os.Build
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver
import android.view.WindowManager
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.ActivityResultRegistry
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.util.SizeFCompat
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.viewModels
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.GoogleMapOptions
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.seldedex.ma2.analytics.NautilusAnalytics
import com.seldedex.ma2.analytics.NautilusBasicAnalyticsEvent
import com.seldedex.ma2.core.NautilusApp
import com.seldedex.ma2.core.location.NautilusLocationProvider
import com.seldedex.ma2.shop.NautilusShop
import com.seldedex.ma2.shop.R
import com.seldedex.ma2.shop.config.NautilusShopConfig
import com.seldedex.ma2.shop.config.ShopSearchListInitialState
import com.seldedex.ma2.shop.databinding.FragmentNautilusShopSearchWidemapBinding
import com.seldedex.ma2.shop.viewmodel.ShopSearchWideMapViewModel
import com.seldedex.ma2.util.imaging.ImagingUtil
import com.seldedex.ma2.util.wovn.NautilusWovnConsumer
import com.seldedex.ma2.util.wovn.WovnPluginWrapper
import com.seldedex.ma2.view.ListLoadState
import com.seldedex.ma2.view.NautilusCommonRecyclerViewAdapter
import com.seldedex.ma2.view.NautilusErrorDialogFragment
import com.seldedex.ma2.view.NautilusView
import com.seldedex.ma2.view.config.NautilusColor
import com.seldedex.ma2.view.ktx.ActivityUtils
import com.seldedex.ma2.view.ktx.toDp
import com.seldedex.ma2.view.ktx.toPx
import kotlin.DeprecationLevel
import kotlin.ReplaceWith
import kotlin.jvm.JvmStatic
import kotlin.math.abs
import kotlinx.coroutines.launch

/**
 * 店舗検索の広域マップ画面
 */
class NautilusShopSearchWideMapFragment : Fragment(R.layout.fragment_nautilus_shop_search_widemap),
    GoogleMap.OnCameraIdleListener, GoogleMap.OnMyLocationButtonClickListener,
    OnMapReadyCallback {

    /**
     * Built lazily on first access and shared by the view model factory, the list and info-window
     * adapters, and the header and sheet text setup.
     */
    internal val config: NautilusShopConfig by lazy { NautilusShopConfig() }

    /** 広域マップフラグメントに割り当てるViewBinding */
    internal var binding: FragmentNautilusShopSearchWidemapBinding? = null

    /** 状態維持：地図移動受付判定 */
    private var isMapMovedByGesture = false

    /** 状態維持：MyLocationボタン押下による地図移動判定 */
    private var isMapMovedByMapLocationUi = false

    /** 状態維持：下部ドラッグフラグ */
    private var isDraggedSheet = false

    /** 状態維持：地図のズームレベル */
    internal var shopMapZoomLevel = -1F

    /** 広域マップフラグメントにセットした詳細シートの振る舞い */
    internal val sheetBehavior get() = sheetBehaviorLazy.value
    /**
     * Kept in a var so onDestroyView can swap in a fresh, unevaluated lazy. The next view then
     * gets a behaviour bound to its own sheet view, not to the destroyed one.
     */
    private var sheetBehaviorLazy = newSheetBehaviorLazy()
    /**
     * Each call returns a new Lazy. Nothing is built until sheetBehavior is read.
     */
    private fun newSheetBehaviorLazy() = lazy {
        // The sheet behaviour is created on first use and cached until the view is destroyed.
        // That first use must come after the binding is set in onViewCreated.
        val binding = checkNotNull(binding)
        // BottomSheetBehavior.from throws if the sheet view's layout params carry no
        // BottomSheetBehavior, so the layout must attach one to shopSearchWidemapSheet.
        BottomSheetBehavior.from(binding.shopSearchWidemapSheet).apply {
            // With fit-to-contents off, the behaviour supports STATE_HALF_EXPANDED and
            // halfExpandedRatio, which the padding maths and the list-item tap rely on.
            isFitToContents = false
            addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                // Given in dp and converted with toPx at each use. It is both the handle's corner
                // radius and the distance the handle is pulled up when the sheet is expanded.
                private val defaultRadius = 16
                // Left empty; only state changes matter here.
                override fun onSlide(bottomSheet: View, slideOffset: Float) {
                }

                // Only STATE_EXPANDED gets the raised, square-cornered handle. Every other state,
                // including dragging and settling, gets the normal margin and rounded corners. The
                // rest of the UI and the analytics are handed to updateViewSheet.
                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    // Uses the outer binding explicitly. After onDestroyView it is null, so the
                    // handle is skipped but updateViewSheet still runs.
                    this@NautilusShopSearchWideMapFragment.binding?.also {
                        it.shopSearchWidemapSheetHandle
                            .updateLayoutParams<LinearLayoutCompat.LayoutParams> {
                                // Example: with paddingTop 40px and 16dp being 32px, the expanded
                                // margin is 8px; in every other state it is 40px.
                                topMargin = when (newState) {
                                    BottomSheetBehavior.STATE_EXPANDED ->
                                        bottomSheet.paddingTop - defaultRadius.toPx(requireContext()).toInt()

                                    else ->
                                        bottomSheet.paddingTop
                                }
                            }
                        // A new drawable is built on each state change, so corner radius and
                        // colour are always set together.
                        it.shopSearchWidemapSheetHandle
                            .background = GradientDrawable().apply {
                            shape = GradientDrawable.RECTANGLE
                            cornerRadius = when (newState) {
                                BottomSheetBehavior.STATE_EXPANDED ->
                                    0F

                                else ->
                                    defaultRadius.toPx(requireContext())
                            }
                            // Same colour as the handle setup in onViewCreated, so only the radius
                            // differs between states.
                            setColor(NautilusView.color.onFoundationModestComponent)
                        }
                    }
                    // Called even when the binding is null; updateViewSheet does its own null
                    // checks on the binding.
                    updateViewSheet(newState)
                }
            })
        }
    }

    /** 広域マップフラグメントにセットしたInfoWindow表示 */
    internal val shopMapInfoWindowAdapter by lazy {
        // First access must happen while attached, because wovn calls requireActivity.
        NautilusShopSearchWideMapInfoWindowAdapter(config, layoutInflater, wovn)
    }

    /** 広域マップフラグメントにセットする地図 */
    internal lateinit var shopMap: GoogleMap

    /** 広域マップフラグメントにセットする地図上マーカー */
    internal var shopMapMarkers: List<Marker> = emptyList<Marker>()
        set(value) {
            // Every marker in the old list is removed from the map before the new list is stored,
            // so assigning a list replaces the markers shown on the map.
            field.forEach { m -> m.remove() }
            field = value
        }

    /**
     * Extra bottom map padding for the half-expanded state when the filter area is hidden. It is
     * computed once in the layout listener from the filter area's height times halfExpandedRatio.
     */
    internal var shopMapPaddingBottomUnfiltered = 0
    /**
     * Bottom map padding for the half-expanded sheet. It is set in the layout listener as the
     * half-expanded share of the shop area's height minus the peek height.
     */
    internal var shopMapPaddingBottom = 0

    /**
     * Matches with isSameShop and returns the first matching marker, or null when none matches or
     * no markers are set.
     */
    internal fun findMarker(shop: ShopForView) = shopMapMarkers.firstOrNull { m -> isSameShop(m, shop) }

    /** WOVNプラグインのラッパー */
    private val wovn by lazy {
        // Throws if the fragment is not attached when wovn is first read.
        val activity = requireActivity()
        // Null when the application context does not implement NautilusWovnConsumer; the wrapper
        // is then built with a null plugin.
        val plugin = (activity.applicationContext as? NautilusWovnConsumer)?.nautilusWovnPlugin
        WovnPluginWrapper(plugin, activity::class.java.simpleName)
    }

    /**
     * Built lazily from the activity's registry. Registering with a lifecycle owner is only
     * allowed before the owner reaches STARTED, and adding the observer in onViewCreated makes it
     * catch up with onCreate in time.
     */
    private val searchTagResultObserver by lazy { SearchTagResultObserver(requireActivity().activityResultRegistry) }

    /**
     * Inner class so the result callback can reach viewModel and shopMap.
     */
    private inner class SearchTagResultObserver(private val registry: ActivityResultRegistry) :
        DefaultLifecycleObserver {
        /**
         * Assigned in onCreate; calling launchProcess before that throws
         * UninitializedPropertyAccessException.
         */
        private lateinit var launcher: ActivityResultLauncher<Intent>

        override fun onCreate(owner: LifecycleOwner) {
            // Registration is tied to the owner's lifecycle, and the registry drops it when the
            // owner is destroyed.
            launcher = registry.register(
                "shopSearchTag",
                owner,
                NautilusShopSearchTagFragment.ShopSearchTagResultContract()
            ) { result ->
                result?.takeIf { ::shopMap.isInitialized }?.let {
                    // Tag results re-run the search within the map area currently visible; before
                    // the map is ready there is no area, and the result is dropped.
                    viewModel.updatedTags(
                        bounds = shopMap.projection.visibleRegion.latLngBounds,
                        tags = it.tagMap,
                        prefectures = it.prefCodeList
                    )
                }
            }
        }

        /**
         * Opens the tag screen with the current query's tags and prefectures preselected. A null
         * field is sent as an empty map or list.
         */
        fun launchProcess(activity: FragmentActivity) {
            val query = viewModel.query.value
            val intent = NautilusShop.router.routeShopSearchTag(
                activity,
                NautilusShopSearchTagNavParams.createBundle(
                    query.tags ?: emptyMap(),
                    query.prefectures ?: emptyList()
                )
            )
            // The result comes back to the callback registered in onCreate.
            launcher.launch(intent)
        }
    }

    /**
     * Same lifecycle and registration rules as searchTagResultObserver.
     */
    private val searchWordResultObserver by lazy { SearchWordResultObserver(requireActivity().activityResultRegistry) }

    private inner class SearchWordResultObserver(private val registry: ActivityResultRegistry) :
        DefaultLifecycleObserver {
        private lateinit var launcher: ActivityResultLauncher<Intent>

        /**
         * Only RESULT_OK results are applied; a cancelled keyword screen leaves the query
         * unchanged.
         */
        override fun onCreate(owner: LifecycleOwner) {
            launcher = registry.register(
                "shopSearchWord",
                owner,
                NautilusShopSearchWordFragment.ShopSearchWordResultContract()
            ) { result ->
                result.takeIf { it.first == Activity.RESULT_OK && ::shopMap.isInitialized }?.let {
                    // Keyword results re-run the search within the map area currently visible;
                    // before the map is ready there is no area, and the result is dropped.
                    viewModel.updatedWord(
                        bounds = shopMap.projection.visibleRegion.latLngBounds,
                        word = it.second
                    )
                }
            }
        }

        /**
         * Passes the header's current editor text as the starting word. It is null when the
         * binding is gone.
         */
        fun launchProcess(activity: FragmentActivity) {
            val intent = NautilusShop.router.routeShopSearchWord(
                activity,
                NautilusShopSearchWordNavParams.createBundle(
                    binding?.shopSearchWidemapHeader?.getEditorText()
                )
            )
            launcher.launch(intent)
        }
    }

    /**
     * The factory lambda runs only when viewModel is first read, so the window size is measured
     * once per view-model creation.
     */
    internal val viewModel: ShopSearchWideMapViewModel by viewModels {
        val size = requireActivity().let { activity ->
            Point().also {
                // From API 31 the window bounds come from currentWindowMetrics; abs keeps the
                // sizes positive whatever the edge order. Example: bounds left 0, right 1080, top
                // 0, bottom 2400 give 1080 by 2400.
                if (Build.VERSION_CODES.S <= Build.VERSION.SDK_INT) {
                    val bounds =
                        (activity.getSystemService(Context.WINDOW_SERVICE) as WindowManager).currentWindowMetrics.bounds
                    it.x = abs(bounds.right - bounds.left)
                    it.y = abs(bounds.top - bounds.bottom)
                } else {
                    // On older releases getSize fills the Point with the display size directly.
                    activity.windowManager.defaultDisplay.getSize(it)
                }
            }
        }
        // The pixel size is converted with toDp before it reaches the factory, so the view model
        // gets the screen size in dp.
        ShopSearchWideMapViewModel.getFactory(
            config,
            SizeFCompat(size.x.toDp(requireContext()), size.y.toDp(requireContext()))
        )
    }

    /**
     * requireArguments throws when no bundle was set, which is the case for the no-argument
     * newInstance.
     */
    private val navParams by lazy {
        NautilusShopSearchWideMapNavParams.parse(requireArguments())
    }

    /** 広域マップフラグメント内の店一覧部作成 */
    internal lateinit var shopListAdapter: NautilusShopSearchWideMapResultAdapter

    /** メイン処理 */
    @SuppressLint("MissingPermission")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Everything below assumes a fresh view, including the sheet behaviour, which is rebuilt
        // lazily after each onDestroyView.
        super.onViewCreated(view, savedInstanceState)

        // region 各Viewのセット
        binding = FragmentNautilusShopSearchWidemapBinding.bind(view)
        // Must run before the fragment reaches STARTED, as explained at searchTagResultObserver.
        lifecycle.addObserver(searchTagResultObserver)
        lifecycle.addObserver(searchWordResultObserver)
        // Null when the host is not an AppCompatActivity; then no back arrow is shown.
        val activity = requireActivity() as? AppCompatActivity

        binding?.apply {
            // region [上部エリア] ヘッダ設定
            with(shopSearchWidemapHeader) {
                // The header shows the search field instead of a title.
                setTitle(null)
                setBackgroundColor(NautilusView.color.topBar)
                setTitleTextColor(NautilusView.color.onTopBar)
                // The back arrow appears only when ActivityUtils reports there is somewhere to go
                // back to.
                if (activity != null && ActivityUtils.canGoBack(activity)) {
                    setNavigationIcon(NautilusColor.getNavigationBackArrowDrawable(this.resources))
                    setNavigationOnClickListener { activity.onSupportNavigateUp() }
                }
                // Logs the word that is about to be cleared, then re-runs the query in the visible
                // map area with no word.
                setClearWordIconOnClickListener {
                    viewModel.query.value.also { prev ->
                        NautilusAnalytics.sendEvent(
                            NautilusBasicAnalyticsEvent.TapStoreSearchConditionDelete(
                                word = prev.word,
                                prefectures = null,
                                tags = null
                            )
                        )
                    }
                    // clear
                    viewModel.updatedWord(
                        bounds = shopMap.projection.visibleRegion.latLngBounds,
                        word = null
                    )
                }
                // The placeholder comes from config, like every user-visible text on this screen.
                setEditorHint(config.searchWidemapMapKeywordTextfieldPlaceholderText)
                setEditorIcons(
                    endIconResId = R.drawable.ma_shop_search_widemap_map_keyword_textfield_clear_button_image,
                    startIconResId = R.drawable.ma_shop_search_widemap_map_keyword_textfield_icon_image
                )
                // 入力エリアタップ時の店舗キーワード検索処理
                setEditorOnTouchListener { _, event ->
                    if (event != null && event.action == MotionEvent.ACTION_DOWN) {
                        // 店舗キーワード検索画面へ遷移
                        searchWordResultObserver.launchProcess(requireActivity())
                    }
                    // Returning true consumes every touch, so the editor itself never takes input.
                    // Only ACTION_DOWN opens the keyword screen, so one tap launches it once.
                    true
                }
                setFilterIcon(R.drawable.ma_shop_search_widemap_map_open_filtering_button)
                // The filter icon opens the tag screen, whose result is applied by
                // searchTagResultObserver.
                setFilterIconOnClickListener {
                    // 店舗タグ選択画面へ遷移
                    searchTagResultObserver.launchProcess(requireActivity())
                }
            } // endregion

            // region [上部エリア] フィルタエリア設定
            with(shopSearchWidemapFiltered) {
                setHeader(config.searchWidemapMapFilteringViewHeaderText)
                setReset(config.searchWidemapMapFilteringClearButtonTitle)
                // Logs the prefectures and tags being removed, in the form
                // convertPrefecturesForLog and convertTagsForLog give them. It then clears both
                // and keeps the keyword.
                setResetOnClickListener {
                    viewModel.query.value.also { prev ->
                        NautilusAnalytics.sendEvent(
                            NautilusBasicAnalyticsEvent.TapStoreSearchConditionDelete(
                                word = null,
                                prefectures = viewModel.convertPrefecturesForLog(prev),
                                tags = viewModel.convertTagsForLog(prev)
                            )
                        )
                        // clear
                        viewModel.updatedTags(
                            bounds = shopMap.projection.visibleRegion.latLngBounds,
                            tags = null,
                            prefectures = null
                        )
                    }
                }
            } // endregion

            // region [下部エリア] 影の設定
            with(shopSearchWidemapSheetShadow) {
                // A vertical gradient from fully transparent (colour 0) at the top to the shadow
                // colour at the bottom.
                background = GradientDrawable().apply {
                    shape = GradientDrawable.RECTANGLE
                    colors = intArrayOf(0, NautilusView.color.shadow)
                    gradientType = GradientDrawable.LINEAR_GRADIENT
                    orientation = GradientDrawable.Orientation.TOP_BOTTOM
                }
            }
            // The divider and the shadow swap visibility in updateViewSheet: the divider shows
            // only when the sheet is expanded.
            shopSearchWidemapSheetDivider.setBackgroundColor(NautilusView.color.shadow)
            // endregion

            // region [下部エリア] ハンドルの設定
            with(shopSearchWidemapSheetHandle) {
                // Initial handle look, matching the non-expanded branch of the state callback.
                background = GradientDrawable().apply {
                    shape = GradientDrawable.RECTANGLE
                    cornerRadius = 16.toPx(requireContext())
                    setColor(NautilusView.color.onFoundationModestComponent)
                }
            } // endregion

            // region [下部エリア] ヘッダの設定
            with(shopSearchWidemapSheet) {
                // cornerRadii takes x,y pairs for the top-left, top-right, bottom-right and
                // bottom-left corners, so only the top corners are rounded.
                background = GradientDrawable().apply {
                    val radius = 16.toPx(requireContext())
                    cornerRadii = floatArrayOf(
                        radius,
                        radius,
                        radius,
                        radius,
                        0F,
                        0F,
                        0F,
                        0F
                    )
                    setColor(NautilusView.color.foundation)
                }
            } // endregion

            // region [下部エリア] 店舗一覧表示ボタン
            shopSearchWidemapSheetButton.apply {
                // If reading the config title throws, the button shows no text instead of
                // crashing.
                text = runCatching { config.searchWidemapListShowResultListButtonTitle }.getOrNull()
                setTextColor(NautilusView.color.textLink)
                setOnClickListener {
                    // Logged as a link tap at 100 percent, which matches the expanded state set
                    // next.
                    NautilusAnalytics.sendEvent(
                        NautilusBasicAnalyticsEvent.SwipeStoreList(
                            NautilusBasicAnalyticsEvent.StoreListDisplayAction.LINK_TAP,
                            100
                        )
                    )
                    // The state callback then calls updateViewSheet. No swipe event is sent
                    // because no drag happened.
                    sheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
                }
            } // endregion

            // region [下部エリア] 店舗一覧部の設定
            shopSearchWidemapSheetListBody.apply {
                // Stored in a field so it can be used outside this setup block.
                shopListAdapter = NautilusShopSearchWideMapResultAdapter(
                    config,
                    ImagingUtil.getImageLoader(requireContext()),
                    object :
                        NautilusCommonRecyclerViewAdapter.OnListItemClickListener<ShopForView> {
                        // Does nothing when no marker matches the item. Otherwise it half-expands
                        // the sheet, centres the map on the marker, opens its info window and
                        // reports the selection.
                        override fun onItemClick(v: View, item: ShopForView) {
                            val marker = findMarker(item) ?: return
                            sheetBehavior.state = BottomSheetBehavior.STATE_HALF_EXPANDED
                            shopMap.moveCamera(CameraUpdateFactory.newLatLng(marker.position))
                            marker.showInfoWindow()
                            viewModel.selectedShopMarker(marker)
                        }
                    })
                adapter = shopListAdapter
                setupDivider(layoutManager, 96)
            } // endregion

            // region [下部エリア] 店舗一覧部のローディング設定
            shopSearchWidemapSheetListLoading.apply {
                // The separate loading view; updateViewLoading decides when it shows instead of
                // the state view.
                loadingText = config.searchWidemapListLoadingText
            } // endregion

            // region [下部エリア] 店舗一覧部の状態表示設定
            shopSearchWidemapSheetListState.apply {
                // The state view gets its own loading, empty and error texts; which one shows is
                // set in updateViewLoading.
                loading(config.searchWidemapListLoadingText)
                empty(
                    config.searchWidemapListEmptyStateTitle,
                    config.searchWidemapListEmptyStateMessage
                )
                error(
                    config.searchWidemapListLoadErrorTitle,
                    config.searchWidemapListLoadErrorMessage
                )
            } // endregion

            // The floating button requests the location again; its visibility is controlled in
            // updateViewLocation.
            shopSearchWidemapFab.setOnClickListener { updateCurrentLocation() }

            // View heights are zero until measured, and the peek height and map padding depend on
            // them.
            root.viewTreeObserver.addOnGlobalLayoutListener(object :
                ViewTreeObserver.OnGlobalLayoutListener {
                // Returns early while the root is unmeasured. Once it has a size, the listener
                // removes itself so the setup below runs once.
                override fun onGlobalLayout() {
                    root.also { target ->
                        if (target.measuredWidth <= 0 || target.measuredHeight <= 0) return

                        // 計測後に一度だけ実行するためリスナーを解除する
                        target.viewTreeObserver.removeOnGlobalLayoutListener(this)

                        // Skipped if the view was destroyed before the first measured layout.
                        this@NautilusShopSearchWideMapFragment.binding?.also { binding ->
                            val peekHeight = listOf(
                                binding.shopSearchWidemapSheetHandle.height,
                                binding.shopSearchWidemapSheetButton.height,
                                16.toPx(requireContext()).toInt()
                            ).sum()
                            // Peek height is the handle height plus the button height plus 16dp.
                            // Example at density 2: 24 + 48 + 32 = 104px.
                            sheetBehavior.peekHeight = peekHeight
                            // The map padding view is 8dp shorter than the peek; continuing the
                            // example, 104 - 16 = 88px.
                            binding
                                .shopSearchWidemapMapPadding
                                .layoutParams.height = peekHeight - 8.toPx(requireContext()).toInt()
                            // 店舗一覧部の「大きさ」を表す割合から地図マーカーのピンが画面半分の
                            // 中央に配置されるように調節するためのボトムパディング幅を算出し取得する
                            shopMapPaddingBottom =
                                (binding.shopSearchWidemapShops.height * sheetBehavior.halfExpandedRatio).toInt() - sheetBehavior.peekHeight
                            // Example: a filter area 120px high with ratio 0.5 gives 60px.
                            shopMapPaddingBottomUnfiltered =
                                (binding.shopSearchWidemapFiltered.height * sheetBehavior.halfExpandedRatio).toInt()
                            // 初期表示設定
                            val initCameraPosition = viewModel.initCameraPosition
                            // ズームレベルを保持する
                            shopMapZoomLevel = initCameraPosition.zoom
                            // The map is created only here, after measurement, so onMapReady
                            // always runs with the padding values already computed.
                            val mapFragment = SupportMapFragment
                                .newInstance(
                                    GoogleMapOptions()
                                        .mapType(GoogleMap.MAP_TYPE_NORMAL)
                                        .rotateGesturesEnabled(false)
                                        .tiltGesturesEnabled(false)
                                        .zoomControlsEnabled(false)
                                        .mapToolbarEnabled(false)
                                        .camera(initCameraPosition)
                                )
                            // mapFragmentの配置
                            childFragmentManager
                                .beginTransaction()
                                .replace(
                                    binding.shopSearchWidemapMapHost.id,
                                    mapFragment
                                )
                                .commit()
                            // onMapReady is called back once the map is available.
                            mapFragment.getMapAsync(this@NautilusShopSearchWideMapFragment)
                        }
                    }
                }
            })
        }
        // endregion
    }

    /**
     * Runs once per created map fragment, after the layout listener has set the sizes.
     */
    override fun onMapReady(gMap: GoogleMap) {
        // Once shopMap is assigned, ::shopMap.isInitialized is true, which enables the result
        // callbacks, location moves and the padding work in updateViewSheet.
        shopMap = gMap.apply {
            setInfoWindowAdapter(shopMapInfoWindowAdapter)
            // Tapping an info window selects its marker, then opens the detail screen for the view
            // model's selected shop. Nothing opens if no shop is selected.
            setOnInfoWindowClickListener { marker ->
                viewModel.selectedShopMarker(marker)
                viewModel.selectedShop.value?.also { shop ->
                    startActivity(
                        NautilusShop.router.routeShopDetail(
                            requireActivity(),
                            NautilusShopDetailNavParams.createBundle(shopId = shop.shopId)
                        )
                    )
                }
            }
            // Records whether the move comes from a user gesture, and the zoom at the start of the
            // move, for onCameraIdle to compare against.
            setOnCameraMoveStartedListener { reason ->
                isMapMovedByGesture = (reason == GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE)
                shopMapZoomLevel = shopMap.cameraPosition.zoom
            }
            setOnCameraIdleListener(this@NautilusShopSearchWideMapFragment)
            setOnMyLocationButtonClickListener(this@NautilusShopSearchWideMapFragment)
        }

        // 詳細シートの初期状態設定
        sheetBehavior.apply {
            // Maps the configured initial list state to the matching sheet state; the when is
            // exhaustive over the three options.
            val newState = when (config.searchWidemapListInitialState) {
                ShopSearchListInitialState.EXPANDED -> {
                    BottomSheetBehavior.STATE_EXPANDED
                }

                ShopSearchListInitialState.HALF_EXPANDED -> {
                    BottomSheetBehavior.STATE_HALF_EXPANDED
                }

                ShopSearchListInitialState.COLLAPSED -> {
                    BottomSheetBehavior.STATE_COLLAPSED
                }
            }
            // Called directly because setting a state the sheet already has does not notify
            // callbacks, and the views must still be set up for it.
            updateViewSheet(newState)
            state = newState
        }

        // Tied to the view lifecycle. Observation runs while STARTED, is cancelled on stop and
        // starts again on the next start.
        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.observeWhileStarted(this@NautilusShopSearchWideMapFragment)
            }
        }

        // When the initial location is not used, the view model is told location loading failed,
        // as when no location is available.
        if (config.searchWidemapMapUseCurrentLocationForInitial) {
            updateCurrentLocation()
        } else {
            viewModel.failedLoadLocation()
        }
    }

    override fun onResume() {
        super.onResume()
        // Sent on every resume, including returns from the detail, keyword and tag screens.
        NautilusAnalytics.sendEvent(NautilusBasicAnalyticsEvent.ShowStoreSearchWideMap())
    }

    /** 広域マップフラグメントのViewBinding開放 */
    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
        // A fresh, unevaluated lazy so the next view builds a behaviour for its own sheet.
        sheetBehaviorLazy = newSheetBehaviorLazy()
    }

    // region マップ描画機能
    override fun onCameraIdle() {
        // The my-location button lets exactly one idle event through and then clears its flag. Any
        // other idle event passes only if its move began with a gesture, so moveCamera calls made
        // by this code trigger no query.
        if (isMapMovedByMapLocationUi) {
            // MyLocationボタンによる移動は一度だけ検知する
            isMapMovedByMapLocationUi = false
        } else if (!isMapMovedByGesture) {
            return
        }
        // The visible area is what the view model searches in.
        val bounds = shopMap.projection.visibleRegion.latLngBounds
        // Any difference from the zoom recorded at move start counts as a zoom. Example: 12.0 at
        // start and 13.5 at idle calls zoomedMap; 12.0 at both calls movedMap.
        if (0F < abs(shopMap.cameraPosition.zoom - shopMapZoomLevel)) {
            // ズームイン・ズームアウトの場合
            viewModel.zoomedMap(bounds)
        } else {
            // 移動の場合
            viewModel.movedMap(bounds)
        }
    }

    /**
     * Returning false keeps the map's default behaviour of centring on the user.
     */
    override fun onMyLocationButtonClick(): Boolean {
        isMapMovedByMapLocationUi = true
        return false
    }
    // endregion

    /**
     * 現在地取得と更新を行う
     */
    @SuppressLint("MissingPermission")
    private fun updateCurrentLocation() {
        // A null provider means no location is available; the run block then treats it as a
        // failure.
        NautilusApp.getLocationProvider()?.requestUpdateUserLocation(object :
            NautilusLocationProvider.Callback {
            override fun onSuccessUpdateLocation(location: Location) {
                LatLng(location.latitude, location.longitude).also {
                    viewModel.loadedUserLocation(it)
                    updateViewLocation(sheetBehavior.state)
                    // Before onMapReady only the view model receives the location; the camera
                    // moves only when a map exists.
                    if (::shopMap.isInitialized) shopMap.moveCamera(CameraUpdateFactory.newLatLng(it))
                }
            }

            // The cause is not used; every failure is reported the same way.
            override fun onFailureUpdateLocation(cause: Exception?) {
                viewModel.failedLoadLocation()
                updateViewLocation(sheetBehavior.state)
            }
        }) ?: run {
            // Same handling as a failed update, so the view model always gets either a location or
            // a failure.
            viewModel.failedLoadLocation()
            updateViewLocation(sheetBehavior.state)
        }
    }

    /**
     * Chooses between the separate loading view and the state view's own loading display.
     */
    internal fun updateViewLoading(
        sheetState: Int,
        uiState: ShopSearchWideMapViewModel.ShopsUiState
    ) {
        // The separate loading view shows only while loading with the sheet half-expanded. The
        // state view is then told LOADED so two indicators never show; in other sheet states it
        // shows loading itself. Non-loading states pass through unchanged.
        val visible = uiState.state == ListLoadState.LOADING &&
                sheetState == BottomSheetBehavior.STATE_HALF_EXPANDED
        binding?.apply {
            shopSearchWidemapSheetListLoading.apply {
                visibility = if (visible) View.VISIBLE else View.GONE
            }
            val state = when (uiState.state) {
                ListLoadState.LOADING ->
                    if (visible) ListLoadState.LOADED else ListLoadState.LOADING
                else -> uiState.state
            }
            shopSearchWidemapSheetListState.state(state)
        }
    }

    /** パーミッション状態に合わせて表示有無を制御 */
    @SuppressLint("MissingPermission")
    private fun updateViewLocation(sheetState: Int) {
        // Either fine or coarse permission is enough. Any exception, such as having no context,
        // counts as not granted.
        val allowedPermission = runCatching {
            requireContext()
                .checkSelfPermission(android.Manifest.permission.ACCESS_FINE_LOCATION) ==
                    PackageManager.PERMISSION_GRANTED ||
                    requireContext()
                        .checkSelfPermission(android.Manifest.permission.ACCESS_COARSE_LOCATION) ==
                    PackageManager.PERMISSION_GRANTED
        }.getOrDefault(false)

        val locationEnabled = NautilusApp.getLocationProvider() != null && allowedPermission
        // The button shows only when location is usable and the sheet is half-expanded or
        // collapsed.
        binding?.shopSearchWidemapFab?.also {
            it.visibility =
                if (locationEnabled &&
                    (sheetState == BottomSheetBehavior.STATE_HALF_EXPANDED ||
                            sheetState == BottomSheetBehavior.STATE_COLLAPSED)
                ) View.VISIBLE
                else View.GONE
        }
        // The map's my-location layer follows the same flag, but only once the map exists.
        if (::shopMap.isInitialized) shopMap.isMyLocationEnabled = locationEnabled
    }

    /**
     * 詳細シートの状態変化に応じて、分析イベントの送信とUI表示を制御する.
     */
    internal fun updateViewSheet(newState: Int) {
        // Only dragging and the three settled states do anything; settling and hidden are ignored.
        when (newState) {
            // While dragging, the shadow shows and the divider hides, and the drag is remembered
            // for the swipe event.
            BottomSheetBehavior.STATE_DRAGGING -> {
                binding?.also {
                    it.shopSearchWidemapSheetShadow.visibility = View.VISIBLE
                    it.shopSearchWidemapSheetDivider.visibility = View.GONE
                }
                isDraggedSheet = true
            }
            BottomSheetBehavior.STATE_COLLAPSED,
            BottomSheetBehavior.STATE_HALF_EXPANDED,
            BottomSheetBehavior.STATE_EXPANDED -> {
                // The swipe event is sent only when the state was reached by dragging, so
                // programmatic changes are not logged as swipes. Collapsed counts as 0 percent,
                // half as 50 and expanded as 100.
                if (isDraggedSheet) {
                    val percent = when (newState) {
                        BottomSheetBehavior.STATE_EXPANDED -> 100
                        BottomSheetBehavior.STATE_HALF_EXPANDED -> 50
                        else -> 0
                    }
                    NautilusAnalytics.sendEvent(
                        NautilusBasicAnalyticsEvent.SwipeStoreList(
                            NautilusBasicAnalyticsEvent.StoreListDisplayAction.SWIPE,
                            percent
                        )
                    )
                    isDraggedSheet = false
                }
                // Re-evaluated with the current UI state because which loading view shows depends
                // on the sheet state.
                updateViewLoading(
                    newState,
                    viewModel.shopsUiState.value
                )
                updateViewLocation(newState)
                // Map padding and recentring happen only for collapsed and half-expanded, the
                // states where part of the map is visible.
                if (::shopMap.isInitialized && (newState == BottomSheetBehavior.STATE_COLLAPSED ||
                    newState == BottomSheetBehavior.STATE_HALF_EXPANDED)
                ) {
                    // 地図描画部分のセット
                    shopMap.setPadding(
                        0, 0, 0,
                        8.toPx(requireContext()).toInt() + when (newState) {
                            // Example at density 2 with shopMapPaddingBottom 300 and
                            // shopMapPaddingBottomUnfiltered 60: filter hidden gives 16 + 60 + 300
                            // = 376px, filter shown gives 316px. Collapsed gives 16px.
                            BottomSheetBehavior.STATE_HALF_EXPANDED -> {
                                val visibleFilterArea = binding?.shopSearchWidemapFiltered?.visibility == View.VISIBLE
                                (if (visibleFilterArea) 0 else shopMapPaddingBottomUnfiltered) + shopMapPaddingBottom
                            }
                            else -> {
                                0
                            }
                        }
                    )
                    viewModel.apply {
                        // The selected shop's position comes first, then the query location. With
                        // neither, the camera stays where it is.
                        val moveLatLng = selectedShop.value?.shopLatLng
                            ?: query.value.location
                        if (moveLatLng != null) {
                            shopMap.moveCamera(CameraUpdateFactory.newLatLng(moveLatLng))
                        }
                    }
                }
                // Collapsed shows the list button instead of the list. Expanded hides the shadow
                // and shows the divider.
                binding?.also {
                    it.shopSearchWidemapSheetList.visibility = when (newState) {
                        BottomSheetBehavior.STATE_COLLAPSED -> View.GONE
                        else -> View.VISIBLE
                    }
                    it.shopSearchWidemapSheetButton.visibility = when (newState) {
                        BottomSheetBehavior.STATE_COLLAPSED -> View.VISIBLE
                        else -> View.GONE
                    }
                    it.shopSearchWidemapSheetShadow.visibility = when (newState) {
                        BottomSheetBehavior.STATE_EXPANDED -> View.GONE
                        else -> View.VISIBLE
                    }
                    it.shopSearchWidemapSheetDivider.visibility = when (newState) {
                        BottomSheetBehavior.STATE_EXPANDED -> View.VISIBLE
                        else -> View.GONE
                    }
                }
            }
            else -> {
                // pass-through
            }
        }
    }

    companion object {
        /**
         * エラーダイアログのタグ
         */
        internal val TAG_DIALOG_ERROR: String = NautilusErrorDialogFragment::class.java.simpleName

        /**
         * True when both the LatLng and the title are equal. Two shops with the same position and
         * name both match, and findMarker takes the first.
         */
        internal fun isSameShop(marker: Marker, shop: ShopForView) =
            marker.position == shop.shopLatLng && marker.title == shop.shopName

        /**
         * モジュールへの画面遷移用メソッド.
         */
        @Deprecated(
            message = "Bundleを引数に取るオーバーロードを呼ぶようにしてください",
            replaceWith = ReplaceWith("newInstance(NautilusShopSearchWideMapNavParams.createBundle())"),
            level = DeprecationLevel.ERROR
        )
        /**
         * Deprecated at ERROR level, so calls to it do not compile.
         */
        @JvmStatic
        @Suppress("MemberVisibilityCanBePrivate")
        fun newInstance() = NautilusShopSearchWideMapFragment()

        /**
         * The bundle becomes the fragment arguments, which navParams parses lazily.
         */
        @JvmStatic
        fun newInstance(bundle: Bundle) =
            NautilusShopSearchWideMapFragment().apply {
                arguments = bundle
            }
    }
}
