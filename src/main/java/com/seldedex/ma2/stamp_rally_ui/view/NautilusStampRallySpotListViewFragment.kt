/*
 * Shows a stamp rally's checkpoints as a two-column list inside a bottom sheet laid over a Google
 * Map, or as the list alone when the configured style is list_only. onViewCreated fills in the
 * toolbar, stamp counter and list, waits for the first layout before setting up the bottom sheet,
 * and for map styles adds a SupportMapFragment whose onMapReady turns every checkpoint with both
 * coordinates into a marker. Bottom sheet state changes switch the list, the show-list button, the
 * shadow, the divider and the FAB, and on half-expanded or collapsed they pad the map so the
 * camera centres currentLatLng in the visible area. currentLatLng is shared state: it starts at
 * the initial spot, is replaced by the camera target when a drag starts, and by the user's
 * location when the FAB is tapped. List taps focus the matching marker, while info window taps,
 * and list taps in list_only mode, open the map-intent dialog.
 */
package com.seldedex.ma2.stamp_rally_ui.view

import android.Manifest
import android.annotation.SuppressLint
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.GradientDrawable
import android.location.Location
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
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
import com.seldedex.ma2.stamp.CheckPoint
import com.seldedex.ma2.stamp_rally_ui.NautilusStampRallyUI
import com.seldedex.ma2.stamp_rally_ui.R
import com.seldedex.ma2.stamp_rally_ui.databinding.FragmentStampRallySpotListBinding
import com.seldedex.ma2.tools.logging.Plank
import com.seldedex.ma2.util.imaging.ImagingUtil
import com.seldedex.ma2.util.map.GoogleMapUtil
import com.seldedex.ma2.util.map.createBitmapDescriptor
import com.seldedex.ma2.util.wovn.NautilusWovnConsumer
import com.seldedex.ma2.util.wovn.WovnPluginWrapper
import com.seldedex.ma2.view.NautilusView
import com.seldedex.ma2.view.config.NautilusColor
import com.seldedex.ma2.view.ktx.ActivityUtils
import com.seldedex.ma2.view.ktx.toPx
import kotlin.math.abs
import kotlin.math.min

/**
 * Map callbacks (map ready, marker tap, info window tap) and the adapter's item tap all land in
 * this one fragment, which owns the shared map and sheet state below.
 */
