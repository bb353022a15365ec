/*
 * Exposes campaign server calls through a singleton module that the host app initializes once and
 * then calls from Kotlin or Java with callback listeners. initialize must run after NautilusApp is
 * initialized: it registers the module, builds the shared apiClient from the host's API key,
 * environment, app info and a timeout-configured HTTP client, and only then marks the private
 * status SUCCESS. Each public request method returns at once and launches its own IO-dispatcher
 * coroutine. That coroutine fills a request object with app info and identity values taken from
 * NautilusIdentify, calls apiClient, and maps the response to the listener. Every failure goes
 * through one shared exception handler that separates parsed API errors from other throwables. The
 * reported moduleStatus combines the identify module's status, the private status and
 * NautilusConfig.isActive.
 */
package com.seldedex.ma2.campaign

import android.app.Activity
import android.os.Bundle

import com.seldedex.ma2.campaign.api.CampaignApiClient
import com.seldedex.ma2.campaign.api.CampaignApiClientImpl
import com.seldedex.ma2.campaign.api.CampaignSort
import com.seldedex.ma2.campaign.api.CampaignUseCache
import com.seldedex.ma2.campaign.api.GetCampaignCategoryListRequest
import com.seldedex.ma2.campaign.api.GetCommonCampaignCountRequest
import com.seldedex.ma2.campaign.api.GetCommonCampaignListRequest
import com.seldedex.ma2.campaign.api.GetFavoriteShopCampaignCountRequest
import com.seldedex.ma2.campaign.api.GetFavoriteShopCampaignListRequest
import com.seldedex.ma2.campaign.api.GetPrivateCampaignCountRequest
import com.seldedex.ma2.campaign.api.GetPrivateCampaignListRequest
import com.seldedex.ma2.campaign.api.OptionalParam
import com.seldedex.ma2.campaign.api.RegisterCampaignRequest
import com.seldedex.ma2.campaign.config.NautilusCampaignConfig
import com.seldedex.ma2.config.NautilusConfig
import com.seldedex.ma2.core.NautilusApp
import com.seldedex.ma2.core.NautilusCore
import com.seldedex.ma2.core.NautilusLatestLocationFeeder
import com.seldedex.ma2.core.NautilusModule
import com.seldedex.ma2.core.NautilusModuleStatus
import com.seldedex.ma2.core.datetime.NautilusZonedDateTime
import com.seldedex.ma2.format.ktx.toLocationString
import com.seldedex.ma2.identify.NautilusIdentify
import com.seldedex.ma2.identify.NautilusIdentifyModule
import com.seldedex.ma2.tools.logging.Plank
import com.seldedex.ma2.util.network.NetworkClientSettings
import com.seldedex.ma2.util.network.NetworkUtil

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * キャンペーンモジュール クラス
 */
