/*
 * Shows one shop's details and closes itself when loading fails. When the view is created, it
 * reads a shop id and/or client shop code from the arguments and asks the activity-scoped
 * ShopDetailViewModel to fetch that shop. It then watches three flows: the shop detail rebuilds
 * the content, the request result can open an error or confirmation dialog, and the loading flag
 * toggles a spinner. Each rebuild clears shopContainer and appends sections in the order
 * NautilusShop.getDetailVisibleItems() returns, skipping sections whose data is missing. The map
 * section keeps its container, route button and marker flag in fields, and onMapReady later reads
 * them to add the marker, a touch overlay for analytics and the visible route button.
 */
package com.seldedex.ma2.shop.view

import android.annotation.SuppressLint
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.util.Linkify
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.annotation.MainThread
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import coil.ImageLoader
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.GoogleMapOptions
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.MarkerOptions
import com.seldedex.ma2.analytics.NautilusAnalytics
import com.seldedex.ma2.analytics.NautilusBasicAnalyticsEvent
import com.seldedex.ma2.core.NautilusApp
import com.seldedex.ma2.core.NautilusIllegalStateException
import com.seldedex.ma2.core.NautilusUninitializedException
import com.seldedex.ma2.shop.NautilusShop
import com.seldedex.ma2.shop.R
import com.seldedex.ma2.shop.databinding.FragmentNautilusShopDetailBinding
import com.seldedex.ma2.shop.databinding.ViewShopDetailExternalLinkBinding
import com.seldedex.ma2.shop.databinding.ViewShopDetailImageContainerMultipleBinding
import com.seldedex.ma2.shop.databinding.ViewShopDetailImageContainerSingleBinding
import com.seldedex.ma2.shop.databinding.ViewShopDetailInformationBinding
import com.seldedex.ma2.shop.databinding.ViewShopDetailMapContainerBinding
import com.seldedex.ma2.shop.databinding.ViewShopDetailNameMultipleImageBinding
import com.seldedex.ma2.shop.databinding.ViewShopDetailNameSingleImageBinding
import com.seldedex.ma2.shop.databinding.ViewShopDetailTagContainerBinding
import com.seldedex.ma2.shop.viewmodel.ShopDetailViewModel
import com.seldedex.ma2.tools.logging.Plank
import com.seldedex.ma2.util.imaging.ImagingUtil
import com.seldedex.ma2.util.map.GoogleMapUtil
import com.seldedex.ma2.view.NautilusErrorDialogFragment
import com.seldedex.ma2.view.NautilusView
import com.seldedex.ma2.view.NautilusWithPushIdConfirmDialogFragment
import com.seldedex.ma2.view.NautilusWithPushIdConfirmDialogResult
import com.seldedex.ma2.view.buildNautilusErrorDialogFragment
import com.seldedex.ma2.view.browser.NautilusWebHelper
import com.seldedex.ma2.view.browser.URLBrowseType
import com.seldedex.ma2.view.config.NautilusColor
import com.seldedex.ma2.view.ktx.ActivityUtils
import com.squareup.moshi.JsonDataException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/** 店舗詳細画面クラス */
open class NautilusShopDetailFragment : Fragment(), NautilusShopDetailFragmentInterface, OnMapReadyCallback {

    /**
     * Parsed on first access rather than at construction, because arguments are only attached
     * after the instance exists; requireArguments throws if the fragment was created without a
     * bundle, so instances should come from newInstance(bundle).
     */
    private val navParams: NautilusShopDetailNavParams by lazy {
        NautilusShopDetailNavParams.parse(requireArguments())
    }

    /**
     * Scoped to the host activity, so the fetched shop, request result and favorite state are
     * shared with that activity and survive a recreation of this fragment's view.
     */
    internal val viewModel: ShopDetailViewModel by activityViewModels()

    /**
     * Valid only between onCreateView and onDestroyView, where _binding is non-null; outside that
     * window the `!!` throws.
     */
    protected val binding get() = _binding!!
    private var _binding: FragmentNautilusShopDetailBinding? = null

    /**
     * Built once from the activity on first use and shared by the image adapters and the tag grid,
     * so all shop images go through one loader.
     */
    private val imageLoader: ImageLoader by lazy {
        ImagingUtil.getImageLoader(requireActivity())
    }

    /**
     * Set to true after every render of a non-null shop and never reset in this class.
     */
    internal var didViewShown = false
    /**
     * Stored by onMapReady; addShopMarker returns early while this is still null.
     */
    private var googleMap: GoogleMap? = null

    /**
     * Assigned only by showShopMap; onMapReady, through sendTapMapAppEvent, adds its overlay here,
     * so the map callback must follow a showShopMap call, which getMapAsync at the end of
     * showShopMap ensures.
     */
    private lateinit var mapContainerParent: ConstraintLayout
    private var mapContainerLayout: FrameLayout? = null
    /**
     * Assigned only by showShopMap, like mapContainerParent; onMapReady makes it visible once a
     * map exists.
     */
    private lateinit var mapRouteButton: Button

