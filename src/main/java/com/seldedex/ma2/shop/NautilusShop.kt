/*
 * Serves as the shop module: it builds its configuration and API client once, reports whether it
 * can be used, exposes the screens' texts and options, and performs the shop and favourite API
 * calls. initialize must finish with SUCCESS before any call works, because every call first runs
 * checkAvailable, which reads moduleStatus and throws otherwise. The internal suspend functions
 * run on Dispatchers.IO and throw on failure. The public listener methods wrap them through
 * launchApi, which turns the result or the failure into one listener callback. The settings
 * getters read config on each access, so they follow the instance initialize last built.
 */
package com.seldedex.ma2.shop

import android.location.Location
import android.util.TypedValue
import android.widget.TextView
import com.seldedex.ma2.config.NautilusConfig
import com.seldedex.ma2.core.NautilusApp
import com.seldedex.ma2.core.NautilusCore
import com.seldedex.ma2.core.NautilusIllegalStateException
import com.seldedex.ma2.core.NautilusModule
import com.seldedex.ma2.core.NautilusModuleStatus
import com.seldedex.ma2.core.NautilusUninitializedException
import com.seldedex.ma2.format.ktx.toLocationString
import com.seldedex.ma2.identify.NautilusIdentify
import com.seldedex.ma2.identify.NautilusIdentifyModule
import com.seldedex.ma2.shop.api.FavoriteShopListRequest
import com.seldedex.ma2.shop.api.FindShopRequest
import com.seldedex.ma2.shop.api.MigrateFavoriteShopRequest
import com.seldedex.ma2.shop.api.ShopApiClient
import com.seldedex.ma2.shop.api.ShopApiClientImpl
import com.seldedex.ma2.shop.api.ShopApiCommonShopNormalResponse
import com.seldedex.ma2.shop.api.ShopDetailRequest
import com.seldedex.ma2.shop.api.ShopListRequest
import com.seldedex.ma2.shop.api.ShopSearchTagListRequest
import com.seldedex.ma2.shop.api.ShopSort
import com.seldedex.ma2.shop.config.NautilusShopConfig
import com.seldedex.ma2.shop.view.NautilusShopDetailModifier
import com.seldedex.ma2.shop.view.NautilusShopDetailModifierTarget
import com.seldedex.ma2.shop.view.NautilusTagFilteringSection
import com.seldedex.ma2.shop.view.ShopDetailItem
import com.seldedex.ma2.shop.view.ShopExternalLinkForView
import com.seldedex.ma2.shop.view.ShopForView
import com.seldedex.ma2.shop.view.ShopImageForView
import com.seldedex.ma2.shop.view.ShopItemTextElement
import com.seldedex.ma2.shop.view.ShopSearchTagForView
import com.seldedex.ma2.tools.logging.Plank
import com.seldedex.ma2.util.network.NetworkClientSettings
import com.seldedex.ma2.util.network.NetworkUtil
import com.google.android.gms.maps.model.LatLng
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * 店舗モジュールの入り口: search, detail, favourites, the screens' router and settings.
 */
object NautilusShop : NautilusModule, NautilusCore by NautilusApp, NautilusIdentifyModule by NautilusIdentify {

    /** The result of a shop API call: exactly one of the three is called, on an IO thread. */
    interface NautilusShopResponseListener<T> {
        /**
         * Receives the converted result; an exception thrown from here is only logged and is not
         * passed on to the failure methods.
         */
        fun onSuccess(result: T)
        /**
         * Called when ShopApiError.parse recognises the failure.
         */
        fun onApiProcessFailure(error: ShopApiError)
        /**
         * Called for any other failure; a throwable that is not an Exception arrives wrapped in a
         * new Exception.
         */
        fun onFailure(exception: Exception)
    }

    /**
     * These are the concrete types the public methods accept, each fixing the result type its
     * listener receives.
     */
    interface ShopListResponseListener : NautilusShopResponseListener<List<Shop>>
    interface UpdateFavoriteResponseListener : NautilusShopResponseListener<Unit>
    interface MigrateFavoriteShopsResponseListener : NautilusShopResponseListener<Unit>

    /** 画面遷移 */
    val router = NautilusShopRouter()

    /**
     * Assigned only inside initialize, just before initStatus becomes SUCCESS, so any call that
     * gets past checkAvailable finds it set.
     */
    internal lateinit var apiClient: ShopApiClient