object NautilusCampaign: NautilusModule, NautilusCore by NautilusApp, NautilusIdentifyModule by NautilusIdentify,
    NautilusLatestLocationFeeder by NautilusApp {
    override val configFileName: String
        get() = "dortalor-campaign.json"

    /**
     * Serializes initialize so that concurrent callers cannot both build apiClient; a caller that
     * waited here sees SUCCESS and returns without rebuilding.
     */
    private val initializeMutex: Mutex = Mutex()

    /**
     * Nautilus CampaignModule 設定値
     */
    internal val config: NautilusCampaignConfig
        get() = NautilusCampaignConfig(NautilusConfig)

    /**
     * Assigned only inside initialize; a request method called before that succeeds fails with an
     * uninitialized-property exception inside its coroutine, which reaches the listener through
     * createCoroutineExceptionHandler.
     */
    private lateinit var apiClient: CampaignApiClient

    /**
     * キャンペーンモジュール 使用可否状態
     */
    override val moduleStatus: NautilusModuleStatus
        get() {
            // The first matching branch wins. If the identify module is UNAVAILABLE, that is
            // reported even after a successful initialize. Otherwise an uninitialized module
            // reports UNINITIALIZED. SUCCESS needs both identify SUCCESS and an active config; any
            // other mix, such as an initialized module with isActive false, gives RESTRICTED.
            return when {
                NautilusIdentify.moduleStatus == NautilusModuleStatus.UNAVAILABLE -> NautilusModuleStatus.UNAVAILABLE
                _moduleStatus == NautilusModuleStatus.UNINITIALIZED -> NautilusModuleStatus.UNINITIALIZED
                NautilusIdentify.moduleStatus == NautilusModuleStatus.SUCCESS && NautilusConfig.isActive -> NautilusModuleStatus.SUCCESS
                else -> NautilusModuleStatus.RESTRICTED
            }
        }

    /**
     * Written only by initialize: SUCCESS at its end, or UNINITIALIZED when NautilusApp is not
     * ready. It is read through moduleStatus rather than exposed directly.
     */
    private var _moduleStatus: NautilusModuleStatus = NautilusModuleStatus.UNINITIALIZED

    /**
     * キャンペーンモジュール 非同期初期化メソッド
     */
    override suspend fun initialize() {
        // withContext suspends the caller until the block ends, so initialize returns only after
        // apiClient is assigned or an exception is thrown; client construction runs on an IO
        // thread.
        withContext(Dispatchers.IO) {
            // The lock covers the whole check-and-build sequence, and leaving the block by throw
            // or return releases it.
            initializeMutex.withLock {
                // Precondition: NautilusApp must already be initialized. Otherwise the status is
                // reset and the IllegalStateException propagates out of initialize to its caller.
                if (!NautilusApp.initialized) {
                    /* NautilusApp の initialize が呼び込まれていない */
                    _moduleStatus = NautilusModuleStatus.UNINITIALIZED
                    throw IllegalStateException(
                        "NautilusCampaign:" +
                                "NautilusApp is not initialized in this process. " +
                                "call" +
                                " \"NautilusApp.initialize(" +
                                "Context, " +
                                "NautilusConfig)\" first in " +
                                "Application.onCreate().}"
                    )
                }

                // This runs before the already-initialized check, so every call that passes the
                // precondition, repeats included, reaches addModule.
                NautilusApp.addModule(this@NautilusCampaign)
                // Second and later successful calls stop here and keep the existing apiClient.
                if (_moduleStatus == NautilusModuleStatus.SUCCESS) {
                    Plank.w("initialize abort:already initialized")
                    // Leaves both withLock and withContext, releasing the mutex.
                    return@withContext
                }

                // Copies the host's log level into NetworkUtil before the HTTP client below is
                // created.
                NetworkUtil.setLogLevel(logLevel = this@NautilusCampaign.nautilusLogLevel)
                // The timeout comes from config, whose getter builds a new NautilusCampaignConfig
                // from NautilusConfig on every read, so the current configuration is used at this
                // point.
                apiClient = CampaignApiClientImpl(
                    this@NautilusCampaign.nautilusApiKey,
                    this@NautilusCampaign.nautilusConfig.environment,
                    this@NautilusCampaign.nautilusAppInfo,
                    NetworkUtil.okHttpClient(
                        NetworkClientSettings(
                            networkTimeoutTime = this@NautilusCampaign.config.networkTimeoutTime
                        )
                    )
                )

                // Set only after apiClient was assigned. If the client construction throws, the
                // status keeps its earlier value, and a later initialize call tries again.
                _moduleStatus = NautilusModuleStatus.SUCCESS
            }
        }
    }

    /**
     * onResume and onPause are required by NautilusModule and do nothing for this module.
     */
    override fun onResume() {
        /* nop */
    }

    override fun onPause() {
        /* nop */
    }

    /**
     * All activity lifecycle callbacks are empty, so campaign requests do not depend on activity
     * state.
     */
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivityResumed(activity: Activity) {
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
    }

    /**
     * Returns immediately. The request runs later on an IO thread, so onSuccess is called off the
     * caller's thread and must not touch UI directly.
     */
    @JvmStatic
    fun getCommonCampaignList(
        campaignIdList: List<Int>?,
        lastCheckDatetime: NautilusZonedDateTime?,
        keyword: String?,
        categoryIdList: List<Int>?,
        limit: Int?,
        offset: Int?,
        useCache: Boolean?,
        sort: NautilusCampaignSort?,
        responseListener: NautilusGetCommonCampaignListResponseListener
    ) {
        // Each call gets a fresh scope that is not tied to any lifecycle, so calls run
        // independently and none cancels another; the handler turns any thrown exception into a
        // listener callback instead of an uncaught crash.
        CoroutineScope(Dispatchers.IO).launch(
            createCoroutineExceptionHandler(responseListener)
        ) {
            // Null arguments are sent as null. lastCheckDatetime is sent as its dateTimeString,
            // useCache is mapped through CampaignUseCache.parse, and a non-null sort becomes a
            // one-element sortList. shopAccountAppId, cId and pId are read from NautilusIdentify
            // at the moment the request is built.
            val response = apiClient.getCommonCampaignList(
                GetCommonCampaignListRequest(
                    appVersion = nautilusAppInfo.appVersion,
                    appLocale = nautilusAppInfo.appLocale,
                    osVersion = nautilusAppInfo.osVersion,
                    shopAccountAppId = shopAccountAppId,
                    cId = cId,
                    pId = pId,
                    campaignIds = campaignIdList,
                    lastCheckDatetime = lastCheckDatetime?.dateTimeString,
                    keyword = keyword,
                    categoryIds = categoryIdList,
                    limit = limit,
                    offset = offset,
                    flagUseCache = CampaignUseCache.parse(useCache)?.typeValue,
                    sortList = sort?.let { listOf(CampaignSort(it)) }
                )
            )

            // If items is null the listener receives null, not an empty list; otherwise each item
            // is wrapped in NautilusCampaignInfo in server order.
            responseListener.onSuccess(
                response.items?.map { NautilusCampaignInfo(it) }
            )
        }
    }

    /**
     * Sends only the app info, identity values and lastCheckDatetime; count-style calls take no
     * filter or paging arguments.
     */
    @JvmStatic
    fun getCommonCampaignCount(
        lastCheckDatetime: NautilusZonedDateTime?,
        responseListener: NautilusGetCommonCampaignCountResponseListener
    ) {
        CoroutineScope(Dispatchers.IO).launch(
            createCoroutineExceptionHandler(responseListener)
        ) {
            val response = apiClient.getCommonCampaignCount(
                GetCommonCampaignCountRequest(
                    appVersion = nautilusAppInfo.appVersion,
                    appLocale = nautilusAppInfo.appLocale,
                    osVersion = nautilusAppInfo.osVersion,
                    shopAccountAppId = shopAccountAppId,
                    cId = cId,
                    pId = pId,
                    lastCheckDatetime = lastCheckDatetime?.dateTimeString
                )
            )
            // The server count is passed through unchanged, including null if the response carries
            // none.
            responseListener.onSuccess(
                response.count
            )
        }
    }

    /**
     * Same flow and argument mapping as getCommonCampaignList; only the request type and the
     * apiClient method differ.
     */
    @JvmStatic
    fun getPrivateCampaignList(
        campaignIdList: List<Int>?,
        lastCheckDatetime: NautilusZonedDateTime?,
        keyword: String?,
        categoryIdList: List<Int>?,
        limit: Int?,
        offset: Int?,
        useCache: Boolean?,
        sort: NautilusCampaignSort?,
        responseListener: NautilusGetPrivateCampaignListResponseListener
    ) {
        CoroutineScope(Dispatchers.IO).launch(
            createCoroutineExceptionHandler(responseListener)
        ) {
            val response = apiClient.getPrivateCampaignList(
                GetPrivateCampaignListRequest(
                    appVersion = nautilusAppInfo.appVersion,
                    appLocale = nautilusAppInfo.appLocale,
                    osVersion = nautilusAppInfo.osVersion,
                    shopAccountAppId = shopAccountAppId,
                    cId = cId,
                    pId = pId,
                    campaignIds = campaignIdList,
                    lastCheckDatetime = lastCheckDatetime?.dateTimeString,
                    keyword = keyword,
                    categoryIds = categoryIdList,
                    limit = limit,
                    offset = offset,
                    flagUseCache = CampaignUseCache.parse(useCache)?.typeValue,
                    sortList = sort?.let { listOf(CampaignSort(it)) }
                )
            )

            // A null items list becomes a null callback argument, as in the common list.
            responseListener.onSuccess(
                response.items?.map { NautilusCampaignInfo(it) }
                )
        }
    }

    /**
     * Same shape as getCommonCampaignCount, sent through the private-campaign endpoint.
     */
    @JvmStatic
    fun getPrivateCampaignCount(
        lastCheckDatetime: NautilusZonedDateTime?,
        responseListener: NautilusGetPrivateCampaignCountResponseListener
    ) {
        CoroutineScope(Dispatchers.IO).launch(
            createCoroutineExceptionHandler(responseListener)
        ) {
            val response = apiClient.getPrivateCampaignCount(
                GetPrivateCampaignCountRequest(
                    appVersion = nautilusAppInfo.appVersion,
                    appLocale = nautilusAppInfo.appLocale,
                    osVersion = nautilusAppInfo.osVersion,
                    shopAccountAppId = shopAccountAppId,
                    cId = cId,
                    pId = pId,
                    lastCheckDatetime = lastCheckDatetime?.dateTimeString
                )
            )
            responseListener.onSuccess(
                response.count
            )
        }
    }

    /**
     * Same flow and argument mapping as getCommonCampaignList, using the favorite-shop request and
     * endpoint.
     */
    @JvmStatic
    fun getFavoriteShopCampaignList(
        campaignIdList: List<Int>?,
        lastCheckDatetime: NautilusZonedDateTime?,
        keyword: String?,
        categoryIdList: List<Int>?,
        limit: Int?,
        offset: Int?,
        useCache: Boolean?,
        sort: NautilusCampaignSort?,
        responseListener: NautilusGetFavoriteShopCampaignListResponseListener
    ) {
        CoroutineScope(Dispatchers.IO).launch(
            createCoroutineExceptionHandler(responseListener)
        ) {
            val response = apiClient.getFavoriteShopCampaignList(
                GetFavoriteShopCampaignListRequest(
                    appVersion = nautilusAppInfo.appVersion,
                    appLocale = nautilusAppInfo.appLocale,
                    osVersion = nautilusAppInfo.osVersion,
                    shopAccountAppId = shopAccountAppId,
                    cId = cId,
                    pId = pId,
                    campaignIds = campaignIdList,
                    lastCheckDatetime = lastCheckDatetime?.dateTimeString,
                    keyword = keyword,
                    categoryIds = categoryIdList,
                    limit = limit,
                    offset = offset,
                    flagUseCache = CampaignUseCache.parse(useCache)?.typeValue,
                    sortList = sort?.let { listOf(CampaignSort(it)) }
                )
            )

            // A null items list again reaches the listener as null.
            responseListener.onSuccess(
                response.items?.map { NautilusCampaignInfo(it) }
            )
        }
    }

    /**
     * Same shape as the other count calls, using the favorite-shop request.
     */
    @JvmStatic
    fun getFavoriteShopCampaignCount(
        lastCheckDatetime: NautilusZonedDateTime?,
        responseListener: NautilusGetFavoriteShopCampaignCountResponseListener
    ) {
        CoroutineScope(Dispatchers.IO).launch(
            createCoroutineExceptionHandler(responseListener)
        ) {
            val response = apiClient.getFavoriteShopCampaignCount(
                GetFavoriteShopCampaignCountRequest(
                    appVersion = nautilusAppInfo.appVersion,
                    appLocale = nautilusAppInfo.appLocale,
                    osVersion = nautilusAppInfo.osVersion,
                    shopAccountAppId = shopAccountAppId,
                    cId = cId,
                    pId = pId,
                    lastCheckDatetime = lastCheckDatetime?.dateTimeString
                )
            )
            responseListener.onSuccess(
                response.count
            )
        }
    }

    /**
     * キャンペーンへの参加を登録する
     */
    @JvmStatic
    fun registerCampaign(
        campaignId: Int,
        optionalParamList: List<NautilusCampaignOptionalParam>?,
        campaignType: NautilusCampaignType?,
        responseListener: NautilusRegisterCampaignResponseListener
    ) {
        // The response is not read; success means only that registerCampaign returned without
        // throwing.
        CoroutineScope(Dispatchers.IO).launch(
            createCoroutineExceptionHandler(responseListener)
        ) {
            // Reading latestLocation once into a local makes latitude and longitude come from the
            // same location snapshot, not from two separate reads of the delegated property.
            val latestLocation = latestLocation

            // With no known location, latitude and longitude are sent as null. Optional params are
            // converted one by one, and a null list stays null.
            apiClient.registerCampaign(
                RegisterCampaignRequest(
                    appVersion = nautilusAppInfo.appVersion,
                    appLocale = nautilusAppInfo.appLocale,
                    osVersion = nautilusAppInfo.osVersion,
                    shopAccountAppId = shopAccountAppId,
                    cId = cId,
                    pId = pId,
                    campaignId = campaignId,
                    latitude = latestLocation?.latitude?.toLocationString(),
                    longitude = latestLocation?.longitude?.toLocationString(),
                    optionParams = optionalParamList?.map { OptionalParam(it) },
                    campaignType = campaignType?.typeValue
                )
            )

            // Called only after the server call completed without throwing.
            responseListener.onSuccess()
        }
    }

    /**
     * キャンペーンのカテゴリリスト取得
     */
    @JvmStatic
    @Suppress("unused")
    fun getCampaignCategoryList(
        responseListener: NautilusGetCampaignCategoryListResponseListener
    ) {
        // Sends only app info and identity values; there are no filters or paging.
        CoroutineScope(Dispatchers.IO).launch(
            createCoroutineExceptionHandler(responseListener)
        ) {
            val response = apiClient.getCampaignCategoryList(
                GetCampaignCategoryListRequest(
                    appVersion = nautilusAppInfo.appVersion,
                    appLocale = nautilusAppInfo.appLocale,
                    osVersion = nautilusAppInfo.osVersion,
                    shopAccountAppId = shopAccountAppId,
                    cId = cId,
                    pId = pId
                )
            )
            // Each category is wrapped in NautilusCampaignCategory; a null items list is passed on
            // as null.
            responseListener.onSuccess(
                response.items?.map { NautilusCampaignCategory(it) }
            )
        }
    }

    /**
     * One handler is built per request so that failures reach that request's listener. It also
     * catches exceptions thrown by the listener's own onSuccess, which then get reported through
     * onFailure or onApiProcessFailure.
     */
    private fun createCoroutineExceptionHandler(
        responseListener: BaseNautilusCampaignFailureListener
    ): CoroutineExceptionHandler {
        // Extending AbstractCoroutineContextElement with the CoroutineExceptionHandler key lets
        // launch find this object as the context's exception handler.
        return object : AbstractCoroutineContextElement(CoroutineExceptionHandler),
            CoroutineExceptionHandler {
            override fun handleException(
                context: CoroutineContext,
                exception: Throwable
            ) {
                // Every failure is logged before the listener is told.
                Plank.de(exception)
                // Exactly one failure callback fires per exception: onApiProcessFailure when parse
                // recognizes an API error, onFailure otherwise.
                NautilusCampaignApiError.parse(exception).also { apiError ->
                    if (apiError != null) {
                        responseListener.onApiProcessFailure(apiError)
                    } else {
                        // onFailure takes an Exception, so a Throwable that is not an Exception,
                        // such as an Error, is wrapped in a new Exception. Its message is
                        // "Unexpected!!:" followed by the throwable's toString.
                        if (exception is Exception) {
                            responseListener.onFailure(exception)
                        } else {
                            responseListener.onFailure(Exception("Unexpected!!:$exception"))
                        }
                    }
                }
            }
        }
    }
}
