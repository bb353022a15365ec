/*
 * Shows shops on a Google map with a draggable bottom sheet that holds the shop result list, a
 * keyword toolbar and a row of active search conditions. Keyword, tag and prefecture choices,
 * camera moves and the location button all go to the activity-scoped ShopListViewModel. The view
 * model's flows come back to draw markers, fill the info window adapter and rebuild the condition
 * row. The bottom sheet state is mirrored into viewModel.behaviorState so a recreated view can
 * restore it. The sheet behavior only exists after the first measured layout pass, so every method
 * that touches it first checks that it is initialized.
 */
package com.seldedex.ma2.shop.view

import android.Manifest
import android.app.Activity
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.GradientDrawable
import android.location.Location
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.ActivityResultRegistry
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.GoogleMapOptions
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.seldedex.ma2.analytics.NautilusAnalytics
import com.seldedex.ma2.analytics.NautilusBasicAnalyticsEvent
import com.seldedex.ma2.core.NautilusApp
import com.seldedex.ma2.core.location.NautilusLocationProvider
import com.seldedex.ma2.shop.NautilusShop
import com.seldedex.ma2.shop.R
import com.seldedex.ma2.shop.config.NautilusShopConfig
import com.seldedex.ma2.shop.config.ShopSearchListInitialState
import com.seldedex.ma2.shop.databinding.FragmentNautilusShopSearchBinding
import com.seldedex.ma2.shop.viewmodel.ShopListViewModel
import com.seldedex.ma2.tools.logging.Plank
import com.seldedex.ma2.util.geo.NautilusPrefectureCode
import com.seldedex.ma2.util.map.GoogleMapUtil
import com.seldedex.ma2.util.wovn.NautilusWovnConsumer
import com.seldedex.ma2.util.wovn.WovnPluginWrapper
import com.seldedex.ma2.view.NautilusView
import com.seldedex.ma2.view.config.NautilusColor
import com.seldedex.ma2.view.ktx.ActivityUtils
import com.seldedex.ma2.view.ktx.toPx
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * The fragment is its own map listener. onMapReady registers it for info window clicks, camera
 * move starts and camera idle, and it is the getMapAsync callback.
 */