    /**
     * Replaced with a fresh instance when initialize runs past its early return; the private
     * setter keeps that the only path that changes it.
     */
    internal var config = NautilusShopConfig()
        private set

    /**
     * Returns the instance current at call time, which a later initialize may replace.
     */
    fun getConfig(): NautilusShopConfig = config

    /**
     * This code sets it only to UNINITIALIZED or SUCCESS; moduleStatus combines it with the
     * identify module's status and the config state.
     */
    private var initStatus = NautilusModuleStatus.UNINITIALIZED
    /**
     * Serialises initialize so two concurrent callers cannot both build a client; the second one
     * sees SUCCESS and stops.
     */
    private val initializeMutex = Mutex()

    override val configFileName: String
        get() = "dortalor-shop.json"

    /**
     * The branches are tried in order, so an unavailable identify module wins even before
     * initialize. For example, after initialize with identify at SUCCESS but
     * NautilusConfig.isActive false, the result is RESTRICTED. It is also RESTRICTED whenever
     * identify reports anything other than SUCCESS or UNAVAILABLE.
     */
    override val moduleStatus: NautilusModuleStatus
        get() = when {
            NautilusIdentify.moduleStatus == NautilusModuleStatus.UNAVAILABLE -> NautilusModuleStatus.UNAVAILABLE
            initStatus == NautilusModuleStatus.UNINITIALIZED -> NautilusModuleStatus.UNINITIALIZED
            NautilusIdentify.moduleStatus == NautilusModuleStatus.SUCCESS && NautilusConfig.isActive -> NautilusModuleStatus.SUCCESS
            else -> NautilusModuleStatus.RESTRICTED
        }

    /**
     * Runs on IO under the mutex; a repeat call after success only logs a warning and returns.
     */
    override suspend fun initialize() {
        withContext(Dispatchers.IO) {
            initializeMutex.withLock {
                // If the app is not initialised, the status is reset and initialize throws before
                // anything is built.
                if (!NautilusApp.initialized) {
                    initStatus = NautilusModuleStatus.UNINITIALIZED
                    throw IllegalStateException("NautilusShop:NautilusApp is not initialized in this process. call \"NautilusApp.initialize(Context, NautilusConfig)\" first in Application.onCreate().")
                }
                // Registers the module on every call, including repeats that stop just below.
                NautilusApp.addModule(this@NautilusShop)
                if (initStatus == NautilusModuleStatus.SUCCESS) {
                    Plank.w("initialize abort:already initialized")
                    return@withContext
                }
                // Reloads config before the client is made, so the client's timeout comes from the
                // fresh values.
                config = NautilusShopConfig()
                // Applies the app's log level to the network layer before the client is created.
                NetworkUtil.setLogLevel(nautilusLogLevel)
                // The client gets the API key, environment and app info from the core, and an HTTP
                // client whose timeout is the networkTimeoutTime of the config just loaded.
                apiClient = ShopApiClientImpl(
                    nautilusApiKey,
                    nautilusConfig.environment,
                    nautilusAppInfo,
                    NetworkUtil.okHttpClient(NetworkClientSettings(config.networkTimeoutTime))
                )
                // Set last, so a failure while building the client leaves the module uninitialized
                // and a later call tries again.
                initStatus = NautilusModuleStatus.SUCCESS
            }
        }
    }

    /** Throws what the screens show as "uninitialized" or "unavailable" unless the module can be used. */
    private fun checkAvailable() {
        // RESTRICTED and UNAVAILABLE both end in NautilusIllegalStateException; only UNINITIALIZED
        // gets its own exception.
        when (moduleStatus) {
            NautilusModuleStatus.SUCCESS -> Unit
            NautilusModuleStatus.UNINITIALIZED -> throw NautilusUninitializedException("NautilusShop")
            else -> throw NautilusIllegalStateException("NautilusShop")
        }
    }

    // ---------------------------------------------------------------------------------------------
    // Settings (texts of the screens)
    // ---------------------------------------------------------------------------------------------