class NautilusStampRallySpotListViewFragment : Fragment(),
    OnMapReadyCallback,
    GoogleMap.OnInfoWindowClickListener,
    GoogleMap.OnMarkerClickListener,
    NautilusStampRallySpotListAdapter.OnSpotListItemClickListener {

    /**
     * Compared against config.spotListStyle; any other value acts like list_plus_map, both for the
     * initial sheet state and for whether the map is created.
     */
    companion object {
        private const val SPOT_LIST_STYLE_LIST_PLUS_MAP = "list_plus_map"
        private const val SPOT_LIST_STYLE_LIST_ONLY = "list_only"

        /**
         * navParams reads these arguments lazily through requireArguments, so the bundle must be
         * set before onViewCreated first touches navParams.
         */
        @JvmStatic fun newInstance(bundle: Bundle) = NautilusStampRallySpotListViewFragment().apply {
            arguments = bundle
        }
    }

    // view-binding
    private var _binding: FragmentStampRallySpotListBinding? = null
    /**
     * Throws between onDestroyView and the next onCreateView; the location callback checks
     * _binding first for that reason.
     */
    private val binding get() = _binding!!

    /**
     * Assigned only inside apply(), after the first non-empty layout, so code that can run earlier
     * checks isInitialized first.
     */
    private lateinit var bottomSheetBehavior: BottomSheetBehavior<ConstraintLayout>
    private var googleMap: GoogleMap? = null
    /**
     * Target that updateGoogleMapPadding recentres the camera on. It holds the initial spot, then
     * the camera target at the start of a drag, then the user's location after a FAB tap.
     */
    private var currentLatLng: LatLng? = null
    /**
     * True from the first DRAGGING callback until any other state arrives, so the camera target is
     * captured only once per drag, at its start.
     */
    private var onBottomSheetDragging = false
    private val navParams by lazy { NautilusStampRallySpotListNavParams.parse(requireArguments()) }
    /**
     * Last of HALF_EXPANDED/COLLAPSED for which map padding was applied; -1 means none yet, so the
     * first arrival at either state always pads, and repeated callbacks for the same state skip
     * it.
     */
    private var behaviorState = -1
    /**
     * Visibility the sheet state asks for, kept so the location callback can reapply it once the
     * permission result is known.
     */
    private var isFabVisible = true
    /**
     * Markers actually added to the map. addMarker results that are null are dropped, so positions
     * here need not line up with markerInfoList; lookups therefore match by coordinates.
     */
    private val markerList = ArrayList<Marker>()

    private lateinit var infoWindowAdapter: NautilusStampRallySpotInfoWindowAdapter
    /**
     * Built in onMapReady with one entry for each checkpoint that has both coordinates. The marker
     * and info window listeners are registered only after it is set.
     */
    private lateinit var markerInfoList: List<StampRallySpotMakerInfo>

    /**
     * The plugin is null when the application context is not a NautilusWovnConsumer; the wrapper
     * is handed to the info window adapter.
     */
    private val wovn by lazy {
        WovnPluginWrapper(
            (requireActivity().applicationContext as? NautilusWovnConsumer)?.nautilusWovnPlugin,
            requireActivity().javaClass.simpleName
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment framework attaches the returned root
        // itself.
        _binding = FragmentStampRallySpotListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references held by the binding.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Sent on each onViewCreated, so a view recreated from the back stack logs the screen
        // again.
        NautilusAnalytics.sendEvent(
            NautilusBasicAnalyticsEvent.ShowStampRallySpotList(
                navParams.stampRallyId,
                navParams.stampRallyTitle
            )
        )

        // toolbar表示 設定
        binding.toolbar.title = NautilusStampRallyUI.config.spotListScreenTitle
        binding.toolbar.setBackgroundColor(NautilusView.color.topBar)
        binding.toolbar.setTitleTextColor(NautilusView.color.onTopBar)
        (requireActivity() as? AppCompatActivity)?.let {
            // The back arrow appears only when ActivityUtils.canGoBack allows it; tapping it
            // delegates to the activity's onSupportNavigateUp.
            if (ActivityUtils.canGoBack(it)) {
                binding.toolbar.setNavigationIcon(
                    NautilusColor.getNavigationBackArrowDrawable(binding.toolbar.resources)
                )
                binding.toolbar.setNavigationOnClickListener { _ -> it.onSupportNavigateUp() }
            }
        }

        binding.buttonShowList.text = NautilusStampRallyUI.config.spotListShowResultListButtonText
        binding.buttonShowList.setTextColor(NautilusView.color.textLink)
        binding.buttonShowList.setOnClickListener {
            // The button can be tapped before the first layout has run apply(), when the behavior
            // is not yet assigned.
            if (this::bottomSheetBehavior.isInitialized) {
                bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
            }
        }

        // 達成済みスポット
        val checkedInPoints = navParams.checkPointList.filter { it.checkInResult == true }

        // 初期位置設定
        // 未達成スポットの位置
        val initialSpot = navParams.checkPointList
            .filter { it.checkInResult == false }
            .firstOrNull { !(it.latitude == null || it.longitude == null) }
            ?.let { LatLng(it.latitude!!, it.longitude!!) }
            // 位置情報のある最初のスポットの位置
            ?: navParams.checkPointList
                .firstOrNull { !(it.latitude == null || it.longitude == null) }
                ?.let { LatLng(it.latitude!!, it.longitude!!) }
            // StampRally設定位置
            ?: LatLng(
                NautilusStampRallyUI.config.spotListMapInitialLatitude,
                NautilusStampRallyUI.config.spotListMapInitialLongitude
            )

        // Fallback chain: first not-checked-in spot with both coordinates, else the first spot
        // with coordinates, else the configured position. E.g. [A checked in with coords, B not
        // checked without coords, C not checked with coords] gives C. A checkInResult of null
        // matches neither the == false filter nor the checked-in count.
        currentLatLng = initialSpot

        // InfoWindowAdapter設定
        infoWindowAdapter = NautilusStampRallySpotInfoWindowAdapter(layoutInflater, navParams.checkPointList, wovn)

        // スタンプ達成数/全スポット数表示
        binding.containerStampNumber.setBackgroundColor(NautilusView.color.foundation)
        binding.textViewStampNumberTitle.setTextColor(NautilusView.color.onFoundation)
        binding.textViewStampNumberTitle.text = NautilusStampRallyUI.config.spotListCheckedStampsText
        binding.textViewStampNumberBase.setTextColor(NautilusView.color.onFoundation)
        // The configured format receives the total checkpoint count, including spots without
        // coordinates, as its only argument.
        binding.textViewStampNumberBase.text = String.format(
            NautilusStampRallyUI.config.spotListTotalStampsFormat,
            navParams.checkPointList.size
        )
        binding.textViewStampNumber.setTextColor(NautilusView.color.focus)
        // Counts only checkInResult == true, so spots whose result is null count as not checked
        // in.
        binding.textViewStampNumber.text = checkedInPoints.size.toString()

        // 自分の位置へのFAB
        binding.fab.setOnClickListener {
            // Uses the default updateCurrentLocation = true, so a successful fix also moves the
            // camera to the user.
            requestUserCurrentLocation()
        }

        // Read once here for the sheet and the map; onItemClick reads the config again on each
        // tap.
        val spotListStyle = NautilusStampRallyUI.config.spotListStyle

        // BottomSheet
        binding.bottomSheet.apply {
            // タッチイベントの透過対策
            this.setOnTouchListener { _, _ -> true }

            // 見た目設定
            val background = GradientDrawable().apply {
                // 16dp converted to pixels for the current display density.
                val radius = 16.toPx(requireContext())
                // setCornerRadii takes four x/y pairs in the order top-left, top-right,
                // bottom-right, bottom-left; only the two top corners are rounded.
                setCornerRadii(
                    floatArrayOf(
                        // 左上， 右上
                        radius, radius, radius, radius,
                        // 右下， 左下
                        0.toFloat(), 0.toFloat(),
                        0.toFloat(), 0.toFloat()
                    )
                )
                setColor(NautilusView.color.foundation)
            }
            // Rounded top corners filled with the foundation color.
            this.background = background
        }
        binding.bottomSheetDivider.setBackgroundColor(NautilusView.color.shadow)
        // Fades from transparent at the top to the shadow color at the bottom, above the sheet's
        // edge.
        binding.bottomSheetShadow.background = GradientDrawable(
            GradientDrawable.Orientation.TOP_BOTTOM,
            intArrayOf(Color.TRANSPARENT, NautilusView.color.shadow)
        )

        // Rounded pill used as the drag handle.
        binding.contentHandleView.background = GradientDrawable().apply {
            cornerRadius = 16.toPx(requireContext())
            setColor(NautilusView.color.onFoundationModestComponent)
        }

        // リスト設定
        val adapter = NautilusStampRallySpotListAdapter(
            ImagingUtil.getImageLoader(requireActivity()),
            navParams.checkPointList,
            this
        )

        binding.recyclerSpotList.adapter = adapter
        // Two spots per row.
        binding.recyclerSpotList.layoutManager = GridLayoutManager(requireActivity(), 2)

        // エラー表示
        binding.listErrorView.title = "エラー"
        binding.listErrorView.message = "スポットの取得に失敗しました。"
        // Shown only when there are no checkpoints at all; the empty list is still attached.
        binding.listErrorView.isVisible = navParams.checkPointList.isEmpty()

        // Must run after layout: peekHeight and expandedOffset are built from measured view
        // heights, which are 0 before the first pass.
        fun apply() { // レイアウト計測後, BottomSheet設定を行う.
            bottomSheetBehavior = BottomSheetBehavior.from(binding.bottomSheet)

            // In list_only mode the handle is hidden and dragging is off, so the sheet stays at
            // the EXPANDED state set below.
            val isListOnly = spotListStyle == SPOT_LIST_STYLE_LIST_ONLY
            if (isListOnly) {
                binding.contentHandle.visibility = View.GONE
                bottomSheetBehavior.setDraggable(false)
            }

            // リストの長さはListViewに依存し,コンテンツサイズに依存しない.
            bottomSheetBehavior.isFitToContents = false
            // 表示可能高さはBottomSheet自体の閉じる/開くボタンの高さ + リスト表示ボタン の高さ + 余白
            bottomSheetBehavior.peekHeight = binding.contentHandle.height + binding.buttonShowList.height + 16
            // The peek height just set is in pixels and the 16 is added as raw pixels, e.g. handle
            // 48 + button 120 + 16 = 184 px. The callback keeps the visible views and the map
            // padding in step with the sheet.
            bottomSheetBehavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    // In list_only mode no map exists, so every visibility and padding change
                    // below is skipped.
                    if (spotListStyle == SPOT_LIST_STYLE_LIST_ONLY) {
                        // List_Onlyの場合はGoogleMapの表示は行わないため何もしない.
                        return
                    }
                    // スクロールビューコンテナの表示制御
                    when (newState) {
                        // Fully open: list shown, divider replaces the shadow, FAB hidden; the map
                        // is covered, so its padding is left alone.
                        BottomSheetBehavior.STATE_EXPANDED -> {
                            onBottomSheetDragging = false
                            binding.spotListContainer.visibility = View.VISIBLE
                            binding.buttonShowList.visibility = View.GONE
                            binding.bottomSheetShadow.visibility = View.GONE
                            binding.bottomSheetDivider.visibility = View.VISIBLE
                            updateFabVisibility(visible = false)
                        }
                        // Half open: list and FAB shown, and the map is repadded so it fills the
                        // uncovered part.
                        BottomSheetBehavior.STATE_HALF_EXPANDED -> {
                            onBottomSheetDragging = false
                            binding.spotListContainer.visibility = View.VISIBLE
                            binding.buttonShowList.visibility = View.GONE
                            binding.bottomSheetShadow.visibility = View.VISIBLE
                            binding.bottomSheetDivider.visibility = View.GONE
                            updateFabVisibility(visible = true)
                            // BottomSheet内の Google Map内の表示範囲変更
                            if (behaviorState == BottomSheetBehavior.STATE_HALF_EXPANDED) {
                                return
                            }
                            behaviorState = BottomSheetBehavior.STATE_HALF_EXPANDED
                            updateGoogleMapPadding()
                        }
                        // Collapsed: only the show-list button stays in the sheet, and the larger
                        // uncovered area gets new padding.
                        BottomSheetBehavior.STATE_COLLAPSED -> {
                            onBottomSheetDragging = false
                            binding.spotListContainer.visibility = View.GONE
                            binding.buttonShowList.visibility = View.VISIBLE
                            binding.bottomSheetShadow.visibility = View.VISIBLE
                            binding.bottomSheetDivider.visibility = View.GONE
                            updateFabVisibility(visible = true)
                            // BottomSheet内の Google Map内の表示範囲変更
                            if (behaviorState == BottomSheetBehavior.STATE_COLLAPSED) {
                                return
                            }
                            behaviorState = BottomSheetBehavior.STATE_COLLAPSED
                            updateGoogleMapPadding()
                        }
                        // Only ends drag tracking; no view changes.
                        BottomSheetBehavior.STATE_HIDDEN -> {
                            onBottomSheetDragging = false
                        }
                        BottomSheetBehavior.STATE_DRAGGING -> {
                            // ドラッグ開始時点のGoogle Mapの表示位置を保持
                            if (!onBottomSheetDragging) {
                                // Remembers where the map pointed before the drag, so that after
                                // settling the camera is recentred on that spot under the new
                                // padding. With no map yet this stores null and the later
                                // moveCamera is skipped.
                                currentLatLng = googleMap?.cameraPosition?.target
                                onBottomSheetDragging = true
                            }
                            binding.spotListContainer.visibility = View.VISIBLE
                            binding.buttonShowList.visibility = View.GONE
                            binding.bottomSheetShadow.visibility = View.VISIBLE
                            binding.bottomSheetDivider.visibility = View.GONE
                            updateFabVisibility(visible = false)
                        }
                        // The drag has ended, so the flag is reset; the next drag captures a fresh
                        // camera target.
                        BottomSheetBehavior.STATE_SETTLING -> {
                            onBottomSheetDragging = false
                            binding.spotListContainer.visibility = View.VISIBLE
                            binding.buttonShowList.visibility = View.GONE
                            binding.bottomSheetShadow.visibility = View.VISIBLE
                            binding.bottomSheetDivider.visibility = View.GONE
                            updateFabVisibility(visible = false)
                        }
                    }
                }

                override fun onSlide(bottomSheet: View, slideOffset: Float) {
                }
            })
            // list_plus_map and unknown styles open half expanded; list_only opens fully expanded.
            bottomSheetBehavior.state = if (spotListStyle == SPOT_LIST_STYLE_LIST_PLUS_MAP)
                BottomSheetBehavior.STATE_HALF_EXPANDED else if (spotListStyle == SPOT_LIST_STYLE_LIST_ONLY)
                BottomSheetBehavior.STATE_EXPANDED else BottomSheetBehavior.STATE_HALF_EXPANDED
            // The expanded sheet stops below the toolbar and stamp counter; the sheet is moved
            // down by that offset, so the matching bottom padding set next keeps its content
            // within the visible part.
            bottomSheetBehavior.expandedOffset = binding.toolbar.height + binding.containerStampNumber.height
            reassignBottomSheetPadding()
        }

        // Defers apply() until the root has a real size.
        fun applyWhenLaidOut() {
            binding.root.also { contentView ->
                contentView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        // width / height が 0 以下になる場合は表示前のため skip
                        if (contentView.measuredWidth <= 0 || contentView.measuredHeight <= 0) return

                        // The listener is removed before apply(), so apply() runs once even though
                        // global layouts keep firing.
                        contentView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        apply()
                    }
                })
            }
        }

        applyWhenLaidOut()

        // Returning here means no map is ever created: googleMap stays null, onMapReady never runs
        // and markerInfoList stays uninitialized.
        if (spotListStyle == SPOT_LIST_STYLE_LIST_ONLY) {
            //　リスト表示のみの場合はマップを表示しない.
            return
        }

        // MapFragment表示
        val latLng = initialSpot
        // Zoom is derived from the screen's shorter side in dp, the latitude and the configured
        // radius.
        val zoomLevel = GoogleMapUtil.calculateZoomLevel(
            getShortSizeWidthDp(),
            latLng.latitude,
            NautilusStampRallyUI.config.spotListMapInitialRadius
        )

        val options = GoogleMapOptions()
        // If building the CameraPosition throws, camera becomes null and the options below omit
        // it, so the map opens at its default view.
        val camera = try {
            CameraPosition(
                latLng,
                zoomLevel,
                0f,
                0f
            )
        } catch (e: Throwable) {
            null // fallback
        }
        fun setupMapOptions(options: GoogleMapOptions) {
            options.mapType(GoogleMap.MAP_TYPE_NORMAL)
                .compassEnabled(false)
                .rotateGesturesEnabled(false)
                .tiltGesturesEnabled(false)
                .zoomControlsEnabled(false)
                .mapToolbarEnabled(false)
                .also { if (camera != null) it.camera(camera) }
        }

        setupMapOptions(options)
        // The new map fragment replaces whatever is in map_container; getMapAsync later calls
        // onMapReady with the map.
        val mapFragment: SupportMapFragment = SupportMapFragment.newInstance(options)
        childFragmentManager
            .beginTransaction()
            .replace(R.id.map_container, mapFragment)
            .commit()
        mapFragment.getMapAsync(this)
    }

    override fun onMapReady(googleMap: GoogleMap) {
        // Stored first because the location callback and marker code read googleMap. The location
        // request that follows only switches the my-location layer and FAB and does not move the
        // camera.
        this.googleMap = googleMap

        // 現在地表示のみ更新し、カメラは移動しない.
        requestUserCurrentLocation(updateCurrentLocation = false)

        // マーカの位置表示設定
        markerInfoList = navParams.checkPointList
            .filter { !(it.latitude == null || it.longitude == null) }
            .map {
                // Visited icon only for checkInResult == true; false and null both get the
                // not-visited icon.
                StampRallySpotMakerInfo(
                    markerOptions = MarkerOptions()
                        .position(LatLng(it.latitude!!, it.longitude!!))
                        .icon(
                            createBitmapDescriptor(
                                when (it.checkInResult) {
                                    true -> R.drawable.ma_stamprally_spot_list_marker_visited
                                    else -> R.drawable.ma_stamprally_spot_list_marker_not_visited
                                }
                            )
                        )
                        .title(it.checkPointName),
                    checkPoint = it
                )
            }

        // カスタマイズ設定
        this.googleMap?.also {
            // Info window content comes from the adapter built from the full checkpoint list.
            it.setInfoWindowAdapter(infoWindowAdapter)
            // InfoWindowに対するタップ
            it.setOnInfoWindowClickListener(this)
            // マーカーに対するタップ
            it.setOnMarkerClickListener(this)
            // Cleared first so a repeated onMapReady does not keep stale markers in the list.
            markerList.clear()
            markerList.addAll(markerInfoList.mapNotNull { info -> it.addMarker(info.markerOptions) })
        }
    }

    /**
     * Matches by name and exact coordinates; if several entries match, the first one's spotId
     * opens the map-intent dialog, shown on the parent fragment manager.
     */
    override fun onInfoWindowClick(marker: Marker) {
        // スポット名と座標で位置を判断する.
        val markerPosition = marker.position
        markerInfoList.firstOrNull {
            it.checkPoint.checkPointName == marker.title &&
                it.checkPoint.latitude == markerPosition.latitude &&
                it.checkPoint.longitude == markerPosition.longitude
        }?.also { stampRallySpotMakerInfo ->
            NautilusStampRallySpotListMapIntentDialogFragment.newInstance(
                stampRallySpotMakerInfo.checkPoint.spotId,
                stampRallySpotMakerInfo.checkPoint.checkPointName,
                markerPosition.latitude,
                markerPosition.longitude
            ).show(parentFragmentManager, "MAP_INTENT_DIALOG")
        }
    }

    /**
     * Matches by coordinates only, so with two spots at the same point the first one is logged.
     */
    override fun onMarkerClick(marker: Marker): Boolean {
        // 座標で判断
        val markerPos = marker.position
        // Only checkpoints with markers are searched, since markerInfoList skips spots without
        // coordinates.
        val matchedSpot = markerInfoList.map { it.checkPoint }
            .firstOrNull {
                with(markerPos) {
                    it.latitude == latitude && it.longitude == longitude
                }
            }
        matchedSpot?.also {
            NautilusAnalytics.sendEvent(
                NautilusBasicAnalyticsEvent.TapStampRallySpotPinInMap(
                    it.spotId,
                    it.checkPointName
                )
            )
        }
        // GoogleMapのデフォルトの振る舞いを維持する.
        return false
    }

    /**
     * When the sheet is fully expanded: list_only opens the map-intent dialog for spots with
     * coordinates and stops, otherwise the sheet drops to half expanded so the map shows. Then
     * every info window is closed, the camera animates to the spot over 300 ms, and the marker at
     * the same coordinates opens its info window.
     */
    override fun onItemClick(spotId: Int) {
        val spotListStyle = NautilusStampRallyUI.config.spotListStyle
        if (bottomSheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED) {
            if (spotListStyle == SPOT_LIST_STYLE_LIST_ONLY) {
                // リスト表示のみの場合は地図アプリ起動ダイアログを表示する.
                navParams.checkPointList.firstOrNull { it.spotId == spotId }?.also { stampRallySpot ->
                    val lat = stampRallySpot.latitude
                    val lng = stampRallySpot.longitude
                    if (lat != null && lng != null) {
                        NautilusStampRallySpotListMapIntentDialogFragment.newInstance(
                            stampRallySpot.spotId,
                            stampRallySpot.checkPointName,
                            lat,
                            lng
                        ).show(parentFragmentManager, "MAP_INTENT_DIALOG")
                    }
                }
                return
            }

            bottomSheetBehavior.state = BottomSheetBehavior.STATE_HALF_EXPANDED
        }
        // Also stops here in list_only mode and before the map is ready, when no markers exist.
        if (!this::markerInfoList.isInitialized) return
        // ひとつも表示されていない場合などもあるが全体に対して一括処理でInfoWindowを隠す.
        markerList.forEach { it.hideInfoWindow() }
        // 選択されたスポットにフォーカス (カメラ移動/InfoWindow表示)
        markerInfoList.firstOrNull {
            // 座標が設定されているスポットのみPinがある
            it.checkPoint.spotId == spotId &&
                !(it.checkPoint.latitude == null || it.checkPoint.longitude == null)
        }?.also { spot ->
            googleMap?.also {
                it.animateCamera(
                    CameraUpdateFactory.newLatLng(LatLng(spot.checkPoint.latitude!!, spot.checkPoint.longitude!!)),
                    300,
                    null,
                )
            }
            markerList.firstOrNull { marker ->
                with(marker.position) {
                    latitude == spot.markerOptions.position.latitude &&
                        longitude == spot.markerOptions.position.longitude
                }
            }?.also { targetMarker ->
                // InfoWindow表示
                targetMarker.showInfoWindow()
            }
        }
    }

    /**
     * Cached in _displayWidthDp for the fragment's lifetime. E.g. 1080x2400 px at density 2.625
     * gives min(411.4, 914.3) = 411.4 dp.
     */
    private fun getShortSizeWidthDp(): Float {
        if (_displayWidthDp == null) {
            val displayPxSize = getDisplayPxSize()
            val shortSizeWidthDp = min(
                displayPxSize.x / resources.displayMetrics.density,
                displayPxSize.y / resources.displayMetrics.density,
            )
            _displayWidthDp = shortSizeWidthDp
        }
        return _displayWidthDp!!
    }
    private var _displayWidthDp: Float? = null

    /**
     * From API 31 the size comes from the current window bounds; older versions read the default
     * display's size.
     */
    private fun getDisplayPxSize(): Point {
        return Point().also {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                val metrics = (requireActivity().getSystemService(AppCompatActivity.WINDOW_SERVICE) as WindowManager).currentWindowMetrics
                val bounds = metrics.bounds
                it.x = abs(bounds.right - bounds.left)
                it.y = abs(bounds.top - bounds.bottom)
            } else
                requireActivity().windowManager.defaultDisplay.getSize(it)
        }
    }

    // BottomSheetに隠れる高さをGoogle MapのPaddingとし、保持している位置へカメラを移動する.
    private fun updateGoogleMapPadding() {
        Plank.d("updateGoogleMapPadding:$currentLatLng")
        // Height of the container hidden by the sheet, e.g. container bottom 2200 and sheet top
        // 1400 give 800 px of bottom padding, so the camera centres within the top 1400 px.
        val padding = abs(binding.container.bottom - binding.bottomSheet.top)
        googleMap?.also { googleMap ->
            googleMap.setPadding(0, 0, 0, padding)
            currentLatLng?.also { latLng ->
                googleMap.moveCamera(
                    CameraUpdateFactory.newLatLng(latLng)
                )
            }
        }
    }

    /**
     * Either location permission counts. requireContext throwing while detached is caught and
     * counts as not granted. The FAB shows only when a provider exists, a permission is granted
     * and visible is true.
     */
    private fun updateFabVisibility(visible: Boolean) {
        isFabVisible = visible
        val isAccessLocationAllowed =
            runCatching { requireContext().checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED }.getOrDefault(
                false
            ) ||
                runCatching { requireContext().checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED }.getOrDefault(
                    false
                )

        binding.fab.visibility = if (NautilusApp.getLocationProvider() != null && isAccessLocationAllowed && visible) View.VISIBLE else View.GONE
    }

    /**
     * Does nothing without a location provider. The failure callback is empty, so failed fixes
     * leave the map and FAB unchanged.
     */
    @SuppressLint("MissingPermission")
    private fun requestUserCurrentLocation(updateCurrentLocation: Boolean = true) {
        if (NautilusApp.getLocationProvider() == null) return
        // ユーザの現在地が分かる場合は補足する.
        NautilusApp.getLocationProvider()?.requestUpdateUserLocation(
            object : NautilusLocationProvider.Callback {
                override fun onSuccessUpdateLocation(location: Location) {
                    // The fix can arrive after the view is destroyed; binding would throw then.
                    if (_binding == null) return
                    val isAccessLocationAllowed =
                        runCatching { requireContext().checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED }.getOrDefault(
                            false
                        ) ||
                            runCatching { requireContext().checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED }.getOrDefault(
                                false
                            )
                    // Turns the my-location layer on or off to match the permission; any throw
                    // from this block ends the callback without moving the camera.
                    try {
                        googleMap?.isMyLocationEnabled = isAccessLocationAllowed
                        if (isAccessLocationAllowed) updateFabVisibility(isFabVisible)
                        if (!isAccessLocationAllowed) return
                    } catch (e: Throwable) {
                        return
                    }
                    // False only for the call from onMapReady, which should not move the camera.
                    if (!updateCurrentLocation) return
                    currentLatLng = LatLng(location.latitude, location.longitude)
                    // Recentres on the user with the current sheet padding.
                    updateGoogleMapPadding()
                }

                override fun onFailureUpdateLocation(cause: Exception?) {
                }
            }
        )
    }

    /**
     * Adds the expanded offset as bottom padding so content is not cut off below the screen; does
     * nothing before apply() has assigned the behavior.
     */
    private fun reassignBottomSheetPadding() {
        if (!this::bottomSheetBehavior.isInitialized) return
        binding.bottomSheet.also { view ->
            view.setPadding(view.paddingLeft, view.paddingTop, view.paddingRight, bottomSheetBehavior.expandedOffset)
        }
    }

    /**
     * Pairs each marker's options with its source checkpoint so taps on map markers can be traced
     * back to a spot.
     */
    data class StampRallySpotMakerInfo(
        val markerOptions: MarkerOptions,
        val checkPoint: CheckPoint
    )
}