    /**
     * Limits the shop marker to one per map; showShopMap clears it for every newly built map and
     * addShopMarker sets it after adding the marker.
     */
    private var shopMarkerAdded = false
    /**
     * Held so onResume can cancel the previous collector before launching a new one.
     */
    private var showStoreDetailJob: Job? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager attaches the returned root itself.
        _binding = FragmentNautilusShopDetailBinding.inflate(inflater, container, false)
        return binding.root
    }

    @SuppressLint("FragmentLiveDataObserve")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.root.setBackgroundColor(NautilusView.color.foundation)
        // A safe cast: on a host that is not an AppCompatActivity this is null and the toolbar
        // gets no back arrow or navigation listener.
        val activity = requireActivity() as? AppCompatActivity
        binding.toolbar.apply {
            title = NautilusShop.getDetailScreenTitle()
            setBackgroundColor(NautilusView.color.topBar)
            setTitleTextColor(NautilusView.color.onTopBar)
            // The back arrow appears only when ActivityUtils.canGoBack allows it, and its click
            // delegates to the activity's onSupportNavigateUp.
            if (activity != null && ActivityUtils.canGoBack(activity)) {
                navigationIcon = NautilusColor.getNavigationBackArrowDrawable(resources)
                setNavigationOnClickListener { activity.onSupportNavigateUp() }
            }
        }

        // 表示する情報の取得
        val shopId: Int? = navParams.shopId
        // Either identifier may be null; both are passed unchanged to fetchShopDetail at the end
        // of this method.
        val clientShopCode: String? = navParams.clientShopCode
        // GoogleMap表示のための調整
        binding.root.afterMeasured {
            val viewWidthDp = binding.root.width / resources.displayMetrics.density
            // Collection pauses while the view is below STARTED and restarts when it returns
            // there; each emission rebuilds the whole container through showShopDetail.
            viewModel.shopDetail.flowWithLifecycle(
                viewLifecycleOwner.lifecycle,
                Lifecycle.State.STARTED
            ).onEach { shopDetail ->
                val shop = shopDetail?.first ?: return@onEach
                showShopDetail(shop, shopDetail.second, viewWidthDp)
                didViewShown = true
            }.launchIn(viewLifecycleOwner.lifecycleScope)
        }

        // The container is white while the root uses the foundation color, so any area the
        // sections don't cover shows the root color only outside the container.
        binding.shopContainer.setBackgroundColor(Color.WHITE)

        viewModel.requestResult.flowWithLifecycle(
            viewLifecycleOwner.lifecycle,
            Lifecycle.State.STARTED
        ).onEach { requestResult ->
            Plank.dd("requestSucceeded:$requestResult")
            // A null result means no request has finished yet and is ignored; only a failed result
            // reaches the error-type branches below.
            if (requestResult != null && !requestResult.result) {
                // The error's type decides the dialog: uninitialized feature, unavailable (illegal
                // state), JSON data error, or any other failure with the generic load-error text.
                when (requestResult.error) {
                    is NautilusUninitializedException -> {
                        buildNautilusErrorDialogFragment(
                            ShopDetailErrorDialogFragment(),
                            getString(com.seldedex.ma2.core.R.string.ma_feature_uninitialized_error_title),
                            getString(com.seldedex.ma2.core.R.string.ma_feature_uninitialized_error_message),
                            NautilusShop.getConfig().detailErrorDialogCloseButtonText
                        ).show(parentFragmentManager, "FETCH_SHOP_ERROR_UNINITIALIZED")
                    }
                    is NautilusIllegalStateException -> {
                        buildNautilusErrorDialogFragment(
                            ShopDetailErrorDialogFragment(),
                            getString(com.seldedex.ma2.core.R.string.ma_feature_unavailable_error_title),
                            getString(com.seldedex.ma2.core.R.string.ma_feature_unavailable_error_message),
                            NautilusShop.getConfig().detailErrorDialogCloseButtonText
                        ).show(parentFragmentManager, "FETCH_SHOP_ERROR_RESTRICTED")
                    }
                    is JsonDataException -> {
                        // A missing push id becomes 0, which rules out the confirmation path below
                        // because it needs a positive id.
                        val pushId = navParams.pushId ?: 0
                        val dialog = when {
                            // Only a JSON error whose message mentions shop_id, on a screen opened
                            // with a positive push id, asks whether to delete that notification
                            // history; every other JSON error shows the generic load-error dialog.
                            requestResult.error.message?.contains("shop_id") == true && pushId > 0 -> {
                                // Registered on childFragmentManager with the view lifecycle as
                                // owner, so it only receives results while the view exists and
                                // only from dialogs shown on childFragmentManager under the key
                                // "confirmResult".
                                childFragmentManager.setFragmentResultListener(
                                    "confirmResult",
                                    viewLifecycleOwner
                                ) { _, bundle ->
                                    val dialogResult = NautilusWithPushIdConfirmDialogResult.parse(bundle)
                                    // The push id comes from the result bundle, not from
                                    // navParams; it is handed to NautilusApp only when the user
                                    // confirmed.
                                    if (dialogResult.confirmResult) {
                                        NautilusApp.setDeletePushId(dialogResult.pushId)
                                    }

                                    // Whatever the choice, the screen then closes: a
                                    // NautilusShopDetailActivity host is finished, any other host
                                    // pops the parent back stack.
                                    requireActivity().let {
                                        if (it is NautilusShopDetailActivity) it.finish()
                                        else parentFragmentManager.popBackStack()
                                    }
                                }

                                NautilusWithPushIdConfirmDialogFragment.newInstance(
                                    NautilusShop.getConfig().detailDeleteNotificationHistoryConfirmText,
                                    pushId
                                )
                            }
                            else -> {
                                buildNautilusErrorDialogFragment(
                                    ShopDetailErrorDialogFragment(),
                                    NautilusShop.getConfig().detailErrorDialogTitle,
                                    NautilusShop.getConfig().detailErrorDialogLoadErrorMessage,
                                    NautilusShop.getConfig().detailErrorDialogCloseButtonText
                                )
                            }
                        }

                        // Error dialogs go on parentFragmentManager, while the confirmation dialog
                        // goes on childFragmentManager, the manager the "confirmResult" listener
                        // above is registered on.
                        dialog.show(if (dialog is ShopDetailErrorDialogFragment) parentFragmentManager else childFragmentManager, "FETCH_SHOP_ERROR")
                    }
                    else -> {
                        buildNautilusErrorDialogFragment(
                            ShopDetailErrorDialogFragment(),
                            NautilusShop.getConfig().detailErrorDialogTitle,
                            NautilusShop.getConfig().detailErrorDialogLoadErrorMessage,
                            NautilusShop.getConfig().detailErrorDialogCloseButtonText
                        ).show(parentFragmentManager, "FETCH_SHOP_ERROR")
                    }
                }
            } else if (requestResult != null && requestResult.result && viewModel.shopDetail.value == null) {
                buildNautilusErrorDialogFragment(
                    ShopDetailErrorDialogFragment(),
                    NautilusShop.getConfig().detailErrorDialogTitle,
                    NautilusShop.getConfig().detailErrorDialogNoContentMessage,
                    NautilusShop.getConfig().detailErrorDialogCloseButtonText
                ).show(parentFragmentManager, "FETCH_SHOP_ERROR")
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        viewModel.loading.flowWithLifecycle(
            viewLifecycleOwner.lifecycle,
            Lifecycle.State.STARTED
        ).onEach { loading ->
            Plank.dd("loading:$loading")
            // The loading overlay is shown only while the flag is true and removed from layout
            // otherwise.
            binding.loadingView.visibility = if (loading) View.VISIBLE else View.GONE
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        // Runs on every view creation, so returning to this fragment from the back stack fetches
        // the shop again.
        viewModel.fetchShopDetail(shopId, clientShopCode)
    }

    override fun onResume() {
        super.onResume()
        // The show-store-detail analytics event is sent for each shop the flow emits while the
        // view is resumed.
        showStoreDetailJob?.cancel()
        // The job from an earlier onResume stays alive across a pause, since only its inner
        // collection is suspended; cancelling it above keeps one collector, otherwise each resume
        // would add another and send the event several times per emission.
        showStoreDetailJob = viewModel.shopDetail.flowWithLifecycle(
            viewLifecycleOwner.lifecycle,
            Lifecycle.State.RESUMED
        ).onEach { shopDetail ->
            shopDetail?.first?.let { shop -> sendShowStoreDetailEvent(shop) }
        }.launchIn(viewLifecycleOwner.lifecycleScope)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding after the view is destroyed; any later use of binding throws.
        _binding = null
    }

    /**
     * Runs after showShopMap's getMapAsync, so mapContainerParent and mapRouteButton are already
     * set; the map is stored first because addShopMarker returns early without it.
     */
    override fun onMapReady(googleMap: GoogleMap) {
        this.googleMap = googleMap
        addShopMarker()
        sendTapMapAppEvent()
        mapRouteButton.visibility = View.VISIBLE
    }


    /**
     * Safe to call repeatedly: each call empties the container, so a second emission or a restart
     * replaces all sections rather than appending to them.
     */
    @MainThread
    override fun showShopDetail(shop: ShopForView, tagList: List<ShopSearchTagForView>, viewWidthDp: Float) {

        // 第１回目の実行時はビューを削除する必要がないが、２回目以降は一度全てのViewを削除してから新しく構築する
        binding.shopContainer.removeAllViews()

        // 各情報を画面に設定する
        NautilusShop.getDetailVisibleItems().forEach { item ->
            when (item) {
                // Sections appear in the order of the configured item list and only if listed;
                // every handler gets the same arguments, though most use only the shop, and an
                // unmatched item adds nothing.
                ShopDetailItem.SHOP_MAP -> showShopMap(shop, tagList,viewWidthDp)
                ShopDetailItem.SHOP_NAME -> showShopName(shop, tagList, viewWidthDp)
                ShopDetailItem.SHOP_IMAGE -> showShopImages(shop, tagList, viewWidthDp)
                ShopDetailItem.SHOP_LINK -> showShopLinks(shop, tagList, viewWidthDp)
                ShopDetailItem.BUSINESS_HOUR -> showShopBusinessHour(shop, tagList, viewWidthDp)
                ShopDetailItem.HOLIDAY -> showShopHoliday(shop, tagList, viewWidthDp)
                ShopDetailItem.BUDGET_FOR_DAYTIME -> showShopBudgetForDaytime(shop, tagList, viewWidthDp)
                ShopDetailItem.BUDGET_FOR_NIGHTTIME -> showShopBudgetForNighttime(shop, tagList, viewWidthDp)
                ShopDetailItem.AVERAGE_BUDGET -> showShopAverageBudget(shop, tagList, viewWidthDp)
                ShopDetailItem.APPEAL -> showShopAppeal(shop, tagList, viewWidthDp)
                ShopDetailItem.ADS_MESSAGE-> showShopAdsMessage(shop, tagList, viewWidthDp)
                ShopDetailItem.SHOP_ADDRESS -> showShopAddress(shop, tagList, viewWidthDp)
                ShopDetailItem.SHOP_TEL -> showShopTelephone(shop, tagList, viewWidthDp)
                ShopDetailItem.BUSINESS_NAME -> showShopBusiness(shop, tagList, viewWidthDp)
                ShopDetailItem.ACCESS -> showShopAccess(shop, tagList, viewWidthDp)
                ShopDetailItem.EMERGENCY_NOTIFICATION -> showShopEmergencyNotification(shop, tagList, viewWidthDp)
                ShopDetailItem.DISTANCE -> showShopDistance(shop, tagList, viewWidthDp)
                ShopDetailItem.SHOP_TAGS -> showShopTags(shop, tagList, viewWidthDp)
                else -> { }
            }
        }
    }

    @MainThread
    override fun showShopMap(shop: ShopForView, tagList: List<ShopSearchTagForView>, viewWidthDp: Float) {

        // Inflated against shopContainer only to get matching layout params; it is attached a few
        // lines below with addView.
        val mapContainerBinding = ViewShopDetailMapContainerBinding.inflate(
            layoutInflater,
            binding.shopContainer,
            false
        )
        mapContainerBinding.also { binding ->
            mapContainerParent = binding.root
            mapContainerLayout = binding.viewMapContainer

            // The button's text comes from config; it is made visible in onMapReady, once a map
            // exists.
            mapRouteButton = binding.buttonShowRoute.apply {
                text = NautilusShop.getConfig().detailMapOpenMapAppButtonTitle
                setOnClickListener {
                    // A tap sends a map-app analytics event and then opens navigation to the shop.
                    NautilusAnalytics.sendEvent(NautilusBasicAnalyticsEvent.TapMapApp(shop.shopId, shop.shopName))

                    val shopLatLng = shop.shopLatLng
                    // Builds a navigation URI from the shop's coordinates, e.g. latitude 35.68 and
                    // longitude 139.76 give "google.navigation:q=35.68,139.76&mode=w", where
                    // mode=w asks for walking directions.
                    val gmmIntentUri = Uri.parse("google.navigation:q=${shopLatLng.latitude},${shopLatLng.longitude}&mode=w")
                    val mapIntent = Intent(Intent.ACTION_VIEW, gmmIntentUri).apply {
                        // Restricting the intent to the Google Maps package means no other app is
                        // offered to handle it.
                        setPackage("com.google.android.apps.maps")
                    }
                    startActivity(mapIntent)
                }
            }
        }

        // The height is derived from the container's current pixel width at a 8:15 ratio, e.g.
        // 1080 px wide gives 1080 * 8 / 15 = 576 px high; integer division drops any fraction.
        binding.shopContainer.addView(mapContainerParent)
        mapContainerParent.layoutParams.also { params ->
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            // 幅に対して8:15の比率の高さにする
            params.height = binding.shopContainer.width * 8 / 15
        }.let { mapContainerParent.layoutParams = it }

        mapContainerParent.apply {
            // A fresh view id is required because the map fragment is placed with replace() into a
            // container identified by id, and each rebuild creates a new container.
            id = View.generateViewId()
            tag = "mapContainer"
        }

        // Zoom depends on the view width in dp, the shop's latitude and the configured map radius.
        val zoomLevel = GoogleMapUtil.calculateZoomLevel(viewWidthDp, shop.shopLatLng.latitude, NautilusShop.getDetailMapRadius())
        // Lite mode with every gesture, control and toolbar off makes the map a static,
        // non-interactive picture of the shop's area.
        val options = GoogleMapOptions().mapType(GoogleMap.MAP_TYPE_NORMAL)
            .compassEnabled(false)
            .rotateGesturesEnabled(false)
            .scrollGesturesEnabled(false)
            .tiltGesturesEnabled(false)
            .zoomControlsEnabled(false)
            .zoomGesturesEnabled(false)
            .liteMode(true)
            .mapToolbarEnabled(false)
        // If building the camera position throws, the error is logged and the options keep no
        // camera, so the map opens without one.
        runCatching {
            CameraPosition(shop.shopLatLng, zoomLevel, 0f, 0f)
        }.onSuccess {
            options.camera(it)
        }.onFailure {
            Plank.de(it)
        }

        val mapFragment = SupportMapFragment.newInstance(options)
        // The commit is asynchronous; the map fragment is attached to the new container on a later
        // frame.
        childFragmentManager.beginTransaction()
            .replace(mapContainerParent.id, mapFragment)
            .commit()
        // Cleared for every new map so that its onMapReady adds a marker again.
        shopMarkerAdded = false

        // This fragment is the callback, so onMapReady runs once the map is ready.
        mapFragment.getMapAsync(this)
    }

    @MainThread
    override fun showShopName(shop: ShopForView, tagList: List<ShopSearchTagForView>, viewWidthDp: Float) {

        // Exactly one image selects the single-image name layout, which has no address because the
        // single image view shows it; no images, a null list or several images select the layout
        // that shows the address with the name.
        val view = when (getImagePathList(shop)?.size) {
            1 -> createShopNameViewForSingleImage(shop.shopName, shop.flagFavorite)
            else -> createShopNameViewForMultipleImage(shop.shopName, shop.address, shop.flagFavorite)
        }

        binding.shopContainer.addView(view)
    }

    @MainThread
    override fun showShopImages(shop: ShopForView, tagList: List<ShopSearchTagForView>, viewWidthDp: Float) {

        // A null list and an empty list both add nothing, matching the name section's choice of
        // the multiple-image layout in those cases.
        val imagePathList = getImagePathList(shop) ?: return

        val view = when (imagePathList.size) {
            0 -> return
            1 -> createShopSingleImageView(imagePathList.first(), shop.address)
            else -> createShopMultipleImageView(imagePathList)
        }

        binding.shopContainer.addView(view)
    }

    @MainThread
    override fun showShopLinks(shop: ShopForView, tagList: List<ShopSearchTagForView>, viewWidthDp: Float) {

        // Links are ordered by sortNo; a null or empty list adds neither the divider nor the link
        // group.
        val externalLinkList = shop.shopExternalLinkList?.sortedBy { it.sortNo } ?: return
        if (externalLinkList.isEmpty()) return

        addDividerView()
        addShopExternalLinkViewGroup(externalLinkList, shop)
    }

    @MainThread
    override fun showShopBusinessHour(shop: ShopForView, tagList: List<ShopSearchTagForView>, viewWidthDp: Float) {

        val openTime = shop.openTime
        // Missing or blank text drops the whole section, including the divider that would precede
        // it; the other text sections below follow this same rule.
        if (openTime.isNullOrBlank()) return

        val view = createShopDetailInformationView(
            shopDetailItem = ShopDetailItem.BUSINESS_HOUR,
            title = NautilusShop.getDetailBusinessHourHeaderText(),
            content = openTime
        )

        addShopDetailItemViewWithUpperDivider(view)
    }

    @MainThread
    override fun showShopHoliday(shop: ShopForView, tagList: List<ShopSearchTagForView>, viewWidthDp: Float) {

        val holiday = shop.holiday
        if (holiday.isNullOrBlank()) return

        val view = createShopDetailInformationView(
            shopDetailItem = ShopDetailItem.HOLIDAY,
            title = NautilusShop.getDetailHolidayHeaderText(),
            content = holiday
        )

        addShopDetailItemViewWithUpperDivider(view)
    }

    @MainThread
    override fun showShopBudgetForDaytime(shop: ShopForView, tagList: List<ShopSearchTagForView>, viewWidthDp: Float) {

        // averageBudget1 is the field shown as the daytime budget.
        val averageBudget1 = shop.averageBudget1
        if (averageBudget1.isNullOrBlank()) return

        val view = createShopDetailInformationView(
            shopDetailItem = ShopDetailItem.BUDGET_FOR_DAYTIME,
            title = NautilusShop.getDetailAverageBudgetForDaytimeHeaderText(),
            content = averageBudget1
        )

        addShopDetailItemViewWithUpperDivider(view)
    }

    @MainThread
    override fun showShopBudgetForNighttime(shop: ShopForView, tagList: List<ShopSearchTagForView>, viewWidthDp: Float) {

        // averageBudget2 is the field shown as the nighttime budget.
        val averageBudget2 = shop.averageBudget2
        if (averageBudget2.isNullOrBlank()) return

        val view = createShopDetailInformationView(
            shopDetailItem = ShopDetailItem.BUDGET_FOR_NIGHTTIME,
            title = NautilusShop.getDetailAverageBudgetForNighttimeHeaderText(),
            content = averageBudget2
        )

        addShopDetailItemViewWithUpperDivider(view)
    }

    @MainThread
    override fun showShopAverageBudget(shop: ShopForView, tagList: List<ShopSearchTagForView>, viewWidthDp: Float) {

        val averageBudgetDisplay = shop.averageBudgetDisplay
        if (averageBudgetDisplay.isNullOrBlank()) return

        val view = createShopDetailInformationView(
            shopDetailItem = ShopDetailItem.AVERAGE_BUDGET,
            title = NautilusShop.getDetailAverageBudgetHeaderText(),
            content = averageBudgetDisplay
        )

        addShopDetailItemViewWithUpperDivider(view)
    }

    @MainThread
    override fun showShopAppeal(shop: ShopForView, tagList: List<ShopSearchTagForView>, viewWidthDp: Float) {

        val shopAppeal = shop.shopAppeal
        if (shopAppeal.isNullOrBlank()) return

        val view = createShopDetailInformationView(
            shopDetailItem = ShopDetailItem.APPEAL,
            title = NautilusShop.getDetailShopAppealHeaderText(),
            content = shopAppeal
        )

        addShopDetailItemViewWithUpperDivider(view)
    }

    @MainThread
    override fun showShopAdsMessage(shop: ShopForView, tagList: List<ShopSearchTagForView>, viewWidthDp: Float) {

        // The shop's copy field supplies the ads message text.
        val copy = shop.copy
        if (copy.isNullOrBlank()) return

        val view = createShopDetailInformationView(
            shopDetailItem = ShopDetailItem.ADS_MESSAGE,
            title = NautilusShop.getDetailShopAdsMessageHeaderText(),
            content = copy
        )

        addShopDetailItemViewWithUpperDivider(view)
    }

    @MainThread
    override fun showShopAddress(shop: ShopForView, tagList: List<ShopSearchTagForView>, viewWidthDp: Float) {

        val address = shop.address
        if (address.isNullOrBlank()) return

        val view = createShopDetailInformationView(
            shopDetailItem = ShopDetailItem.SHOP_ADDRESS,
            title = NautilusShop.getDetailShopAddressHeaderText(),
            content = address
        )

        addShopDetailItemViewWithUpperDivider(view)
    }

    @MainThread
    override fun showShopTelephone(shop: ShopForView, tagList: List<ShopSearchTagForView>, viewWidthDp: Float) {

        val tel = shop.tel
        if (tel.isNullOrBlank()) return

        // The telephone section uses its own view builder so the number becomes a tappable link;
        // the shop is passed along only for the tap analytics event.
        createShopTelephoneView(
            title = NautilusShop.getDetailShopTelephoneHeaderText(),
            content = tel,
            shop
        ).let { view ->
            addShopDetailItemViewWithUpperDivider(view)
        }
    }

    @MainThread
    override fun showShopBusiness(shop: ShopForView, tagList: List<ShopSearchTagForView>, viewWidthDp: Float) {

        val businessName = shop.businessName
        if (businessName.isNullOrBlank()) return

        val view = createShopDetailInformationView(
            shopDetailItem = ShopDetailItem.BUSINESS_NAME,
            title = NautilusShop.getDetailShopBusinessHeaderText(),
            content = businessName
        )

        addShopDetailItemViewWithUpperDivider(view)
    }

    @MainThread
    override fun showShopAccess(shop: ShopForView, tagList: List<ShopSearchTagForView>, viewWidthDp: Float) {

        // mobileAccess is the field shown as the access section.
        val mobileAccess = shop.mobileAccess
        if (mobileAccess.isNullOrBlank()) return

        val view = createShopDetailInformationView(
            shopDetailItem = ShopDetailItem.ACCESS,
            title = NautilusShop.getDetailShopAccessHeaderText(),
            content = mobileAccess
        )

        addShopDetailItemViewWithUpperDivider(view)
    }

    @MainThread
    override fun showShopEmergencyNotification(shop: ShopForView, tagList: List<ShopSearchTagForView>, viewWidthDp: Float) {

        val emergencyNotification = shop.emergencyNotification
        if (emergencyNotification.isNullOrBlank()) return

        val view = createShopDetailInformationView(
            shopDetailItem = ShopDetailItem.EMERGENCY_NOTIFICATION,
            title = NautilusShop.getDetailShopEmergencyNotificationHeaderText(),
            content = emergencyNotification
        )

        addShopDetailItemViewWithUpperDivider(view)
    }

    @MainThread
    override fun showShopDistance(shop: ShopForView, tagList: List<ShopSearchTagForView>, viewWidthDp: Float) {

        // The raw distance is formatted first; a null distance, or a formatted result that is
        // blank, omits the section.
        val distance: String? = shop.distance?.let { NautilusShopTextUtil.formatDistance(it) }
        if (distance.isNullOrBlank()) return

        val view = createShopDetailInformationView(
            shopDetailItem = ShopDetailItem.DISTANCE,
            title = NautilusShop.getDetailShopDistanceHeaderText(),
            content = distance
        )

        addShopDetailItemViewWithUpperDivider(view)
    }

    @MainThread
    override fun showShopTags(shop: ShopForView, tagList: List<ShopSearchTagForView>, viewWidthDp: Float) {

        // Groups the shop's tags under their parent tags; e.g. with tags A(id 1, parent 1), B(id
        // 2, parent 1), D(id 4, parent 4) and shop ids [2, 4], the parent ids are [1, 4], A gets
        // children [B], and D gets none because a tag whose parent is itself is not a child, so
        // only A's group is shown.
        val shopSearchTagIdList = shop.shopSearchTagIdList ?: return

        // 親タグのリスト
        val parentTagIds: List<Int> = shopSearchTagIdList
            // 店舗の持つタグIDごとに、タグ一覧から一致するタグを選択
            .mapNotNull { id -> tagList.find { tag -> tag.tagId == id } }
            // 親タグIDのみ取り出して重複を排除する
            .map { it.parentTagId }
            .distinct()

        // 親タグを取り出す
        val parentTags: MutableList<ShopSearchTagForView> = mutableListOf()
        // Parent ids with no matching tag in tagList are dropped, and so are their children.
        for (parentId in parentTagIds) {
            tagList.find { it.tagId == parentId }?.let {
                parentTags.add(it)
            }
        }

        // 親タグをソートし、親タグごとに処理を行う
        for (parent in parentTags.sortedBy { it.sortNo }) {
            // この親タグを持っており、parentTagIdが異なる（親タグでは無いもの）タグ一覧
            val children: List<ShopSearchTagForView> = tagList
                .filter {
                    // A child must belong to the shop, must not be its own parent, and must name
                    // this parent; a shop holding only a parent tag therefore shows nothing for
                    // it.
                    shopSearchTagIdList.contains(it.tagId) &&
                            it.parentTagId != it.tagId &&
                            it.parentTagId == parent.tagId
                }
                // これを子タグと定義する
                // 子タグをそれぞれソートする
                .sortedBy { it.sortNo }

            // Parents without any selected child produce no header.
            if (children.isEmpty()) continue

            // Tag groups are added without dividers, each as a header plus grid.
            val tagView = createShopDetailTagView(parent, children, viewWidthDp)
            binding.shopContainer.addView(tagView)
        }
    }

    @MainThread
    protected open fun addShopDetailItemViewWithUpperDivider(view: View) {
        // The divider always goes above the item, so every text section, including the first one
        // after the name and images, is separated from what precedes it.
        addDividerView()
        binding.shopContainer.addView(view)
    }

    @MainThread
    /** 店舗詳細画面の各情報項目間に挟むための境界線Viewを生成する */
    protected open fun addDividerView() {
        // A full-width strip whose height comes from the divider dimension resource and whose
        // color is the thin separator color.
        binding.shopContainer.addView(
            FrameLayout(requireContext()).apply {
                layoutParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    resources.getDimensionPixelSize(R.dimen.ma_shop_detail_divider_height)
                )
                setBackgroundColor(NautilusView.color.onFoundationModestSeparateThin)
            }
        )
    }

    @MainThread
    protected open fun createShopSingleImageView(imagePath: String, address: String?): View {
        val singleImage = ViewShopDetailImageContainerSingleBinding.inflate(
            layoutInflater,
            binding.shopContainer,
            false
        )
        singleImage.apply {
            root.setBackgroundColor(NautilusView.color.foundation)
            addressText.apply {
                setTextColor(NautilusView.color.onFoundation)
                // A non-null address is shown even when empty; only null hides the line.
                if (address != null) {
                    visibility = View.VISIBLE
                    text = address
                } else {
                    visibility = View.GONE
                }
            }
            recycler.also {
                // A horizontal list holding the single path, the same scrolling setup as the
                // multiple-image view.
                it.adapter = NautilusShopDetailSingleImageListAdapter(imageLoader, imagePath)
                it.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
            }
        }

        return singleImage.root
    }

    @MainThread
    protected open fun createShopMultipleImageView(imagePathList: List<String>): View {
        val multipleImage = ViewShopDetailImageContainerMultipleBinding.inflate(
            layoutInflater,
            binding.shopContainer,
            false
        )
        multipleImage.apply {
            root.setBackgroundColor(NautilusView.color.foundation)
            recycler.also {
                // All paths go into one horizontal list in the sorted order produced by
                // getImagePathList.
                it.adapter = NautilusShopDetailMultipleImageListAdapter(imageLoader, imagePathList)
                it.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
            }
        }

        return multipleImage.root
    }

    protected open fun CheckBox.prepareFavoriteCheckbox(initialFavoriteState: Boolean?) {
        // With favorites disabled in config the checkbox is hidden and gets no drawable, state or
        // listener.
        val useFavorite = NautilusShop.getConfig().useFavorite

        visibility = if (useFavorite) {
            View.VISIBLE
        } else {
            View.GONE
        }

        if (visibility == View.VISIBLE) {
            // The drawable pairs the remove and add favorite images by resource name and id for
            // the checked and unchecked states.
            buttonDrawable = ImagingUtil.createCheckboxStateListDrawable(
                context,
                R.drawable::class.java,
                "ma_shop_detail_remove_favorite_button",
                R.drawable.ma_shop_detail_remove_favorite_button,
                "ma_shop_detail_add_favorite_button",
                R.drawable.ma_shop_detail_add_favorite_button
            )

            // A null favorite flag counts as not a favorite; the state is set before the listener
            // is attached so this initial value does not send a request.
            isChecked = initialFavoriteState ?: false

            // The checkbox is disabled while a favorite request is in flight; this collector runs
            // until the view's lifecycle scope ends.
            viewModel.sendingFavoriteRequest.onEach { sending -> isEnabled = !sending }
                .launchIn(viewLifecycleOwner.lifecycleScope)

            setOnCheckedChangeListener { _, isChecked: Boolean ->
                sendTapFavoriteStoreActionEvent(isChecked)

                // Every toggle marks the activity result as RESULT_FIRST_USER before the request
                // is sent.
                requireActivity().setResult(Activity.RESULT_FIRST_USER)
                when (isChecked) {
                    // Checked adds the favorite and unchecked removes it; the ViewModel works on
                    // its own current shop, as no id is passed.
                    true -> viewModel.sendAddFavoriteShopRequest()
                    false -> viewModel.sendDeleteFavoriteShopRequest()
                }
            }
        }
    }

    @MainThread
    protected open fun addShopMarker() {
        // This flag is cleared whenever a new map is built. After the first marker on a map,
        // later onMapReady calls add none.
        if (shopMarkerAdded) return

        // Needs both a loaded shop and a ready map; if either is missing it returns without
        // setting the flag, so a later call can still add the marker.
        val shop = viewModel.shopDetail.value?.first ?: return
        val googleMap = googleMap ?: return

        Plank.dd("addShopMarker")
        googleMap.addMarker(
            MarkerOptions().position(shop.shopLatLng)
                .icon(createShopPinImageBitmapDescriptor(shop))
        )
        shopMarkerAdded = true
    }

    /**
     * Images are ordered by sortNo and entries with a null path are dropped; a null image list
     * yields null rather than an empty list.
     */
    protected fun getImagePathList(shop: ShopForView): List<String>? = shop.shopImageList
        ?.sortedBy { it.sortNo }
        ?.mapNotNull { it.imagePath }

    protected open fun createShopNameViewForSingleImage(shopName: String?, favoriteFlag: Boolean?): View {
        val binding = ViewShopDetailNameSingleImageBinding.inflate(
            layoutInflater,
            binding.shopContainer,
            false
        )
        binding.apply {
            // The favorite checkbox in this layout is configured like the one in the
            // multiple-image layout, using the same prepareFavoriteCheckbox extension.
            root.setBackgroundColor(NautilusView.color.foundation)
            textViewShopName.apply {
                setTextColor(NautilusView.color.onFoundation)
                if (shopName != null) {
                    text = shopName
                    visibility = View.VISIBLE
                } else {
                    visibility = View.GONE
                }
            }

            checkboxFavorite.prepareFavoriteCheckbox(favoriteFlag)
        }

        return binding.root
    }

    protected open fun createShopNameViewForMultipleImage(shopName: String?, shopAddress: String?, favoriteFlag: Boolean?): View {
        val binding = ViewShopDetailNameMultipleImageBinding.inflate(
            layoutInflater,
            binding.shopContainer,
            false
        )
        binding.apply {
            root.setBackgroundColor(NautilusView.color.foundation)
            textViewShopName.apply {
                setTextColor(NautilusView.color.onFoundation)
                if (shopName != null) {
                    text = shopName
                    visibility = View.VISIBLE
                } else {
                    visibility = View.GONE
                }
            }
            textViewShopAddress.apply {
                setTextColor(NautilusView.color.onFoundation)
                // A non-null address is shown even when empty; only null hides the address line.
                if (shopAddress != null) {
                    text = shopAddress
                    visibility = View.VISIBLE
                } else {
                    visibility = View.GONE
                }
            }

            checkboxFavorite.prepareFavoriteCheckbox(favoriteFlag)
        }

        return binding.root
    }

    /**
     * 店舗の詳細情報を表示するための項目を生成する
     *
     * @param title 項目名
     * @param content 具体的内容
     *
     * @return 各情報を表示するViewGroup
     */
    protected open fun createShopDetailInformationView(
        shopDetailItem: ShopDetailItem,
        title: String,
        content: String
    ): View {
        // The title and content are set first, then the NautilusShop hooks receive the item type
        // and the text view, so they can restyle or change text per section.
        val binding = ViewShopDetailInformationBinding.inflate(
            layoutInflater,
            binding.shopContainer,
            false
        )
        binding.apply {
            root.setBackgroundColor(NautilusView.color.foundation)
            textViewTitle.apply {
                text = title
                NautilusShop.modifyShopDetailItemTitle(shopDetailItem, this)
            }
            textViewContent.apply {
                text = content
                NautilusShop.modifyShopDetailItemText(shopDetailItem, this)
            }
        }

        return binding.root
    }

    @MainThread
    protected open fun createShopDetailTagView(
        parentTag: ShopSearchTagForView,
        childTagList: List<ShopSearchTagForView>,
        viewWidthDp: Float
    ): View {
        Plank.dd("createShopDetailTagView parent:$parentTag children:$childTagList")
        val binding = ViewShopDetailTagContainerBinding.inflate(
            layoutInflater,
            binding.shopContainer,
            false
        )
        binding.apply {
            textViewTitle.apply {
                setBackgroundColor(NautilusView.color.onFoundationModestSeparateBold)
                setTextColor(NautilusView.color.onFoundationModestSeparateText)
                text = parentTag.tagName
            }

            viewTagGrid.apply {
                setBackgroundColor(NautilusView.color.foundation)
                // Child tags are laid out four per row, with tag names shown only when the config
                // enables them.
                initView(
                    imageLoader,
                    childTagList,
                    tagColumns = 4,
                    isShowShopSearchTagName = NautilusShop.getConfig().detailShowShopSearchTagName
                )
            }
        }

        return binding.root
    }

    /**
     * 店舗の電話番号を表示するための項目を生成する
     *
     * @param title 項目名
     * @param content 具体的内容
     * @return 電話番号を表示するViewGroup
     */
    @MainThread
    protected open fun createShopTelephoneView(title: String, content: String, shop: ShopForView): View {
        return ViewShopDetailInformationBinding.inflate(
            layoutInflater,
            binding.shopContainer,
            false
        ).apply {
            root.setBackgroundColor(NautilusView.color.foundation)
            textViewTitle.apply {
                text = title
                NautilusShop.modifyShopDetailItemTitle(
                    shopDetailItem = ShopDetailItem.SHOP_TEL,
                    textView = this
                )
            }
            textViewContent.apply {
                text = content
                NautilusShop.modifyShopDetailItemText(
                    shopDetailItem = ShopDetailItem.SHOP_TEL,
                    textView = this
                )

                // Phone numbers in the text become links, and the custom movement method is
                // attached after the listener so a tap on a number sends the telephone analytics
                // event.
                Linkify.addLinks(this, Linkify.PHONE_NUMBERS)
                TelLinkMovementMethod.setOnTelTextLinkClickListener(object : OnTelTextLinkClickListener {
                    override fun onLinkClicked() {
                        sendTapStoreTelNumberEvent(shop)
                    }
                })
                movementMethod = TelLinkMovementMethod
            }
        }.root
    }

    /** 外部リンクのボタンをまとめたViewGroupを店舗詳細画面に追加する */
    @MainThread
    protected open fun addShopExternalLinkViewGroup(externalLinkList: List<ShopExternalLinkForView>, shop: ShopForView) {
        // Both callers in this class already skip empty lists; this return keeps the method from
        // adding an empty group when called directly.
        if (externalLinkList.isEmpty()) return

        LinearLayout(context).also { layout ->
            layout.setBackgroundColor(NautilusView.color.foundation)
            layout.orientation = LinearLayout.VERTICAL
            layout.layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
            )

            // Only the outer edges get the maximum padding: with three links the first gets it on
            // top, the last at the bottom and the middle keeps its own; a single link gets it on
            // both sides.
            externalLinkList.forEachIndexed { index, externalLink ->
                createShopExternalLinkView(externalLink, shop).also { child ->
                    val maxPadding = child.resources.getDimensionPixelSize(R.dimen.ma_shop_detail_external_link_max_padding)
                    when {
                        (externalLinkList.size == 1) -> {
                            child.setPadding(child.paddingLeft, maxPadding, child.paddingRight, maxPadding)
                        }
                        (index == 0) -> {
                            child.setPadding(child.paddingLeft, maxPadding, child.paddingRight, child.paddingBottom)
                        }
                        (index == externalLinkList.lastIndex) -> {
                            child.setPadding(child.paddingLeft, child.paddingTop, child.paddingRight, maxPadding)
                        }
                    }
                }.let { layout.addView(it) }
            }
        }.let { binding.shopContainer.addView(it) }
    }

    protected open fun createShopExternalLinkView(externalLink: ShopExternalLinkForView, shop: ShopForView): View =
        ViewShopDetailExternalLinkBinding.inflate(
            layoutInflater,
            binding.shopContainer,
            false
        ).apply {
            buttonExternalLink.apply {
                text = externalLink.linkText
                setTextColor(NautilusView.color.onFoundation)
                strokeColor = ColorStateList.valueOf(NautilusView.color.onFoundation)
                // A link without a URL is still shown as a button, but tapping it does nothing.
                if (externalLink.url != null) {
                    setOnClickListener {
                        // The analytics event is sent before the URL opens in a Chrome Custom Tab.
                        sendTapStoreWebEvent(externalLink, shop)
                        NautilusWebHelper.launchUrl(
                            requireActivity(),
                            Uri.parse(externalLink.url),
                            URLBrowseType.CHROME_CUSTOM_TABS
                        )
                    }
                }
            }
        }.root

    /**
     * Returns the receiver unless it is null or blank, in which case the lambda supplies a
     * fallback string.
     */
    protected inline fun String?.ifNullOrBlank(f: () -> String) = if (this.isNullOrBlank()) {
        f()
    } else {
        this
    }

    /**
     *******************************************************************************************
     * Analytics
     *******************************************************************************************
     */

    protected fun sendTapStoreTelNumberEvent(shop: ShopForView) {
        // Sent from the telephone link listener set up in createShopTelephoneView.
        NautilusAnalytics.sendEvent(NautilusBasicAnalyticsEvent.TapStoreTelNumber(shop.shopId, shop.shopName))
    }

    protected fun sendShowStoreDetailEvent(shop: ShopForView) {
        // Called from the onResume collector for each shop it receives.
        NautilusAnalytics.sendEvent(NautilusBasicAnalyticsEvent.ShowStoreDetail(shop.shopId, shop.shopName))
    }

    protected fun sendTapStoreWebEvent(externalLink: ShopExternalLinkForView, shop: ShopForView) {
        NautilusAnalytics.sendEvent(
            NautilusBasicAnalyticsEvent.TapStoreWeb(shop.shopId, shop.shopName, externalLink.linkText, externalLink.url)
        )
    }

    protected fun sendTapFavoriteStoreActionEvent(newState: Boolean) {
        // Reads the ViewModel's current shop rather than taking one as a parameter; with no loaded
        // shop nothing is sent.
        viewModel.shopDetail.value?.first?.let { shop ->
            NautilusAnalytics.sendEvent(
                NautilusBasicAnalyticsEvent.TapFavoriteStoreAction(shop.shopId, shop.shopName, newState)
            )
        }
    }

    /**
     * Despite the name, this only installs a transparent overlay over the map that sends the
     * map-app event on touch; onMapReady calls it once per ready map.
     */
    protected fun sendTapMapAppEvent() {
        // Click MapApp
        FrameLayout(requireActivity()).also {
            // Added as the last child so it is drawn over the map; its params come from the parent
            // on addView and are then widened to fill it.
            mapContainerParent.addView(it)
            it.layoutParams = it.layoutParams.apply {
                width = ViewGroup.LayoutParams.MATCH_PARENT
                height = ViewGroup.LayoutParams.MATCH_PARENT
            }
            it.setOnTouchListener(object : View.OnTouchListener {
                @SuppressLint("ClickableViewAccessibility")
                override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                    viewModel.shopDetail.value?.first?.let { shop ->
                        NautilusAnalytics.sendEvent(NautilusBasicAnalyticsEvent.TapMapApp(shop.shopId, shop.shopName))
                    }
                    // Returning false leaves the touch unconsumed, so the views under the overlay
                    // still handle it; since the overlay itself does not take the gesture,
                    // typically only each gesture's down event reaches this listener.
                    return false
                }
            })
        }
    }

    /** 店舗情報の取得エラー時に表示するダイアログ。閉じると店舗詳細画面も閉じる */
    class ShopDetailErrorDialogFragment : NautilusErrorDialogFragment() {

        /**
         * Guards against closing twice: cancelling a dialog calls onCancel and then onDismiss, and
         * both route here.
         */
        private var closed = false

        override fun onDismiss(dialog: DialogInterface) {
            super.onDismiss(dialog)
            onDismissDialog()
        }

        override fun onCancel(dialog: DialogInterface) {
            super.onCancel(dialog)
            onDismissDialog()
        }

        private fun onDismissDialog() {
            if (closed) return
            closed = true
            requireActivity().let {
                // Same closing rule as the confirmation path: finish a NautilusShopDetailActivity
                // host, otherwise pop the parent back stack.
                if (it is NautilusShopDetailActivity) it.finish()
                else parentFragmentManager.popBackStack()
            }
        }
    }

    companion object {

        /**
         * 店舗IDで店舗詳細画面を表示するためのFragmentを生成する
         *
         * @param shopId 表示したい店舗のID
         * @return 引数の店舗が表示された店舗詳細画面用Fragment
         */
        @Deprecated(
            message = "Bundleを引数に取るオーバーロードを呼ぶようにしてください",
            replaceWith = ReplaceWith("newInstance(NautilusShopDetailNavParams.createBundle(shopId = shopId))"),
            level = DeprecationLevel.ERROR
        )
        /**
         * Marked deprecated at ERROR level, so callers no longer compile against it; it only
         * builds the bundle and delegates.
         */
        @JvmStatic
        fun newInstance(shopId: Int): NautilusShopDetailFragment {
            return newInstance(NautilusShopDetailNavParams.createBundle(shopId = shopId))
        }

        /**
         * クライアント店舗コードで店舗詳細画面を表示するためのFragmentを生成する
         *
         * @param clientShopCode 表示したい店舗のクライアント店舗コード
         * @return 引数の店舗が表示された店舗詳細画面用Fragment
         */
        @Deprecated(
            message = "Bundleを引数に取るオーバーロードを呼ぶようにしてください",
            replaceWith = ReplaceWith("newInstance(NautilusShopDetailNavParams.createBundle(clientShopCode = clientShopCode))"),
            level = DeprecationLevel.ERROR
        )
        @JvmStatic
        fun newInstance(clientShopCode: String): NautilusShopDetailFragment {
            // Also deprecated at ERROR level; builds a bundle holding only the client shop code
            // and delegates to the bundle overload.
            return newInstance(NautilusShopDetailNavParams.createBundle(clientShopCode = clientShopCode))
        }

        /**
         * 店舗詳細表示画面クラスのインスタンスを生成する
         *
         * @param bundle [NautilusShopDetailNavParams]
         * @return 店舗情報表示画面クラスのインスタンス
         */
        @JvmStatic
        fun newInstance(bundle: Bundle): NautilusShopDetailFragment {
            // The bundle becomes the arguments that navParams parses lazily once the view is
            // created.
            return NautilusShopDetailFragment().apply {
                arguments = bundle
            }
        }
    }
}