    val listScreenTitle get() = config.listScreenTitle
    /**
     * Each of these settings is a getter, so the value is read from the current config whenever it
     * is used, not once.
     */
    val listLoadingText get() = config.listLoadingText
    val listLoadErrorTitle get() = config.listLoadErrorTitle
    val listLoadErrorMessage get() = config.listLoadErrorMessage
    val listReloadButtonText get() = config.listReloadButtonText
    val listEmptyStateTitle get() = config.listEmptyStateTitle
    val listEmptyStateMessage get() = config.listEmptyStateMessage
    val listEmptyStateShowReloadButton get() = config.listEmptyStateShowReloadButton
    /**
     * Converts the configured element name on every read.
     */
    val listItemTitleElement get() = ShopItemTextElement.fromElementName(config.listItemTitleElement)
    val listItemBody1Element get() = ShopItemTextElement.fromElementName(config.listItemBody1Element)
    val listItemBody2Element get() = ShopItemTextElement.fromElementName(config.listItemBody2Element)
    val listDistanceTextFormatThreshold get() = config.listDistanceTextFormatThreshold
    val listDistanceTextFormatNearUnit get() = config.listDistanceTextFormatNearUnit
    val listDistanceTextFormatNearGroupSeparator get() = config.listDistanceTextFormatNearGroupSeparator
    val listDistanceTextFormatNearDecimalSeparator get() = config.listDistanceTextFormatNearDecimalSeparator
    val listDistanceTextFormatNearFractionalLength get() = config.listDistanceTextFormatNearFractionalLength
    val listDistanceTextFormatFarUnit get() = config.listDistanceTextFormatFarUnit
    val listDistanceTextFormatFarGroupSeparator get() = config.listDistanceTextFormatFarGroupSeparator
    val listDistanceTextFormatFarDecimalSeparator get() = config.listDistanceTextFormatFarDecimalSeparator
    val listDistanceTextFormatFarFractionalLength get() = config.listDistanceTextFormatFarFractionalLength

    val favoriteListLoadErrorTitle get() = config.favoriteListLoadErrorTitle
    val favoriteListLoadErrorMessage get() = config.favoriteListLoadErrorMessage
    val favoriteListEmptyStateTitle get() = config.favoriteListEmptyStateTitle
    val favoriteListEmptyStateMessage get() = config.favoriteListEmptyStateMessage
    val favoriteListItemTitleElement get() = ShopItemTextElement.fromElementName(config.favoriteListItemTitleElement)
    val favoriteListItemBody1Element get() = ShopItemTextElement.fromElementName(config.favoriteListItemBody1Element)
    val favoriteListItemBody2Element get() = ShopItemTextElement.fromElementName(config.favoriteListItemBody2Element)

    fun getDetailScreenTitle() = config.detailScreenTitle
    /** The radius in km the detail map shows around the shop. */
    fun getDetailMapRadius() = config.detailMapRadius
    /**
     * Splits the comma-separated setting and trims each part. Only the parts fromConfigValue turns
     * into an item are kept, in the configured order; unrecognised parts are dropped without
     * error.
     */
    fun getDetailVisibleItems(): List<ShopDetailItem> =
        config.detailVisibleItems.split(",").mapNotNull { ShopDetailItem.fromConfigValue(it.trim()) }
    fun getDetailBusinessHourHeaderText() = config.detailBusinessHourHeaderText
    fun getDetailHolidayHeaderText() = config.detailHolidayHeaderText
    fun getDetailAverageBudgetForDaytimeHeaderText() = config.detailAverageBudgetForDaytimeHeaderText
    fun getDetailAverageBudgetForNighttimeHeaderText() = config.detailAverageBudgetForNighttimeHeaderText
    fun getDetailAverageBudgetHeaderText() = config.detailAverageBudgetHeaderText
    fun getDetailShopAppealHeaderText() = config.detailShopAppealHeaderText
    fun getDetailShopAdsMessageHeaderText() = config.detailShopAdsMessageHeaderText
    fun getDetailShopAddressHeaderText() = config.detailShopAddressHeaderText
    fun getDetailShopTelephoneHeaderText() = config.detailShopTelephoneHeaderText
    fun getDetailShopBusinessHeaderText() = config.detailShopBusinessHeaderText
    fun getDetailShopAccessHeaderText() = config.detailShopAccessHeaderText
    fun getDetailShopEmergencyNotificationHeaderText() = config.detailShopEmergencyNotificationHeaderText
    fun getDetailShopDistanceHeaderText() = config.detailShopDistanceHeaderText

