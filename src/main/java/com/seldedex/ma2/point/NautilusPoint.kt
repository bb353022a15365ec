/*
 * Provides the point features of a member: balance with newest expiration, point history, monthly
 * totals and exchanging points for a prize coupon. initialize must finish first, since it builds
 * the PointApiClient that every request uses. Each public call starts its own IO coroutine and
 * builds a request from the app info and the identity values shopAccountAppId, cId and pId. It
 * sends the request through apiClient, maps the raw response into Nautilus model objects and
 * reports to the caller's listener. Any exception goes through parseError, which chooses between
 * the API-failure and generic-failure callbacks; moduleStatus combines this module's init state
 * with NautilusIdentify and NautilusConfig.
 */
package com.seldedex.ma2.point

import android.app.Activity

import com.seldedex.ma2.config.NautilusConfig
import com.seldedex.ma2.core.NautilusApp
import com.seldedex.ma2.core.NautilusCore
import com.seldedex.ma2.core.NautilusModule
import com.seldedex.ma2.core.NautilusModuleStatus
import com.seldedex.ma2.core.datetime.NautilusZonedDateTime
import com.seldedex.ma2.identify.NautilusIdentify
import com.seldedex.ma2.identify.NautilusIdentifyModule
import com.seldedex.ma2.point.api.GetMonthlyPointRequest
import com.seldedex.ma2.point.api.GetPointHistoryListRequest
import com.seldedex.ma2.point.api.GetPointHistoryTotalRequest
import com.seldedex.ma2.point.api.ExchangePointPrizeRequest
import com.seldedex.ma2.point.api.PointApiClient
import com.seldedex.ma2.point.api.PointApiClientImpl
import com.seldedex.ma2.point.config.NautilusPointConfig
import com.seldedex.ma2.tools.logging.Plank
import com.seldedex.ma2.util.network.NetworkClientSettings
import com.seldedex.ma2.util.network.NetworkUtil

import kotlin.jvm.JvmStatic

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * A module/object representing Point operation for the Nautilus system.
 */
object NautilusPoint: NautilusModule, NautilusCore by NautilusApp, NautilusIdentifyModule by NautilusIdentify {

    /**
     * Callbacks for getPointHistoryTotal; onSuccess runs on a Dispatchers.IO thread, so UI work
     * must be moved to the main thread by the listener.
     */
    interface NautilusGetPointHistoryTotalResponseListener {
        fun onSuccess(
            pointBalance: Int,
            pointNewestExpiration: NautilusPointNewestExpiration?
        )
        /**
         * Receives only errors that NautilusPointApiError.parse recognizes; every other exception
         * goes to onFailure.
         */
        fun onApiProcessFailure(error: NautilusPointApiError)
        fun onFailure(exception: Exception)
    }

    /**
     * Callbacks for getPointHistoryList; a null list in onSuccess means the response had no
     * history field, not an empty result.
     */
    interface NautilusGetPointHistoryListResponseListener {
        fun onSuccess(pointHistoryList: List<NautilusPointHistory>?)
        fun onApiProcessFailure(error: NautilusPointApiError)
        fun onFailure(exception: Exception)
    }

    /**
     * Callbacks for getMonthlyPoint; as with the others, onSuccess is invoked from an IO thread.
     */
    interface NautilusGetMonthlyPointResponseListener {
        fun onSuccess(monthlyPointList: List<NautilusMonthlyPoint>?)
        fun onApiProcessFailure(error: NautilusPointApiError)
        fun onFailure(exception: Exception)
    }

    /**
     * Callbacks for exchangePointPrize; the list holds the coupons mapped from the exchange
     * response and may be null.
     */
    interface NautilusExchangePointPrizeResponseListener {
        fun onSuccess(exchangedPointPrizeCouponList: List<NautilusExchangedPointPrizeCoupon>?)
        fun onApiProcessFailure(error: NautilusPointApiError)
        fun onFailure(exception: Exception)
    }