class NautilusShopSearchViewFragment :
    Fragment(),
    GoogleMap.OnMapClickListener,
    GoogleMap.OnInfoWindowClickListener,
    GoogleMap.OnCameraMoveStartedListener,
    GoogleMap.OnCameraIdleListener,
    OnMapReadyCallback {

    /**
     * Non-null only between onCreateView and onDestroyView.
     */
    private var _binding: FragmentNautilusShopSearchBinding? = null
    /**
     * checkNotNull throws IllegalStateException when the binding is read outside that window, for
     * example from a late callback after the view is gone.
     */
    private val binding: FragmentNautilusShopSearchBinding get() = checkNotNull(_binding)

    /**
     * Created once per fragment instance in onViewCreated and kept across view recreations, so the
     * result launchers are registered only once.
     */
    private lateinit var observer: ShopSearchViewFragmentLifecycleObserver

    private val config: NautilusShopConfig get() = NautilusShop.config
    /**
     * Scoped to the host activity, so search state and the sheet state outlive this fragment's
     * view.
     */
    private val viewModel: ShopListViewModel by activityViewModels()
    private lateinit var infoWindowAdapter: NautilusShopInfoWindowAdapter
    private lateinit var searchConditionListAdapter: NautilusShopSearchConditionListAdapter
    private var googleMap: GoogleMap? = null
    /**
     * Backing list handed to the condition adapter. showSearchConditionView refills it in place
     * and then notifies the adapter.
     */
    private val searchConditionList: MutableList<String> = mutableListOf()
    /**
     * Copy of the latest shop list. onInfoWindowClick uses it to map a marker position back to a
     * shop id.
     */
    private val shopList: MutableList<ShopForView> = mutableListOf()
    /**
     * Markers currently on the map. Each new shop list is diffed against them by exact latitude
     * and longitude.
     */
    private val markerList: MutableList<Marker> = mutableListOf()
    /**
     * Assigned in the first measured global layout pass, not in onViewCreated itself.
     */
    internal lateinit var bottomSheetBehavior: BottomSheetBehavior<ConstraintLayout>
    /**
     * Stays false until the map is ready and, when the initial position comes from the device
     * location, until that request succeeds or fails. Until then onCameraIdle sends nothing, so
     * the initial camera does not trigger a search.
     */
    private var allowShopListUpdate = false
    /**
     * Last of COLLAPSED or HALF_EXPANDED that was handled, with -1 meaning neither yet. Padding
     * and swipe analytics fire only on a change between those two. EXPANDED never writes here, so
     * collapsed, then expanded, then collapsed again sends no second collapse event.
     */
    private var behaviorState = -1
    private var cameraMoveStartReason: Int? = null

    /**
     * Set by the show-list button. The next sendSwipeStoreListEvent reads it to report LINK_TAP
     * instead of SWIPE, then clears it.
     */
    private var isClickedShowListButton = false
    /**
     * Last requested FAB visibility. The location callback reapplies it once the permission check
     * passes.
     */
    private var isFabVisible: Boolean = true

    /**
     * Built on first use, which is the infoWindowAdapter creation in onViewCreated. The plugin is
     * null when the application does not implement NautilusWovnConsumer.
     */
    private val wovn by lazy {
        WovnPluginWrapper((requireActivity().applicationContext as? NautilusWovnConsumer)?.nautilusWovnPlugin, requireActivity().javaClass.simpleName)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without attaching; the fragment manager attaches the returned root.
        _binding = FragmentNautilusShopSearchBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Steps run in this order: observer, initial sheet state, toolbar, layout-dependent sheet
     * setup, flows, the map and list child fragments, then static drawables. The map and the sheet
     * both finish later, in callbacks.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val registry = requireActivity().activityResultRegistry
        // Adding the observer while the fragment is only created dispatches onCreate at once. The
        // launchers are therefore registered before the lifecycle reaches STARTED. Only once per
        // fragment: a view created again (back stack) keeps the first observer.
        if (!::observer.isInitialized) {
            observer = ShopSearchViewFragmentLifecycleObserver(registry)
            this.lifecycle.addObserver(observer)
        }

        // The first view creation sets the activity-scoped state to the configured initial value.
        // The collector below then applies that value once the sheet exists.
        if (savedInstanceState == null && !::bottomSheetBehavior.isInitialized) {
            viewModel.behaviorState.value = config.searchListInitialState
        }

        // The adapter keeps a reference to searchConditionList, not a copy, so the in-place
        // refills in showSearchConditionView are what it shows.
        searchConditionListAdapter = NautilusShopSearchConditionListAdapter(searchConditionList)

        // When the host is not an AppCompatActivity this is null and no back arrow is set.
        val activity = requireActivity() as? AppCompatActivity
        binding.toolbar.run {
            title = null
            setBackgroundColor(NautilusView.color.topBar)
            setTitleTextColor(NautilusView.color.onTopBar)

            // The back arrow appears only when ActivityUtils reports there is somewhere to go back
            // to.
            if (activity != null && ActivityUtils.canGoBack(activity)) {
                navigationIcon = NautilusColor.getNavigationBackArrowDrawable(resources)
                setNavigationOnClickListener { activity.onSupportNavigateUp() }
            }

            setEditorHint(config.searchMapKeywordTextfieldPlaceholderText)
            setEditorIcons(R.drawable.ma_shop_search_map_keyword_textfield_clear_button_image, R.drawable.ma_shop_search_map_keyword_textfield_icon_image)
            // Sends the delete analytics event first, then clears the keyword by passing null to
            // the view model.
            setClearWordIconOnClickListener {
                viewModel.sendTapStoreSearchConditionDeleteEvent(true)
                Plank.dd("updateShopListByNewSearchWord:textInputSearch.onEndIconClick")
                viewModel.updateShopListByNewSearchWord(null)
            }

            // Returns true for every event, so the text field's own touch handling never runs.
            // Only ACTION_DOWN opens the keyword screen, prefilled with the current text. The
            // chosen word comes back through the observer's launcher.
            setEditorOnTouchListener { _, event ->
                if (event?.action == MotionEvent.ACTION_DOWN) {
                    // Uses _binding with safe calls, so a touch arriving after the view is
                    // destroyed passes null text instead of throwing.
                    observer.startShopSearchWordActivity(NautilusShop.router.routeShopSearchWord(requireActivity(), NautilusShopSearchWordNavParams.createBundle(_binding?.toolbar?.getEditorText())))
                }
                true
            }

            setFilterIcon(R.drawable.ma_shop_search_map_open_filtering_button)
            setFilterIconOnClickListener {
                // Passes the current tag map and prefecture codes, so the filter screen opens with
                // the existing selection.
                observer.startShopSearchTagActivity(NautilusShop.router.routeShopSearchTag(requireActivity(), NautilusShopSearchTagNavParams.createBundle(viewModel.selectedShopSearchTagMap, viewModel.selectedPrefectureCodeList)))
            }
        }

        // Hidden until showSearchConditionView finds at least one condition.
        binding.searchConditionContainer.visibility = View.GONE
        // This only records the request. The FAB actually shows only with a location provider and
        // a granted location permission.
        updateFabVisibility(true)
        binding.fab.setOnClickListener {
            // 同じパス検索時キャッシュ対象外業務を行う
            viewModel.enforceNextUpdateShopListRequest()
            // On success the camera moves to the device position. The camera idle that follows
            // sends the new search.
            requestUserCurrentLocation()
        }

        binding.root.run {
            // The sheet needs the measured heights of the handle, button and toolbar, so it is set
            // up on the first pass where the root has a non-zero size.
            viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                @SuppressLint("ClickableViewAccessibility")
                override fun onGlobalLayout() {
                    if (measuredWidth <= 0 || measuredHeight <= 0) return

                    // Removed right away so the sheet is built only once per view.
                    viewTreeObserver.removeOnGlobalLayoutListener(this)

                    bottomSheetBehavior = BottomSheetBehavior.from(binding.bottomSheet)
                    bottomSheetBehavior.apply {
                        // With fit-to-contents off, the sheet supports the half-expanded state and
                        // honours expandedOffset.
                        isFitToContents = false
                        // The 16 is raw pixels, not dp. Example: a 40 px handle and a 120 px
                        // button give a peek height of 176 px.
                        peekHeight = binding.contentHandle.height + binding.buttonShowList.height + 16

                        addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                            // Each state sets the visibility of the list, the show-list button,
                            // the shadow, the divider and the FAB. Settled states also write the
                            // matching value to viewModel.behaviorState, which the collector below
                            // reads back.
                            override fun onStateChanged(bottomSheet: View, newState: Int) {
                                when (newState) {
                                    // While the sheet moves, the list is shown and the FAB hidden,
                                    // so the content is visible mid-drag.
                                    BottomSheetBehavior.STATE_DRAGGING -> {
                                        binding.shopListContainer.visibility = View.VISIBLE
                                        binding.buttonShowList.visibility = View.GONE
                                        binding.bottomSheetShadow.visibility = View.VISIBLE
                                        binding.bottomSheetDivider.visibility = View.GONE
                                        updateFabVisibility(false)
                                    }
                                    BottomSheetBehavior.STATE_SETTLING -> {
                                        binding.shopListContainer.visibility = View.VISIBLE
                                        binding.buttonShowList.visibility = View.GONE
                                        binding.bottomSheetShadow.visibility = View.VISIBLE
                                        binding.bottomSheetDivider.visibility = View.GONE
                                        updateFabVisibility(false)
                                    }
                                    // Fully expanded, the sheet sits under the toolbar, so the
                                    // divider replaces the gradient shadow. Analytics fire every
                                    // time it settles here.
                                    BottomSheetBehavior.STATE_EXPANDED -> {
                                        viewModel.behaviorState.value = ShopSearchListInitialState.EXPANDED
                                        binding.shopListContainer.visibility = View.VISIBLE
                                        binding.buttonShowList.visibility = View.GONE
                                        binding.bottomSheetShadow.visibility = View.GONE
                                        binding.bottomSheetDivider.visibility = View.VISIBLE
                                        updateFabVisibility(false)
                                        sendSwipeStoreListEvent()
                                    }
                                    // Only the collapsed state hides the list and brings back the
                                    // show-list button.
                                    BottomSheetBehavior.STATE_COLLAPSED -> {
                                        viewModel.behaviorState.value = ShopSearchListInitialState.COLLAPSED
                                        binding.shopListContainer.visibility = View.GONE
                                        binding.buttonShowList.visibility = View.VISIBLE
                                        binding.bottomSheetShadow.visibility = View.VISIBLE
                                        binding.bottomSheetDivider.visibility = View.GONE
                                        updateFabVisibility(true)
                                        // Map padding and analytics run only on an actual change
                                        // into COLLAPSED.
                                        if (behaviorState != BottomSheetBehavior.STATE_COLLAPSED) {
                                            behaviorState = BottomSheetBehavior.STATE_COLLAPSED
                                            updateGoogleMapPadding()
                                            sendSwipeStoreListEvent()
                                        }
                                    }
                                    // The FAB stays visible here, because part of the map is still
                                    // uncovered.
                                    BottomSheetBehavior.STATE_HALF_EXPANDED -> {
                                        viewModel.behaviorState.value = ShopSearchListInitialState.HALF_EXPANDED
                                        binding.shopListContainer.visibility = View.VISIBLE
                                        binding.buttonShowList.visibility = View.GONE
                                        binding.bottomSheetShadow.visibility = View.VISIBLE
                                        binding.bottomSheetDivider.visibility = View.GONE
                                        updateFabVisibility(true)

                                        if (behaviorState != BottomSheetBehavior.STATE_HALF_EXPANDED) {
                                            behaviorState = BottomSheetBehavior.STATE_HALF_EXPANDED
                                            updateGoogleMapPadding()
                                            sendSwipeStoreListEvent()
                                        }
                                    }
                                    // The behavior is never set hidden in this code, so nothing is
                                    // done here.
                                    BottomSheetBehavior.STATE_HIDDEN -> Unit
                                }
                            }

                            override fun onSlide(bottomSheet: View, slideOffset: Float) = Unit
                        })
                        // Restores the value kept in the view model: the configured initial value
                        // on first creation, or the last settled state after recreation.
                        state = when (viewModel.behaviorState.value) {
                            ShopSearchListInitialState.COLLAPSED -> BottomSheetBehavior.STATE_COLLAPSED
                            ShopSearchListInitialState.HALF_EXPANDED -> BottomSheetBehavior.STATE_HALF_EXPANDED
                            ShopSearchListInitialState.EXPANDED -> BottomSheetBehavior.STATE_EXPANDED
                        }
                        // Stops the fully expanded sheet just below the toolbar. The nested
                        // listener below adds the condition row's height when that row is visible.
                        expandedOffset = binding.toolbar.height

                        // Bottom padding equals expandedOffset, so the part of the sheet pushed
                        // below the screen by the offset holds no content.
                        reassignBottomSheetPadding()
                    }

                    // Resets the sheet content to its collapsed look. onStateChanged sets these
                    // views again whenever the sheet reports a new state.
                    binding.shopListContainer.visibility = View.GONE
                    binding.buttonShowList.visibility = View.VISIBLE
                    updateFabVisibility(true)

                    binding.searchConditionContainer.run {
                        // While the condition row is GONE its size stays zero. This listener then
                        // stays registered until the row is first laid out with a size, and the
                        // expandedOffset includes its real height.
                        viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                            @SuppressLint("ClickableViewAccessibility")
                            override fun onGlobalLayout() {
                                if (measuredWidth <= 0 || measuredHeight <= 0) return

                                viewTreeObserver.removeOnGlobalLayoutListener(this)
                                // The row gets its opaque background only once it has been
                                // measured.
                                this@run.setBackgroundColor(NautilusView.color.foundation)
                                if (binding.searchConditionContainer.visibility == View.VISIBLE) {
                                    bottomSheetBehavior.expandedOffset = binding.toolbar.height + binding.searchConditionContainer.height
                                } else {
                                    bottomSheetBehavior.expandedOffset = binding.toolbar.height
                                }
                                reassignBottomSheetPadding()
                            }
                        })
                    }
                }
            })
        }

        binding.textViewTagTitle.run {
            setTextColor(NautilusView.color.onFoundation)
            text = NautilusShop.searchMapFilteringViewHeaderText
        }

        binding.buttonSearchConditionClear.run {
            text = NautilusShop.searchMapFilteringClearButtonTitle
            setTextColor(NautilusView.color.textLink)
            // Clears both tags and prefectures in one update, then rebuilds the condition row at
            // once instead of waiting for a flow.
            setOnClickListener {
                Plank.dd("updateShopListByNewTagsAndPrefectureCodes:buttonSearchConditionClear")
                // Reports both kinds of condition as deleted before the update is sent.
                viewModel.sendTapStoreSearchConditionDeleteEvent(isDeletedArea = true, isDeletedShopSearchTagMap = true)
                viewModel.updateShopListByNewTagsAndPrefectureCodes(null, null)
                showSearchConditionView()
            }
        }

        binding.recyclerViewTag.run {
            adapter = searchConditionListAdapter
            // Lays the condition row out horizontally.
            layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        }

        binding.buttonShowList.run {
            // If reading the title throws, the button is left with no text instead of failing view
            // creation.
            text = try {
                NautilusShop.searchListShowResultListButtonTitle
            } catch (e: Throwable) {
                null
            }
            setTextColor(NautilusView.color.textLink)

            setOnClickListener {
                // Taps before the first layout pass are ignored, because the behavior does not
                // exist yet.
                if (!::bottomSheetBehavior.isInitialized) return@setOnClickListener
                // Set before the state change, so the EXPANDED callback reports LINK_TAP.
                isClickedShowListButton = true
                bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
            }
        }

        // Its shopSearchTagList and shopList are refilled in place by the flows below and in
        // onMapReady.
        infoWindowAdapter = NautilusShopInfoWindowAdapter(config, layoutInflater, wovn)

        viewLifecycleOwner.lifecycleScope.launch {
            // Collection restarts each time the view reaches STARTED, so the current value is
            // applied again after returning to the screen.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // 状態復元時の行動
                viewModel.behaviorState.collect { state ->
                    if (!::bottomSheetBehavior.isInitialized) return@collect
                    // Any value outside the three known states leaves the sheet unchanged.
                    bottomSheetBehavior.state = when (state) {
                        ShopSearchListInitialState.COLLAPSED -> BottomSheetBehavior.STATE_COLLAPSED
                        ShopSearchListInitialState.HALF_EXPANDED -> BottomSheetBehavior.STATE_HALF_EXPANDED
                        ShopSearchListInitialState.EXPANDED -> BottomSheetBehavior.STATE_EXPANDED
                        else -> return@collect
                    }
                }
            }
        }

        // 絞りこみ条件のタグリスト通知イベント
        viewModel.shopSearchTagList.flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED).onEach {
            Plank.dd("shopSearchTagList:$it")
            // Refilled in place so the info window adapter can resolve tag names.
            infoWindowAdapter.shopSearchTagList.run {
                clear()
                addAll(it)
            }
            // Condition names come from this tag list, so the row is rebuilt whenever the list
            // changes.
            showSearchConditionView()
        }.launchIn(viewLifecycleOwner.lifecycleScope)
        // Runs after the collector above is set up; the fetched list arrives through that flow.
        viewModel.fetchShopSearchTagList()

        // 画面の短辺の幅(DP)
        val displayDpWidthSize = shortSizeWidthDp

        // 画面サイズと半径メートルから計算で算出
        val zoomLevel = GoogleMapUtil.calculateZoomLevel(displayDpWidthSize, NautilusShop.searchMapInitialLatitude, NautilusShop.searchMapInitialRadius)
        // The zoom is chosen so the configured initial radius fits across the screen's shorter
        // side, in dp, at the initial latitude.
        Plank.dd("zoomLevel:$zoomLevel")

        // Googleマップの生成時の設定
        val googleMapOptions = GoogleMapOptions()
        // Centres on the view model's last position. If building the position throws, the error is
        // logged and the map starts without an explicit camera.
        val cameraPosition = try {
            CameraPosition(viewModel.latestLatLng, zoomLevel, 0f, 0f)
        } catch (e: Throwable) {
            Plank.de(e)
            null
        }

        // With rotation and tilt off, the map stays a north-up rectangle, which is what the
        // bounds-based distance math in onCameraIdle expects.
        googleMapOptions.apply {
            mapType(GoogleMap.MAP_TYPE_NORMAL)
            compassEnabled(false)
            rotateGesturesEnabled(false)
            tiltGesturesEnabled(false)
            zoomControlsEnabled(false)
            mapToolbarEnabled(false)
            if (cameraPosition != null) {
                camera(cameraPosition)
            }
        }
        // A new map fragment replaces the container's fragment on every view creation, so
        // onMapReady runs again with a new GoogleMap.
        val googleMapFragment = SupportMapFragment.newInstance(googleMapOptions)
        childFragmentManager.beginTransaction().replace(R.id.map_container, googleMapFragment).commit()

        // Googleマップ上の店舗一覧リストのFragment
        val shopSearchResultListFragment = NautilusShopSearchResultListFragment.newInstance()
        // The result list lives inside the bottom sheet's list container.
        childFragmentManager.beginTransaction().replace(R.id.shop_list_container, shopSearchResultListFragment).commit()

        // onMapReady is called later, once the map is ready; markers and shop list collection
        // start only then.
        googleMapFragment.getMapAsync(this)

        binding.bottomSheet.run {
            // リスト画面の下からのタッチ防止対応
            setOnTouchListener { _, _ -> true }
            // リスト画面の背景の設定
            val cornerSize = 16.toPx(requireContext())
            // Rounds only the two top corners, which appear in cornerRadii as x and y pairs for
            // top-left, top-right, bottom-right and bottom-left.
            background = GradientDrawable().apply {
                cornerRadii = floatArrayOf(cornerSize, cornerSize, cornerSize, cornerSize, 0f, 0f, 0f, 0f)
                setColor(NautilusView.color.foundation)
            }
        }

        // スワイプに連動したトップバー部分との境目の影になるDivider
        binding.bottomSheetDivider.run {
            setBackgroundColor(NautilusView.color.shadow)
        }

        // トップバー部分との境目を濃くしたグラデーションにするView
        binding.bottomSheetShadow.run {
            background = GradientDrawable().apply {
                shape = GradientDrawable.RECTANGLE
                // Goes from transparent at the top to the shadow colour at the bottom.
                colors = arrayOf(Color.TRANSPARENT, NautilusView.color.shadow).toIntArray()
                gradientType = GradientDrawable.LINEAR_GRADIENT
                orientation = GradientDrawable.Orientation.TOP_BOTTOM
            }
        }

        // 下から表示されたリスト画面の上部に存在するグリップのような丸めた薄い灰色のオーバーレイのDrawable
        binding.contentHandleView.run {
            background = GradientDrawable().apply {
                shape = GradientDrawable.RECTANGLE
                // A fully rounded bar serves as the drag grip.
                cornerRadius = 16.toPx(requireContext())
                setColor(NautilusView.color.onFoundationModestComponent)
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // Sent on every resume, including returns from the keyword, tag and detail screens.
        NautilusAnalytics.sendEvent(NautilusBasicAnalyticsEvent.ShowStoreSearchMap())
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The map and shop list collectors are bound to viewLifecycleOwner, so they stop with the
        // view as well.
        _binding = null
    }

    override fun onMapClick(latLng: LatLng) {
        // Closes any open info window on every tracked marker.
        markerList.forEach {
            it.hideInfoWindow()
        }
    }

    override fun onInfoWindowClick(marker: Marker) {
        // Matches shops by exact position. When several shops share a coordinate, the first in
        // shopList wins, and no match means nothing opens.
        val shopId = shopList.firstOrNull { it.shopLatLng == marker.position }?.shopId
        shopId?.let {
            Plank.dd("onInfoWindowClick shopId:$it")
            startActivity(NautilusShop.router.routeShopDetail(requireActivity(), NautilusShopDetailNavParams.createBundle(it)))
        }
    }

    override fun onCameraMoveStarted(reason: Int) {
        cameraMoveStartReason = reason
    }

    override fun onCameraIdle() {
        // Does nothing before onMapReady has stored the map.
        val googleMap = this.googleMap ?: return
        // Camera moves before the initial location step finishes are dropped, so no search is sent
        // for them.
        if (!allowShopListUpdate) return

        val latLngBounds = googleMap.projection.visibleRegion.latLngBounds

        val center = latLngBounds.center
        val northeast = latLngBounds.northeast

        // halfWidthMeters is the east-west half-width: the distance from the
        // center to the northeast longitude, measured along the center's latitude.
        val resultsWidth = FloatArray(1)
        Location.distanceBetween(
            center.latitude, center.longitude,
            center.latitude, northeast.longitude,
            resultsWidth
        )
        val halfWidthMeters = resultsWidth[0]

        // halfHeightMeters is the north-south half-height: the distance from
        // the center to the northeast latitude, measured along the center's longitude.
        val resultsHeight = FloatArray(1)
        Location.distanceBetween(
            center.latitude, center.longitude,
            northeast.latitude, center.longitude,
            resultsHeight
        )
        val halfHeightMeters = resultsHeight[0]

        val newTargetLatLng = googleMap.cameraPosition.target
        // The longer half-axis becomes the search radius and the shorter one the limit. Example:
        // 1200 m half-width and 2000 m half-height give radius 2000 and limit 1200.
        val newRadiusMeters = max(halfWidthMeters, halfHeightMeters).roundToInt()
        val newLimitMeters = min(halfWidthMeters, halfHeightMeters).roundToInt()
        val newMapZoomLevel = googleMap.cameraPosition.zoom

        // Whether this leads to a request is up to the view model; the FAB calls
        // enforceNextUpdateShopListRequest before moving the camera.
        viewModel.updateShopListByCurrentMapState(newTargetLatLng, newRadiusMeters, newLimitMeters, newMapZoomLevel)
    }

    override fun onMapReady(googleMap: GoogleMap) {
        this.googleMap = googleMap
        // A new map instance has no markers, so the old list is dropped without removing anything.
        markerList.clear()

        // 現在地を使うならだけのコンフィグ設定
        if (NautilusShop.searchMapUseCurrentLocationForInitial) {
            requestUserCurrentLocation()
        } else {
            allowShopListUpdate = true
        }

        this.googleMap?.apply {
            setInfoWindowAdapter(infoWindowAdapter)
            setOnInfoWindowClickListener(this@NautilusShopSearchViewFragment)
            setOnCameraMoveStartedListener(this@NautilusShopSearchViewFragment)
            setOnCameraIdleListener(this@NautilusShopSearchViewFragment)
        }

        // Starts only after the map exists, because every emission places markers on this map
        // instance.
        viewModel.shopList.flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED).onEach {
            shopList.run {
                clear()
                addAll(it)
            }

            // Read at emission time, so it reflects the camera as it is when the new list arrives.
            val googleMapIdleVisibleRegion = googleMap.projection.visibleRegion

            // Only the first marker with an open info window is checked, and it is closed when it
            // lies outside the visible latitude range.
            markerList.firstOrNull { marker -> marker.isInfoWindowShown }?.let { infoOpenedMarker ->
                val isInfoWindowPositionInVisibleLatRange = infoOpenedMarker.position.latitude <= googleMapIdleVisibleRegion.latLngBounds.northeast.latitude &&
                        infoOpenedMarker.position.latitude >= googleMapIdleVisibleRegion.latLngBounds.southwest.latitude
                val isInfoWindowPositionInVisibleLngRange =
                    infoOpenedMarker.position.longitude <= googleMapIdleVisibleRegion.latLngBounds.northeast.longitude &&
                            infoOpenedMarker.position.longitude >= googleMapIdleVisibleRegion.latLngBounds.southwest.longitude ||
                            infoOpenedMarker.position.longitude >= googleMapIdleVisibleRegion.latLngBounds.northeast.longitude &&
                            infoOpenedMarker.position.longitude <= googleMapIdleVisibleRegion.latLngBounds.southwest.longitude
                // InfoWindowが開いたマーカーが表示範囲外にある場合は閉じる
                if (!isInfoWindowPositionInVisibleLatRange || !isInfoWindowPositionInVisibleLngRange) {
                    infoOpenedMarker.hideInfoWindow()
                }
            }
            // MarkerOptionsリスト
            val newMarkerOptionsList = shopList.map { shop ->
                MarkerOptions().position(shop.shopLatLng).icon(createShopPinImageBitmapDescriptor(shop))
            }.toList()
            // 新たな情報から処理対象外のマーカーを除去
            val unListedMarkerList = markerList.filter { nowMarker ->
                !newMarkerOptionsList.any { newMarkerOptions ->
                    nowMarker.position.latitude == newMarkerOptions.position.latitude &&
                            nowMarker.position.longitude == newMarkerOptions.position.longitude
                }
            }.toList()
            // 削除
            unListedMarkerList.forEach {
                // Markers whose exact position is missing from the new list are removed from the
                // map before they are dropped from markerList. Example: shown A and B, new list B
                // and C, so A is removed, C is added and B keeps its existing marker and icon.
                it.remove()
            }
            markerList.removeAll(unListedMarkerList.toSet())

            // 追加マーカー
            val addMarkerOptionsList = newMarkerOptionsList.filter { returnedMarkerOptions ->
                !markerList.any { displayedMarker ->
                    displayedMarker.position.latitude == returnedMarkerOptions.position.latitude &&
                            displayedMarker.position.longitude == returnedMarkerOptions.position.longitude
                }
            }.toList()

            // addMarker can return null, and mapNotNull keeps those out of markerList.
            val addedMarker = addMarkerOptionsList.mapNotNull {
                googleMap.addMarker(it)
            }
            markerList.addAll(addedMarker)

            // NautilusShopInfoWindowAdapter 内の shopList 更新
            infoWindowAdapter.shopList.run {
                // Refilled after the markers are updated, so info windows look up the same shops
                // that are now drawn.
                clear()
                addAll(shopList)
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)
    }

    @SuppressLint("MissingPermission")
    internal fun updateFabVisibility(isVisible: Boolean) {
        isFabVisible = isVisible

        val isLocationProviderGranted = try {
            val isLocationProviderFineLocationGranted = ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
            val isLocationProviderCoarseLocationGranted = ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED

            isLocationProviderFineLocationGranted || isLocationProviderCoarseLocationGranted
        } catch (e: Throwable) {
            // A failed permission check, for example requireContext throwing once detached, counts
            // as not granted.
            false
        }

        binding.fab.visibility = if (NautilusApp.getLocationProvider() != null && isLocationProviderGranted && isVisible) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    @SuppressLint("MissingPermission")
    private fun requestUserCurrentLocation(onFailure: (() -> Unit)? = null) {
        // Without a provider neither callback runs, so allowShopListUpdate is left as it was.
        if (NautilusApp.getLocationProvider() == null) return

        NautilusApp.getLocationProvider()?.requestUpdateUserLocation(object : NautilusLocationProvider.Callback {
            override fun onSuccessUpdateLocation(location: Location) {
                Plank.dd("onSuccessUpdateLocation:$location")
                // Enabled before the camera moves, so the idle event that follows the move sends a
                // search.
                allowShopListUpdate = true
                val isLocationProviderGranted = try {
                    val isLocationProviderFineLocationGranted = ContextCompat.checkSelfPermission(
                        requireContext(),
                        Manifest.permission.ACCESS_FINE_LOCATION
                    ) == PackageManager.PERMISSION_GRANTED
                    val isLocationProviderCoarseLocationGranted = ContextCompat.checkSelfPermission(
                        requireContext(),
                        Manifest.permission.ACCESS_COARSE_LOCATION
                    ) == PackageManager.PERMISSION_GRANTED

                    isLocationProviderFineLocationGranted || isLocationProviderCoarseLocationGranted
                } catch (e: Throwable) {
                    Plank.de(e)
                    false
                }
                try {
                    // Enabling the my-location layer without permission throws SecurityException.
                    // Here that failure is logged and passed to onFailure.
                    googleMap?.isMyLocationEnabled = isLocationProviderGranted
                    if (isLocationProviderGranted) {
                        // Reapplies the last requested visibility now that the permission check
                        // has passed.
                        updateFabVisibility(isFabVisible)
                    }
                } catch (e: Throwable) {
                    Plank.de(e)
                    onFailure?.invoke()
                }
                // The camera still moves after a failed my-location step; only the map's blue-dot
                // layer is affected.
                moveGoogleMapCamera(location)
            }

            override fun onFailureUpdateLocation(cause: Exception?) {
                Plank.de("NautilusLocationUpdater.requestLatestUserLocation failed.")

                // A failed location still enables updates, so later camera moves can search.
                allowShopListUpdate = true

                // Lets the view model fall back to its own shop list when there is no location.
                viewModel.updateShopListOnFailureUpdateLocation()
                onFailure?.invoke()
            }
        })
    }

    /**
     * Does nothing when the map is not ready or the location is null. newLatLng keeps the current
     * zoom.
     */
    private fun moveGoogleMapCamera(location: Location?) {
        googleMap?.let { googleMap ->
            location?.let {
                val locationLatLng = LatLng(it.latitude, it.longitude)
                googleMap.moveCamera(CameraUpdateFactory.newLatLng(locationLatLng))
            }
        }
    }

    internal fun updateGoogleMapPadding() {
        // Height of the part covered by the sheet. Example: container bottom at 2000 px and sheet
        // top at 1400 px give 600 px of bottom padding.
        val panelHeight = abs(binding.container.bottom - binding.bottomSheet.top)
        googleMap?.apply {
            setPadding(0, 0, 0, panelHeight)
            // Re-centres on the last position, so that point moves into the part of the map left
            // uncovered by the new padding.
            moveCamera(CameraUpdateFactory.newLatLng(viewModel.latestLatLng))
        }
    }

    internal fun showSearchConditionView() {
        // At most one prefecture name is shown, taken from the first selected code. Tag names
        // follow in selection order.
        searchConditionList.run {
            clear()
            viewModel.selectedPrefectureCodeList.firstOrNull()?.let { code ->
                NautilusPrefectureCode.values().firstOrNull { it.prefectureCode == code }?.let { prefecture ->
                    add(prefecture.prefectureName)
                }
            }
            val shopTagList = viewModel.shopSearchTagList.value
            val selectedShopTagList = viewModel.selectedShopSearchTagMap.values.flatten()
            // Selected tags whose id is missing from the loaded tag list, or any tag while that
            // list is null, are left out.
            addAll(selectedShopTagList.mapNotNull { tag ->
                shopTagList?.firstOrNull { it.tagId == tag.tagId }?.tagName
            })
        }

        if (searchConditionList.isEmpty()) {
            binding.searchConditionContainer.visibility = View.GONE
            Plank.dd("searchConditionContainer:gone")
            if (::bottomSheetBehavior.isInitialized) {
                bottomSheetBehavior.expandedOffset = binding.toolbar.height
            }
        } else {
            // Only this branch notifies the adapter; in the empty branch the row is hidden.
            searchConditionListAdapter.notifyDataSetChanged()
            binding.searchConditionContainer.visibility = View.VISIBLE
            Plank.dd("searchConditionContainer:visible")
            if (::bottomSheetBehavior.isInitialized) {
                // On the first show, the row may not be measured yet and have zero height. The
                // nested layout listener in onViewCreated then sets the offset again.
                bottomSheetBehavior.expandedOffset = binding.toolbar.height + binding.searchConditionContainer.height
            }
        }

        reassignBottomSheetPadding()
    }

    // ボトムシート下端のパディングを expandedOffset に合わせる
    internal fun reassignBottomSheetPadding() {
        // Before the first layout pass there is no behavior. The layout listener calls this again
        // after creating it.
        if (!::bottomSheetBehavior.isInitialized) return

        binding.bottomSheet.run {
            val top = paddingTop
            val left = paddingLeft
            val right = paddingRight
            val bottomEdgeSize = bottomSheetBehavior.expandedOffset
            setPadding(left, top, right, bottomEdgeSize)
        }
    }

    /**
     * Cached for the fragment instance after the first read.
     */
    private var _displayWidthDp: Float? = null
    private val shortSizeWidthDp: Float
        get() {
            if (_displayWidthDp == null) {
                // The shorter side in dp. Example: 1080 by 2400 px at density 2.625 gives 411.4
                // and 914.3, so 411.4.
                _displayWidthDp = min(displayPxSize.x / resources.displayMetrics.density, displayPxSize.y / resources.displayMetrics.density)
            }
            // The elvis fallback only applies if the cache is still null after the assignment
            // above.
            return _displayWidthDp ?: 0f
        }

    private val displayPxSize: Point
        get() {
            val point = Point()
            // On API 31 and later, the size comes from the current window bounds. Older versions
            // read the deprecated display size.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                val windowMetrics = (requireActivity().getSystemService(Context.WINDOW_SERVICE) as WindowManager).currentWindowMetrics
                val bounds = windowMetrics.bounds
                point.x = abs(bounds.right - bounds.left)
                point.y = abs(bounds.top - bounds.bottom)
            } else {
                @Suppress("DEPRECATION")
                requireActivity().windowManager.defaultDisplay.getSize(point)
            }
            return point
        }

    internal fun sendSwipeStoreListEvent() {
        // Percentage of the content container that lies below the sheet top. Example: content
        // height 1800, toolbar 150, sheet top 750 give (1800 - 600) / 1800 * 100 = 66.
        val percent = ((binding.contentContainer.height.toDouble() - (binding.bottomSheet.top - binding.toolbar.height)) / binding.contentContainer.height.toDouble() * 100).toInt()
        NautilusAnalytics.sendEvent(
            NautilusBasicAnalyticsEvent.SwipeStoreList(
                if (isClickedShowListButton) NautilusBasicAnalyticsEvent.StoreListDisplayAction.LINK_TAP else NautilusBasicAnalyticsEvent.StoreListDisplayAction.SWIPE,
                percent
            )
        )
        // Cleared after each event, so only the swipe directly after a button tap reports
        // LINK_TAP.
        isClickedShowListButton = false
    }

    /**
     * Registers both result launchers on the activity's registry in onCreate. The fragment adds it
     * while only created, so registration happens before STARTED, as the registry requires.
     */
    inner class ShopSearchViewFragmentLifecycleObserver(private val registry: ActivityResultRegistry) : DefaultLifecycleObserver {
        lateinit var startShopSearchWordActivityForResult: ActivityResultLauncher<Intent>
        lateinit var startShopSearchTagActivityForResult: ActivityResultLauncher<Intent>

        override fun onCreate(owner: LifecycleOwner) {
            // A result code other than RESULT_OK leaves the keyword unchanged.
            startShopSearchWordActivityForResult = registry.register(
                "shopSearchWord",
                owner,
                NautilusShopSearchWordFragment.ShopSearchWordResultContract()
            ) { (resultCode, searchWord) ->
                if (resultCode == Activity.RESULT_OK) viewModel.updateShopListByNewSearchWord(searchWord)
            }

            startShopSearchTagActivityForResult = registry.register(
                "shopSearchTag",
                owner,
                NautilusShopSearchTagFragment.ShopSearchTagResultContract()
            ) { result ->
                if (result != null) {
                    // A null result from the tag screen is ignored; otherwise tags and prefectures
                    // are replaced together and the condition row is rebuilt.
                    viewModel.updateShopListByNewTagsAndPrefectureCodes(result.tagMap, result.prefCodeList)
                    showSearchConditionView()
                }
            }
        }

        // 店舗検索ワード設定画面
        fun startShopSearchWordActivity(shopSearchWordActivityIntent: Intent) = startShopSearchWordActivityForResult.launch(shopSearchWordActivityIntent)
        /**
         * Calling either launcher before onCreate has run throws, because both launchers are
         * lateinit.
         */
        fun startShopSearchTagActivity(shopSearchTagActivityIntent: Intent) = startShopSearchTagActivityForResult.launch(shopSearchTagActivityIntent)
    }

    companion object {
        /**
         * Marked as an ERROR-level deprecation, so calling code that uses this overload does not
         * compile; the Bundle overload is the one to call.
         */
        @Deprecated(replaceWith = ReplaceWith("newInstance(NautilusShopSearchViewNavParams.createBundle())"), level = DeprecationLevel.ERROR, message = "Bundleを引数に取るオーバーロードを呼ぶようにしてください")
        @JvmStatic
        fun newInstance(): NautilusShopSearchViewFragment = NautilusShopSearchViewFragment()

        @JvmStatic
        fun newInstance(bundle: Bundle): NautilusShopSearchViewFragment {
            return NautilusShopSearchViewFragment().apply {
                // The bundle becomes the fragment's arguments, so the fragment manager can restore
                // it when it recreates the fragment.
                arguments = bundle
            }
        }
    }
}