    val searchMapInitialLatitude get() = config.searchMapInitialLatitude
    val searchMapInitialLongitude get() = config.searchMapInitialLongitude
    /** In km. */
    val searchMapInitialRadius get() = config.searchMapInitialRadius
    val searchMapUseCurrentLocationForInitial get() = config.searchMapUseCurrentLocationForInitial
    val searchMapFilteringViewHeaderText get() = config.searchMapFilteringViewHeaderText
    val searchMapFilteringClearButtonTitle get() = config.searchMapFilteringClearButtonTitle
    val searchListShowResultListButtonTitle get() = config.searchListShowResultListButtonTitle

    val tagFilteringScreenTitle get() = config.tagFilteringScreenTitle
    val tagFilteringSearchButtonTitle get() = config.tagFilteringSearchButtonTitle
    val tagFilteringNumberOfTagColumns get() = config.tagFilteringNumberOfTagColumns
    val tagFilteringTagSectionHeaderFormat get() = config.tagFilteringTagSectionHeaderFormat
    val tagFilteringPrefectureSectionHeaderText get() = config.tagFilteringPrefectureSectionHeaderText
    val tagFilteringPrefectureSectionNoSelectionText get() = config.tagFilteringPrefectureSectionNoSelectionText
    /**
     * Uses the same split, trim and filter as the detail items, here for the filter screen's
     * sections.
     */
    val tagFilteringSections: List<NautilusTagFilteringSection>
        get() = config.tagFilteringSections.split(",").mapNotNull { NautilusTagFilteringSection.fromConfigValue(it.trim()) }
    /**
     * Passes OR as the second argument to fromConfigValue alongside the raw setting; the
     * different-category getter below passes AND.
     */
    val tagFilteringSameCategorySearchOperation
        get() = NautilusTagFilteringSearchOperation.fromConfigValue(config.tagFilteringSameCategorySearchOperation, NautilusTagFilteringSearchOperation.OR)
    val tagFilteringDifferentCategorySearchOperation
        get() = NautilusTagFilteringSearchOperation.fromConfigValue(config.tagFilteringDifferentCategorySearchOperation, NautilusTagFilteringSearchOperation.AND)

    /** When set, it decides how the selected tags are combined instead of the two operations above. */
    var shopSearchTagFilteringOperation: NautilusShopSearchTagFilteringOperation? = null

    fun getPrefectureSelectionScreenTitle() = config.prefectureSelectionScreenTitle
    val prefectureSelectionNoSelectionItemText get() = config.prefectureSelectionNoSelectionItemText
    val prefectureSelectionUseSelectablePrefectureList get() = config.prefectureSelectionUseSelectablePrefectureList
    /**
     * Parses the comma-separated setting as integers and drops anything that is not one; for
     * example, "13, 27,x" gives [13, 27].
     */
    val prefectureSelectionSelectablePrefectureList: List<Int>
        get() = config.prefectureSelectionSelectablePrefectureList.split(",").mapNotNull { it.trim().toIntOrNull() }

    // ---------------------------------------------------------------------------------------------
    // Shop detail modifiers
    // ---------------------------------------------------------------------------------------------

    private val detailModifiers = mutableMapOf<Pair<ShopDetailItem, NautilusShopDetailModifierTarget>, NautilusShopDetailModifier>()

    /** Sets the text style of one part (title or text) of a detail section; a later call replaces it. */
    fun addShopDetailModifier(
        sectionKey: ShopDetailItem,
        target: NautilusShopDetailModifierTarget,
        modifier: NautilusShopDetailModifier
    ) {
        // The key is the item and target together, so the title and the text of one section keep
        // separate modifiers.
        detailModifiers[sectionKey to target] = modifier
    }

    internal fun modifyShopDetailItemTitle(shopDetailItem: ShopDetailItem, textView: TextView) =
        modify(shopDetailItem, NautilusShopDetailModifierTarget.TITLE, textView)

    internal fun modifyShopDetailItemText(shopDetailItem: ShopDetailItem, textView: TextView) =
        modify(shopDetailItem, NautilusShopDetailModifierTarget.TEXT, textView)