    /**
     * The dedicated configuration object of NautilusPoint used by it in execution.
     */
    private lateinit var config: NautilusPointConfig

    /**
     * The Nautilus Point API client.
     */
    internal lateinit var apiClient: PointApiClient


    /**
     * Checks are ordered, so an UNAVAILABLE identify module wins even after this module
     * initialized; e.g. initialized, identify SUCCESS but NautilusConfig.isActive false gives
     * RESTRICTED, and identify in any other non-UNAVAILABLE state also gives RESTRICTED.
     */
    override val moduleStatus: NautilusModuleStatus
        get() = when {
            NautilusIdentify.moduleStatus == NautilusModuleStatus.UNAVAILABLE -> {
                NautilusModuleStatus.UNAVAILABLE
            }
            initStatus == NautilusModuleStatus.UNINITIALIZED -> {
                NautilusModuleStatus.UNINITIALIZED
            }
            NautilusIdentify.moduleStatus == NautilusModuleStatus.SUCCESS && NautilusConfig.isActive -> {
                NautilusModuleStatus.SUCCESS
            }
            else -> NautilusModuleStatus.RESTRICTED
        }

    /**
     * Constant name of this module's JSON configuration file.
     */
    override val configFileName: String
        get() = "dortalor-point.json"

    /**
     * The Initialization status for NautilusPoint.
     */
    private var initStatus: NautilusModuleStatus = NautilusModuleStatus.UNINITIALIZED

    /**
     * Coroutine Mutex guarding [initialize].
     */
    private val initializeMutex = Mutex()

    /**
     * Initialize the Point module.
     */
    override suspend fun initialize() {
        // All work, including the NautilusApp precondition check, happens in execInitialize; its
        // exceptions reach the caller of initialize.
        execInitialize()
    }

    private suspend fun execInitialize() {
        // Runs on IO and under initializeMutex so concurrent initialize calls are serialized: the
        // first builds the client, later ones find SUCCESS and return early.
        withContext(Dispatchers.IO) {
            initializeMutex.withLock {
                // Precondition: NautilusApp must already be initialized; otherwise status is
                // forced back to UNINITIALIZED and an IllegalStateException is thrown while still
                // inside the lock, which withLock releases.
                if (!NautilusApp.initialized) {
                    this@NautilusPoint.initStatus = NautilusModuleStatus.UNINITIALIZED
                    throw IllegalStateException(
                        "NautilusPoint:NautilusApp is not initialized in this process. " +
                                "call \"NautilusApp.initialize(Context, NautilusConfig)\" first in Application.onCreate().}"
                    )
                }
                // Registration happens on every call, before the already-initialized check, so a
                // repeated initialize still calls addModule.
                NautilusApp.addModule(this@NautilusPoint)
                // Returning from withContext here leaves the withLock block, and withLock releases
                // the mutex on that exit as well.
                if (initStatus == NautilusModuleStatus.SUCCESS) {
                    Plank.w("initialize abort:already initialized")
                    return@withContext
                }

                // The module config is derived from the global NautilusConfig and supplies the
                // network timeout used just below.
                config = NautilusPointConfig(NautilusConfig)
                NetworkUtil.setLogLevel(nautilusLogLevel)
                val networkClientSettings = NetworkClientSettings(
                    config.networkTimeoutTime
                )
                val environment = nautilusConfig.environment
                // If building the HTTP client or the API client throws, initStatus is not set to
                // SUCCESS and the exception propagates, so a later initialize can try again.
                val okHttpClient = NetworkUtil.okHttpClient(networkClientSettings)
                apiClient = PointApiClientImpl(
                    nautilusApiKey,
                    environment, nautilusAppInfo,
                    okHttpClient
                )
                // Set last so moduleStatus can only report beyond UNINITIALIZED after apiClient
                // has been assigned.
                initStatus = NautilusModuleStatus.SUCCESS
            }
        }
    }

    /**
     * Routes a failure: when NautilusPointApiError.parse yields an error it goes to
     * onApiProcessFailure, otherwise an Exception is passed as is, e.g. an IOException reaches
     * onFailure unchanged, and a non-Exception Throwable is wrapped in a new Exception whose
     * message includes its toString.
     */
    private fun parseError(
        e: Throwable,
        onApiProcessFailure: (error: NautilusPointApiError) -> Unit,
        onFailure: (e: Exception) -> Unit
    ) {
        NautilusPointApiError.parse(e)?.let {
            onApiProcessFailure(it)
        } ?: run {
            if (e is Exception) {
                onFailure(e)
            } else {
                onFailure(Exception("Unexpected!!:$e"))
            }
        }
    }

    /**
     * 会員のポイント残高を取得
     *
     * @param responseListener The listener-object of API result.
     * 1. 結果取得 成功
     * 2. 結果取得 失敗(想定された失敗)
     * 3. 結果取得 失敗(ネットワークエラー等)
     *
     */
    @JvmStatic
    fun getPointHistoryTotal(
        responseListener: NautilusGetPointHistoryTotalResponseListener
    ) {
        // A fresh scope per call with no parent Job; the launched Job is not returned, so nothing
        // here cancels the request, for example when an Activity finishes.
        val scope = CoroutineScope(Dispatchers.IO)
        // The handler catches anything thrown in the block, including a lateinit access to
        // apiClient before initialize, and sends it through parseError like any other failure.
        scope.launch(
            CoroutineExceptionHandler { _, exception ->
                Plank.de(exception)
                parseError(
                    e = exception,
                    onApiProcessFailure = { responseListener.onApiProcessFailure(it) },
                    onFailure = { responseListener.onFailure(it) }
                )
            }
        ) {
            // Request fields come from the app info and from identity values delegated from
            // NautilusIdentify, read at the moment the request is built.
            val response = withContext(Dispatchers.IO) {
                val getPointHistoryTotalRequest = GetPointHistoryTotalRequest(
                    appVersion = NautilusPoint.nautilusAppInfo.appVersion,
                    appLocale = NautilusPoint.nautilusAppInfo.localeDescription,
                    osVersion = NautilusPoint.nautilusAppInfo.osVersion,
                    shopAccountAppId = NautilusPoint.shopAccountAppId,
                    cId = NautilusPoint.cId,
                    pId = NautilusPoint.pId
                )
                // Blocks this IO coroutine until the balance response arrives or the client
                // throws, which then lands in the exception handler.
                apiClient.getPointHistoryTotal(getPointHistoryTotalRequest)
            }
            // The raw expiration field is converted by NautilusPointNewestExpiration.parse; the
            // listener signature allows its result to be null.
            responseListener.onSuccess(
                response.pointBalance,
                NautilusPointNewestExpiration.parse(response.pointNewestExpiration)
            )
        }
    }