    /**
     * Does nothing when no modifier is registered. Otherwise it applies only the properties the
     * modifier sets and leaves the rest as the view had them.
     */
    private fun modify(item: ShopDetailItem, target: NautilusShopDetailModifierTarget, textView: TextView) {
        val modifier = detailModifiers[item to target] ?: return
        // COMPLEX_UNIT_SP makes the size scale with the user's font setting.
        modifier.size?.let { textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, it) }
        modifier.color?.let { textView.setTextColor(it) }
        modifier.typeface?.let { textView.typeface = it }
    }

    // ---------------------------------------------------------------------------------------------
    // API
    // ---------------------------------------------------------------------------------------------

    private val currentLatitude get() = NautilusApp.latestLocation?.latitude.toLocationString()
    /**
     * This and currentLatitude above take the app's latest known location at the moment of
     * reading. Defaults that use them therefore follow the device's position at call time.
     */
    private val currentLongitude get() = NautilusApp.latestLocation?.longitude.toLocationString()

    /** 条件に合う店舗を検索する. Throws on failure. */
    internal suspend fun findShop(
        offset: Int? = null,
        limit: Int? = null,
        latitude: String? = null,
        longitude: String? = null,
        range: Int? = null,
        prefectureIdList: List<Int>? = null,
        businessIdList: List<Int>? = null,
        shopName: String? = null,
        municipalityIdList: List<Int>? = null,
        shopSearchTagIdList: List<List<Int>>? = null,
        shopIdList: List<Int>? = null,
        clientShopCodeList: List<String>? = null,
        sort: List<ShopSort>? = null,
        currentLatitude: String? = this.currentLatitude,
        currentLongitude: String? = this.currentLongitude
    ): List<ShopForView> = withContext(Dispatchers.IO) {
        // Availability is checked on each call; when the check fails, the exception goes to the
        // caller and no request is sent.
        checkAvailable()
        // The current-location defaults are evaluated when the call is made; a null items list in
        // the answer becomes an empty result.
        apiClient.findShop(
            FindShopRequest(
                appVersion = nautilusAppInfo.appVersion,
                appLocale = nautilusAppInfo.localeDescription,
                osVersion = nautilusAppInfo.osVersion,
                shopAccountAppId = shopAccountAppId,
                cId = cId,
                pId = pId,
                limit = limit,
                offset = offset,
                prefectureIdList = prefectureIdList,
                businessIdList = businessIdList,
                shopName = shopName,
                municipalityIdList = municipalityIdList,
                shopSearchTagIdList = shopSearchTagIdList,
                shopIdList = shopIdList,
                latitude = latitude,
                longitude = longitude,
                range = range,
                clientShopCodeList = clientShopCodeList,
                currentLatitude = currentLatitude,
                currentLongitude = currentLongitude,
                sortList = sort
            )
        ).items.orEmpty().map { it.toShopForView() }
    }

    /** [location]から[range]m以内の店舗 (近い順). */
    internal suspend fun getShopList(location: Location, range: Int, offset: Int?, limit: Int?): List<ShopForView> =
        withContext(Dispatchers.IO) {
            // Fails before any request when the module cannot be used.
            checkAvailable()
            // The given location serves both as the search centre and as the point distances are
            // measured from.
            val lat = location.latitude.toLocationString()!!
            val lon = location.longitude.toLocationString()!!
            apiClient.shopList(
                ShopListRequest(
                    appVersion = nautilusAppInfo.appVersion,
                    appLocale = nautilusAppInfo.localeDescription,
                    osVersion = nautilusAppInfo.osVersion,
                    shopAccountAppId = shopAccountAppId,
                    cId = cId,
                    pId = pId,
                    latitude = lat,
                    longitude = lon,
                    range = range,
                    limit = limit,
                    offset = offset,
                    currentLatitude = lat,
                    currentLongitude = lon
                )
            ).items.orEmpty().map { it.toShopForView() }
        }

    /** 店舗詳細. A shop id wins over a client shop code. */
    internal suspend fun getShopDetail(shopId: Int?, clientShopCode: String?): ShopForView = withContext(Dispatchers.IO) {
        checkAvailable()
        // clientShopCode is sent only when shopId is null, so with both given the request carries
        // shopId alone. The answer's single item is converted to a ShopForView.
        apiClient.shopDetail(
            ShopDetailRequest(
                appVersion = nautilusAppInfo.appVersion,
                appLocale = nautilusAppInfo.localeDescription,
                osVersion = nautilusAppInfo.osVersion,
                shopAccountAppId = shopAccountAppId,
                cId = cId,
                pId = pId,
                shopId = shopId,
                clientShopCode = if (shopId == null) clientShopCode else null,
                currentLatitude = currentLatitude,
                currentLongitude = currentLongitude
            )
        ).item.toShopForView()
    }

    /** 店舗検索タグ一覧 (親タグ・子タグとも). */
    internal suspend fun getShopSearchTagList(): List<ShopSearchTagForView> = withContext(Dispatchers.IO) {
        checkAvailable()
        apiClient.getShopSearchTagList(
            ShopSearchTagListRequest(
                appVersion = nautilusAppInfo.appVersion,
                appLocale = nautilusAppInfo.localeDescription,
                osVersion = nautilusAppInfo.osVersion,
                shopAccountAppId = shopAccountAppId,
                cId = cId,
                pId = pId
            )
        ).items.orEmpty().map {
            // Copies each tag's fields into the view type, keeping the order of the answer; a null
            // items list gives an empty list.
            ShopSearchTagForView(it.hierarchy, it.parentTagId, it.tagId, it.tagName, it.sortNo, it.alias, it.imagePath)
        }
    }

    /** お気に入り店舗 (登録順、orderType で並べ替え). */
    internal suspend fun getFavoriteShops(orderType: Int? = null): List<ShopForView> = withContext(Dispatchers.IO) {
        checkAvailable()
        apiClient.getFavoriteShopList(
            FavoriteShopListRequest(
                appVersion = nautilusAppInfo.appVersion,
                appLocale = nautilusAppInfo.localeDescription,
                osVersion = nautilusAppInfo.osVersion,
                shopAccountAppId = shopAccountAppId,
                cId = cId,
                pId = pId,
                orderType = orderType
            )
        ).items.orEmpty().map { it.toShopForView() }
    }

    /** お気に入りに追加・削除する. */
    internal suspend fun setFavorite(add: List<Int>?, remove: List<Int>?) = withContext(Dispatchers.IO) {
        checkAvailable()
        // Null lists become empty ones before the update, so either side can be omitted.
        updateFavoriteDeferredResult(add.orEmpty(), remove.orEmpty())
    }

    /**
     * Runs block in a new IO scope that no caller holds, so nothing cancels it. Any failure from
     * block reaches the handler. A failure that ShopApiError.parse recognises goes to
     * onApiProcessFailure; anything else goes to onFailure, wrapped when it is not an Exception.
     * onSuccess is wrapped in runCatching, so an exception thrown by the listener is only logged
     * and never reported again as a failure.
     */
    private fun <T> launchApi(listener: NautilusShopResponseListener<T>, block: suspend () -> T) {
        CoroutineScope(Dispatchers.IO).launch(CoroutineExceptionHandler { _, e ->
            Plank.de(e)
            ShopApiError.parse(e)?.let { listener.onApiProcessFailure(it) }
                ?: listener.onFailure(e as? Exception ?: Exception("Unexpected!!:$e"))
        }) {
            val result = block()
            runCatching { listener.onSuccess(result) }.onFailure { Plank.de(it) }
        }
    }

    /**
     * 店舗を検索する. [location] is the search centre with [range] in metres; [currentLocation]
     * (or, without it, [location]) is where distances are measured from.
     */
    @JvmStatic
    fun searchShop(
        offset: Int?,
        limit: Int?,
        location: Location?,
        currentLocation: Location?,
        range: Int?,
        prefectureIdList: List<Int>?,
        shopName: String?,
        shopSearchTagIdList: List<List<Int>>?,
        shopIdList: List<Int>?,
        clientShopCodeList: List<String>?,
        sortKeyList: List<ShopSortKey>?,
        responseListener: ShopListResponseListener
    ) = launchApi(responseListener) {
        // Distances are measured from currentLocation, else from location. With both null, the
        // fields fall back to the device's latest location, so a search by prefecture alone still
        // sends the device's position as the current location.
        val from = currentLocation ?: location
        findShop(
            offset = offset,
            limit = limit,
            latitude = location?.latitude.toLocationString(),
            longitude = location?.longitude.toLocationString(),
            range = range,
            prefectureIdList = prefectureIdList,
            shopName = shopName,
            shopSearchTagIdList = shopSearchTagIdList,
            shopIdList = shopIdList,
            clientShopCodeList = clientShopCodeList,
            sort = sortKeyList?.map { it.convertIntoWebApi() },
            currentLatitude = from?.latitude.toLocationString() ?: currentLatitude,
            currentLongitude = from?.longitude.toLocationString() ?: currentLongitude
        ).map { it.toShop() }
    }

    /** お気に入り店舗を取得する. [offset] and [limit] page the list. */
    @JvmStatic
    fun getFavoriteShopList(
        orderType: Int?,
        offset: Int?,
        limit: Int?,
        responseListener: ShopListResponseListener
    ) = launchApi(responseListener) {
        // Fetches the whole favourite list and pages it locally. For example, offset 2 and limit 3
        // on ten shops give the third to fifth. A null offset starts at 0 and a null limit keeps
        // the rest.
        getFavoriteShops(orderType).drop(offset ?: 0).let { if (limit != null) it.take(limit) else it }.map { it.toShop() }
    }

    /** お気に入り店舗を追加・削除する. */
    @JvmStatic
    fun updateFavorite(
        addFavoriteShopIdList: List<Int>?,
        removeFavoriteShopIdList: List<Int>?,
        responseListener: UpdateFavoriteResponseListener
    ) = launchApi(responseListener) {
        // Availability is checked inside setFavorite, so an unusable module is reported to the
        // listener rather than thrown at the caller.
        setFavorite(addFavoriteShopIdList, removeFavoriteShopIdList)
    }

    /** 旧アプリ(インストールID)のお気に入り店舗をこの会員へ移す. */
    @JvmStatic
    fun migrateFavoriteShops(installId: String, responseListener: MigrateFavoriteShopsResponseListener) =
        launchApi(responseListener) {
            // Checked inside the launched block, so an unusable module reaches the listener's
            // failure path, not the caller.
            checkAvailable()
            apiClient.migrateFavoriteShop(
                MigrateFavoriteShopRequest(
                    appVersion = nautilusAppInfo.appVersion,
                    appLocale = nautilusAppInfo.localeDescription,
                    osVersion = nautilusAppInfo.osVersion,
                    shopAccountAppId = shopAccountAppId,
                    cId = cId,
                    pId = pId,
                    installId = installId
                )
            )
            // The answer is discarded; the listener only learns that the call succeeded.
            Unit
        }

    /**
     * Maps an API shop to the view type, packing latitude and longitude into one LatLng and
     * converting the image and link lists item by item; absent lists stay null.
     */
    private fun ShopApiCommonShopNormalResponse.toShopForView() = ShopForView(
        shopId = shopId,
        clientShopCode = clientShopCode,
        shopName = shopName,
        shopLatLng = LatLng(latitude, longitude),
        distance = distance,
        address = address,
        tel = tel,
        openTime = openTime,
        holiday = holiday,
        averageBudget1 = averageBudget1,
        averageBudget2 = averageBudget2,
        averageBudgetDisplay = averageBudgetDisplay,
        shopAppeal = shopAppeal,
        copy = copy,
        businessName = businessName,
        mobileAccess = mobileAccess,
        emergencyNotification = emergencyNotification,
        shopSearchTagIdList = shopSearchTagIdList,
        shopImageList = shopImageList?.map { ShopImageForView(it.imagePath, it.sortNo) },
        shopExternalLinkList = shopExternalLinkList?.map { ShopExternalLinkForView(it.linkText, it.url, it.sortNo) },
        flagFavorite = flagFavorite
    )

    /**
     * Builds the public Shop from the view type. It unpacks the LatLng back into two numbers and
     * keeps only the fields Shop takes, so detail-only data such as holiday and budgets is
     * dropped.
     */
    private fun ShopForView.toShop() = Shop(
        shopId = shopId,
        clientShopCode = clientShopCode,
        shopName = shopName,
        latitude = shopLatLng.latitude,
        longitude = shopLatLng.longitude,
        distance = distance,
        address = address,
        tel = tel,
        openTime = openTime,
        shopImageList = shopImageList?.map { ShopImage(it.imagePath, it.sortNo) },
        shopLinkList = shopExternalLinkList?.map { ShopLink(it.linkText, it.url, it.sortNo) },
        flagFavorite = flagFavorite
    )
}