    /**
     * 会員のポイント履歴を取得
     *
     * @param searchStartDatetime 検索対象の開始日時<br>
     * ※null許容
     * @param searchEndDatetime 検索対象の終了日時<br>
     * ※null許容
     * @param responseListener The listener-object of APIs result.
     * 1. 結果取得 成功
     * 2. 結果取得 失敗(想定された失敗)
     * 3. 結果取得 失敗(ネットワークエラー等)
     *
     */
    @JvmStatic
    fun getPointHistoryList(
        searchStartDatetime: NautilusZonedDateTime?,
        searchEndDatetime: NautilusZonedDateTime?,
        responseListener: NautilusGetPointHistoryListResponseListener
    ) {
        // Same unmanaged per-call scope and failure routing as getPointHistoryTotal.
        val scope = CoroutineScope(Dispatchers.IO)
        scope.launch(
            CoroutineExceptionHandler { _, exception ->
                Plank.de(exception)
                parseError(
                    e = exception,
                    onApiProcessFailure = { responseListener.onApiProcessFailure(it) },
                    onFailure = { responseListener.onFailure(it) }
                )
            }
        ) {
            // A null searchStartDatetime or searchEndDatetime is sent as a null field rather than
            // a default date.
            val response = withContext(Dispatchers.IO) {
                val getPointHistoryListRequest = GetPointHistoryListRequest(
                    appVersion = NautilusPoint.nautilusAppInfo.appVersion,
                    appLocale = NautilusPoint.nautilusAppInfo.localeDescription,
                    osVersion = NautilusPoint.nautilusAppInfo.osVersion,
                    shopAccountAppId = NautilusPoint.shopAccountAppId,
                    cId = NautilusPoint.cId,
                    pId = NautilusPoint.pId,
                    searchStartDatetime = searchStartDatetime?.dateTimeString,
                    searchEndDatetime = searchEndDatetime?.dateTimeString
                )
                // Sends the history request; failures skip onSuccess entirely and go through the
                // handler.
                apiClient.getPointHistoryList(getPointHistoryListRequest)
            }
            // A null pointHistory yields onSuccess(null); an empty pointExpired string maps to a
            // null expiration, while pointCreated and pointUpdated are always parsed and any parse
            // exception would be reported as a failure.
            responseListener.onSuccess(response.pointHistory?.map {
                NautilusPointHistory(
                    point = it.point,
                    pointExpired = if (it.pointExpired.isNotEmpty()) NautilusZonedDateTime(it.pointExpired) else null,
                    pointHistoryType = NautilusPointHistoryType.fromTypeValue(it.pointType),
                    pointOperationType = NautilusPointHistoryOperationType.fromTypeValue(it.pointOperationType),
                    pointTarget = NautilusPointHistoryTarget.fromTypeValue(it.pointTarget),
                    pointOperationLog = it.pointOperationLog,
                    pointCreated = NautilusZonedDateTime(it.pointCreated),
                    pointUpdated = NautilusZonedDateTime(it.pointUpdated)
                )
            })
        }
    }

    /**
     * 会員の月別ポイントを取得
     *
     * @param range 取得対象期間
     * @param responseListener The listener-object of APIs result.
     * 1. 結果取得 成功
     * 2. 結果取得 失敗(想定された失敗)
     * 3. 結果取得 失敗(ネットワークエラー等)
     */
    @JvmStatic
    fun getMonthlyPoint(
        range: Int?,
        responseListener: NautilusGetMonthlyPointResponseListener
    ) {
        // Same unmanaged per-call scope and failure routing as the other point calls.
        val scope = CoroutineScope(Dispatchers.IO)
        scope.launch(
            CoroutineExceptionHandler { _, exception ->
                Plank.de(exception)
                parseError(
                    e = exception,
                    onApiProcessFailure = { responseListener.onApiProcessFailure(it) },
                    onFailure = { responseListener.onFailure(it) }
                )
            }
        ) {
            // The nullable range is forwarded unchanged into the request.
            val response = withContext(Dispatchers.IO) {
                val getMonthlyPointRequest = GetMonthlyPointRequest(
                    appVersion = NautilusPoint.nautilusAppInfo.appVersion,
                    appLocale = NautilusPoint.nautilusAppInfo.localeDescription,
                    osVersion = NautilusPoint.nautilusAppInfo.osVersion,
                    shopAccountAppId = NautilusPoint.shopAccountAppId,
                    cId = NautilusPoint.cId,
                    pId = NautilusPoint.pId,
                    range = range
                )
                // Sends the monthly request; its pointList is mapped below.
                apiClient.getMonthlyPoint(getMonthlyPointRequest)
            }
            // A null pointList is passed as null; for each entry an empty date string becomes a
            // null date and totalPoint is copied across.
            responseListener.onSuccess(response.pointList?.map {
                NautilusMonthlyPoint(
                    date = if (it.date.isNotEmpty()) NautilusZonedDateTime(it.date) else null,
                    totalPoint = it.totalPoint
                )
            })
        }
    }

    /**
     * ポイント賞品に交換
     *
     * @param couponId 交換クーポンID
     * @param responseListener The listener-object of APIs result.
     * 1. 結果取得 成功
     * 2. 結果取得 失敗(想定された失敗)
     * 3. 結果取得 失敗(ネットワークエラー等)
     */
    @JvmStatic
    fun exchangePointPrize(
        couponId: Int,
        responseListener: NautilusExchangePointPrizeResponseListener
    ) {
        // Same unmanaged per-call scope and failure routing; each call sends its own exchange
        // request, with no check for a call already in flight.
        val scope = CoroutineScope(Dispatchers.IO)
        scope.launch(
            CoroutineExceptionHandler { _, exception ->
                Plank.de(exception)
                parseError(
                    e = exception,
                    onApiProcessFailure = { responseListener.onApiProcessFailure(it) },
                    onFailure = { responseListener.onFailure(it) }
                )
            }
        ) {
            // couponId is passed through as given, alongside the common app and identity fields.
            val response = withContext(Dispatchers.IO) {
                val exchangePointPrizeRequest = ExchangePointPrizeRequest(
                    appVersion = NautilusPoint.nautilusAppInfo.appVersion,
                    appLocale = NautilusPoint.nautilusAppInfo.localeDescription,
                    osVersion = NautilusPoint.nautilusAppInfo.osVersion,
                    shopAccountAppId = NautilusPoint.shopAccountAppId,
                    cId = NautilusPoint.cId,
                    pId = NautilusPoint.pId,
                    couponId = couponId
                )
                // Performs the exchange; an error raised here goes to the listener's failure
                // callbacks rather than onSuccess.
                apiClient.exchangePointPrize(exchangePointPrizeRequest)
            }
            // A null coupon list stays null; publishStartDatetime is always parsed, while the
            // publish, use and useDatetime fields become null when missing or empty, and a null
            // couponImageList stays null.
            responseListener.onSuccess(response.exchangedPointPrizeCouponList?.map {
                NautilusExchangedPointPrizeCoupon(
                    couponId = it.couponId,
                    couponManageTitle = it.couponManageTitle,
                    couponTitle = it.couponTitle,
                    couponText = it.couponText,
                    noticeText = it.noticeText,
                    publishStartDatetime = NautilusZonedDateTime(it.publishStartDatetime),
                    publishEndDatetime = if (it.publishEndDatetime.isNullOrEmpty()) null
                        else NautilusZonedDateTime(it.publishEndDatetime),
                    useStartDatetime = if (it.useStartDatetime.isNullOrEmpty()) null
                        else NautilusZonedDateTime(it.useStartDatetime),
                    useEndDatetime = if (it.useEndDatetime.isNullOrEmpty()) null
                        else NautilusZonedDateTime(it.useEndDatetime),
                    barcode = it.barcode,
                    barcodeImagePath = it.barcodeImagePath,
                    couponCode = it.couponCode,
                    maxSheet = it.maxSheet,
                    useType = NautilusExchangedPointPrizeCouponUseType.fromTypeValue(it.useType),
                    useLimit = it.useLimit,
                    categoryIds = it.categoryIds,
                    sortNo = it.sortNo,
                    searchWord = it.searchWord,
                    couponImageList = it.couponImageList?.map { image ->
                        NautilusExchangedPointPrizeCouponImage(
                            imagePath = image.imagePath,
                            aspectRatio = image.aspectRatio,
                            sortNo = image.sortNo
                        )
                    },
                    useDatetime = if (it.useDatetime.isNullOrEmpty()) null
                        else NautilusZonedDateTime(it.useDatetime),
                    couponType = NautilusExchangedPointPrizeCouponType.fromTypeValue(it.couponType),
                    flgFavorite = it.flgFavorite,
                    useCount = it.useCount,
                    alias = it.alias
                )
            })
        }
    }
}
