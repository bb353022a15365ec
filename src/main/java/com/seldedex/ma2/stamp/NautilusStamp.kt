/*
 * Fetches stamp cards and rallies and their count, checks in, and exchanges prizes through a
 * StampApiClient that initialize builds once under a mutex. Each public call first checks
 * moduleStatus, which combines NautilusIdentify's status, this module's init state and
 * NautilusConfig.isActive. It then builds a request from app info and identity fields, and turns
 * the Moshi response models into public models with the private mapping extensions. The two
 * suspend list getters return results or throw, while the listener variants each launch a new IO
 * coroutine and route the outcome to the listener. initialize must complete before any call can
 * pass the availability check.
 */
package com.seldedex.ma2.stamp

import android.net.Uri

import com.seldedex.ma2.config.NautilusConfig
import com.seldedex.ma2.core.NautilusApp
import com.seldedex.ma2.core.NautilusCore
import com.seldedex.ma2.core.NautilusIllegalStateException
import com.seldedex.ma2.core.NautilusModule
import com.seldedex.ma2.core.NautilusModuleStatus
import com.seldedex.ma2.core.NautilusUninitializedException
import com.seldedex.ma2.core.datetime.NautilusZonedDateTime
import com.seldedex.ma2.identify.NautilusIdentify
import com.seldedex.ma2.identify.NautilusIdentifyModule
import com.seldedex.ma2.stamp.api.CheckInStampRequest
import com.seldedex.ma2.stamp.api.ExchangePrizeRequest
import com.seldedex.ma2.stamp.api.ExchangedPrizeData
import com.seldedex.ma2.stamp.api.StampApiClient
import com.seldedex.ma2.stamp.api.StampApiClientImpl
import com.seldedex.ma2.stamp.api.StampApiCommonCountRequest
import com.seldedex.ma2.stamp.api.StampApiCommonListRequest
import com.seldedex.ma2.stamp.api.StampCardData
import com.seldedex.ma2.stamp.api.StampImageData
import com.seldedex.ma2.stamp.api.StampPrizeData
import com.seldedex.ma2.stamp.api.StampRallyData
import com.seldedex.ma2.stamp.api.TargetIdData
import com.seldedex.ma2.tools.logging.Plank
import com.seldedex.ma2.util.network.NetworkClientSettings
import com.seldedex.ma2.util.network.NetworkUtil

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * スタンプカード・スタンプラリーの取得、チェックイン、景品交換を行うモジュール
 *
 * Listener callbacks run on an IO worker thread, not the main thread.
 */
object NautilusStamp : NautilusModule, NautilusCore by NautilusApp, NautilusIdentifyModule by NautilusIdentify {

    /** スタンプ種別: スタンプカード */
    internal const val STAMP_TYPE_CARD = 1

    /** スタンプ種別: スタンプラリー */
    internal const val STAMP_TYPE_RALLY = 2

    /**
     * The four listener interfaces share one shape: onSuccess carries the converted result,
     * onApiProcessFailure a StampApiError parsed from the server's error body, and onFailure any
     * other exception, including one thrown by onSuccess itself.
     */
    interface StampCardListResponseListener {
        fun onSuccess(result: List<StampCard>)
        fun onApiProcessFailure(error: StampApiError)
        fun onFailure(exception: Exception)
    }

    interface ListCountResponseListener {
        fun onSuccess(result: Int)
        fun onApiProcessFailure(error: StampApiError)
        fun onFailure(exception: Exception)
    }

    interface CheckInStampResponseListener {
        fun onSuccess(result: List<CheckInResultInfo>?)
        fun onApiProcessFailure(error: StampApiError)
        fun onFailure(exception: Exception)
    }

    interface ExchangePrizeResponseListener {
        fun onSuccess(result: List<StampPrizeExchangeResult>?)
        fun onApiProcessFailure(error: StampApiError)
        fun onFailure(exception: Exception)
    }

    /**
     * Assigned only inside initialize, before initStatus becomes SUCCESS, and checkAvailable
     * passes only after that, so calls that pass the check never see it unset.
     */
    internal lateinit var apiClient: StampApiClient

    /**
     * Read only while initialize builds the HTTP client, so the client keeps the value it had at
     * that moment.
     */
    private var networkTimeoutTime = 60

    /**
     * Order matters: an UNAVAILABLE identify module wins even before this module is initialized.
     * Example: initStatus SUCCESS, identify SUCCESS and config inactive gives RESTRICTED, and so
     * does identify in any state other than SUCCESS or UNAVAILABLE.
     */
    override val moduleStatus: NautilusModuleStatus
        get() = when {
            NautilusIdentify.moduleStatus == NautilusModuleStatus.UNAVAILABLE -> NautilusModuleStatus.UNAVAILABLE
            initStatus == NautilusModuleStatus.UNINITIALIZED -> NautilusModuleStatus.UNINITIALIZED
            NautilusIdentify.moduleStatus == NautilusModuleStatus.SUCCESS && NautilusConfig.isActive -> NautilusModuleStatus.SUCCESS
            else -> NautilusModuleStatus.RESTRICTED
        }

    override val configFileName: String
        get() = "dortalor-stamp.json"

    /**
     * Only ever UNINITIALIZED or SUCCESS; read by moduleStatus and written only under
     * initializeMutex.
     */
    private var initStatus: NautilusModuleStatus = NautilusModuleStatus.UNINITIALIZED

    /**
     * Serializes concurrent initialize calls, so two callers cannot both build an apiClient; the
     * later one sees SUCCESS and returns.
     */
    private val initializeMutex = Mutex()

    override suspend fun initialize() {
        withContext(Dispatchers.IO) {
            initializeMutex.withLock {
                // Fails fast and leaves the module UNINITIALIZED when the core app has not been
                // set up in this process.
                if (!NautilusApp.initialized) {
                    initStatus = NautilusModuleStatus.UNINITIALIZED
                    throw IllegalStateException(
                        "NautilusStamp:NautilusApp is not initialized in this process. " +
                                "call \"NautilusApp.initialize(Context, NautilusConfig)\" first in Application.onCreate().}"
                    )
                }
                // Registration comes before the already-initialized check, so it runs on every
                // call that gets past the core check, repeated calls included.
                NautilusApp.addModule(this@NautilusStamp)
                if (initStatus == NautilusModuleStatus.SUCCESS) {
                    Plank.w("initialize abort:already initialized")
                    // Leaves the withContext block; withLock still releases the mutex on the way
                    // out.
                    return@withContext
                }
                // initStatus becomes SUCCESS only after the log level, client and apiClient are
                // all set up, so an exception here leaves the module UNINITIALIZED and a later
                // initialize tries again.
                NetworkUtil.setLogLevel(nautilusLogLevel)
                val okHttpClient = NetworkUtil.okHttpClient(NetworkClientSettings(networkTimeoutTime))
                apiClient = StampApiClientImpl(
                    nautilusApiKey,
                    nautilusConfig.environment, nautilusAppInfo,
                    okHttpClient
                )
                initStatus = NautilusModuleStatus.SUCCESS
            }
        }
    }

    /**
     * Throws the exception the list screens show as their UNINITIALIZED or RESTRICTED state.
     */
    private fun checkAvailable() {
        // UNAVAILABLE and RESTRICTED both map to NautilusIllegalStateException; only UNINITIALIZED
        // gets its own exception type.
        when (moduleStatus) {
            NautilusModuleStatus.SUCCESS -> return
            NautilusModuleStatus.UNINITIALIZED -> throw NautilusUninitializedException("NautilusStamp")
            else -> throw NautilusIllegalStateException("NautilusStamp")
        }
    }

    /**
     * Common body of both list requests; identity fields are read when the request is built, and a
     * null id list is sent as null.
     */
    private fun listRequest(stampIdList: List<Int>?) = StampApiCommonListRequest(
        appVersion = nautilusAppInfo.appVersion,
        appLocale = nautilusAppInfo.localeDescription,
        osVersion = nautilusAppInfo.osVersion,
        shopAccountAppId = shopAccountAppId,
        cId = cId,
        pId = pId,
        stampIdList = stampIdList
    )

    /**
     * スタンプカード一覧を取得する
     *
     * @param stampCardIdList 取得するスタンプカードのID (nullで全件)
     */
    suspend fun getStampCardList(stampCardIdList: List<Int>? = null): List<StampCard> = withContext(Dispatchers.IO) {
        checkAvailable()
        // A missing stamp_list becomes an empty list; exceptions from checkAvailable or the client
        // propagate to the caller, not to any listener.
        apiClient.getStampCardList(listRequest(stampCardIdList)).stampList.orEmpty().map { it.toStampCard() }
    }

    /**
     * スタンプラリー一覧を取得する
     *
     * @param stampRallyIdList 取得するスタンプラリーのID (nullで全件)
     */
    suspend fun getStampRallyList(stampRallyIdList: List<Int>? = null): List<StampRally> = withContext(Dispatchers.IO) {
        checkAvailable()
        // Same flow as getStampCardList, using the rally endpoint and the rally mapper.
        apiClient.getStampRallyList(listRequest(stampRallyIdList)).stampList.orEmpty().map { it.toStampRally() }
    }

    @JvmStatic
    fun getStampCardList(stampCardIdList: List<Int>?, responseListener: StampCardListResponseListener) {
        // Delegates to the suspend overload inside launch, so its availability and network errors
        // reach the listener's failure callbacks.
        launch(responseListener::onApiProcessFailure, responseListener::onFailure) {
            responseListener.onSuccess(getStampCardList(stampCardIdList))
        }
    }

    /**
     * 表示可能なスタンプカードの件数を取得する
     *
     * @param lastCheckDatetime 前回確認日時 (null許容)
     */
    @JvmStatic
    fun getStampCardCount(lastCheckDatetime: NautilusZonedDateTime?, responseListener: ListCountResponseListener) {
        launch(responseListener::onApiProcessFailure, responseListener::onFailure) {
            // Checked inside the coroutine, so an unavailable module is reported through onFailure
            // instead of thrown to the caller.
            checkAvailable()
            // A null lastCheckDatetime sends a null field; otherwise its dateTimeString is sent.
            val response = apiClient.getStampCardCount(
                StampApiCommonCountRequest(
                    appVersion = nautilusAppInfo.appVersion,
                    appLocale = nautilusAppInfo.localeDescription,
                    osVersion = nautilusAppInfo.osVersion,
                    shopAccountAppId = shopAccountAppId,
                    cId = cId,
                    pId = pId,
                    lastCheckDatetime = lastCheckDatetime?.dateTimeString
                )
            )
            responseListener.onSuccess(response.stampCount)
        }
    }

    /**
     * スタンプカード・スタンプラリーにチェックインする
     *
     * @param stampId スタンプカードID / スタンプラリーID
     * @param stampType 1: スタンプカード 2: スタンプラリー
     */
    @JvmStatic
    fun checkIn(
        stampId: Int,
        stampType: Int,
        deviceInfo: StampCheckInDeviceInfo,
        responseListener: CheckInStampResponseListener
    ) {
        // With no location, latitude and longitude are sent as null; when present, they are sent
        // as Double.toString text.
        launch(responseListener::onApiProcessFailure, responseListener::onFailure) {
            checkAvailable()
            val response = apiClient.checkIn(
                CheckInStampRequest(
                    appVersion = nautilusAppInfo.appVersion,
                    appLocale = nautilusAppInfo.localeDescription,
                    osVersion = nautilusAppInfo.osVersion,
                    shopAccountAppId = shopAccountAppId,
                    cId = cId,
                    pId = pId,
                    checkInId = deviceInfo.checkInId,
                    latitude = deviceInfo.location?.latitude?.toString(),
                    longitude = deviceInfo.location?.longitude?.toString(),
                    checkInDeviceType = deviceInfo.deviceType.typeValue,
                    stampId = stampId,
                    stampType = stampType
                )
            )
            // A missing checkin_result_list yields onSuccess(null), not an empty list; each
            // entry's nested prize list is converted with toExchangeResult.
            responseListener.onSuccess(response.checkInResultList?.map {
                CheckInResultInfo(
                    stampId = it.stampId,
                    numberOfCurrentStamps = it.currentStampNum,
                    prizeList = it.prizeList?.map { prize -> prize.toExchangeResult() }
                )
            })
        }
    }

    /**
     * スタンプカードの景品と交換する
     */
    @JvmStatic
    fun exchangePrize(
        stampCard: StampCard,
        requestInfoList: List<ExchangePrizeRequestInfo>,
        responseListener: ExchangePrizeResponseListener
    ) = exchangePrize(stampCard.stampCardId, STAMP_TYPE_CARD, requestInfoList, responseListener)

    /**
     * スタンプラリーの景品と交換する
     */
    @JvmStatic
    fun exchangePrize(
        stampRally: StampRally,
        requestInfoList: List<ExchangePrizeRequestInfo>,
        responseListener: ExchangePrizeResponseListener
    ) = exchangePrize(stampRally.stampRallyId, STAMP_TYPE_RALLY, requestInfoList, responseListener)

    private fun exchangePrize(
        stampId: Int,
        stampType: Int,
        requestInfoList: List<ExchangePrizeRequestInfo>,
        responseListener: ExchangePrizeResponseListener
    ) {
        launch(responseListener::onApiProcessFailure, responseListener::onFailure) {
            checkAvailable()
            val response = apiClient.exchangePrize(
                ExchangePrizeRequest(
                    appVersion = nautilusAppInfo.appVersion,
                    appLocale = nautilusAppInfo.localeDescription,
                    osVersion = nautilusAppInfo.osVersion,
                    shopAccountAppId = shopAccountAppId,
                    cId = cId,
                    pId = pId,
                    stampId = stampId,
                    stampType = stampType,
                    targetIdList = requestInfoList.flatMap { it.targetPrizeList }.map {
                        TargetIdData(it.prizeId, it.prizeType.typeValue)
                    }
                )
            )
            // A missing prize_list reaches onSuccess as null.
            responseListener.onSuccess(response.prizeList?.map { it.toExchangeResult() })
        }
    }

    /**
     * Runs [block] on its own IO scope. A failure reaches exactly one of the two callbacks: an
     * error the stamp API described goes to onApiProcessFailure, anything else to onFailure.
     */
    private fun launch(
        onApiProcessFailure: (StampApiError) -> Unit,
        onFailure: (Exception) -> Unit,
        block: suspend CoroutineScope.() -> Unit
    ) {
        // Creates a fresh scope for each call, and nothing here keeps or cancels it, so the work
        // runs until it completes or fails regardless of the caller.
        CoroutineScope(Dispatchers.IO).launch(
            CoroutineExceptionHandler { _, exception ->
                Plank.de(exception)
                // A Throwable that is not an Exception is wrapped in a new Exception whose message
                // includes it, because onFailure accepts only Exception.
                StampApiError.parse(exception)?.let(onApiProcessFailure)
                    ?: onFailure(exception as? Exception ?: Exception("Unexpected!!:$exception"))
            },
            block = block
        )
    }

    /**
     * Null and empty strings both become null, so an empty date from the server never reaches the
     * NautilusZonedDateTime constructor.
     */
    private fun String?.toDateTimeOrNull() = if (isNullOrEmpty()) null else NautilusZonedDateTime(this)

    /**
     * Same empty-to-null rule, applied to image paths.
     */
    private fun String?.toUriOrNull() = if (isNullOrEmpty()) null else Uri.parse(this)

    private fun StampImageData.toStampImage() = StampImage(
        imageUrl = imagePath.toUriOrNull(),
        imageType = StampImageType.fromTypeValue(imageType ?: 0),
        position = position,
        sortNumber = sortNo
    )

    /**
     * Type enums are resolved only when the integer is present; a null stays null.
     */
    private fun StampPrizeData.toPrizeInfo() = StampPrizeInfo(
        prizeId = prizeId,
        prizeType = prizeType?.let { StampPrizeType.fromTypeValue(it) },
        prizeTitle = prizeTitle,
        prizeExchangeType = prizeExchangeType?.let { StampPrizeExchangeType.fromTypeValue(it) },
        numberOfStamps = prizeStampNum,
        remainingExchangeCount = remainingExchangeCount,
        prizeImageList = prizeImageList?.map { it.toStampImage() }
    )

    private fun ExchangedPrizeData.toExchangeResult() = StampPrizeExchangeResult(
        prizeId = prizeId,
        prizeType = prizeType?.let { StampPrizeType.fromTypeValue(it) },
        prizeTitle = prizeTitle,
        prizeImageUrl = prizeImagePath.toUriOrNull(),
        couponId = couponId
    )

    /**
     * The start date and header image are converted directly, unlike the end date, exchange limit
     * and complete image, which use the null-or-empty helpers.
     */
    private fun StampCardData.toStampCard() = StampCard(
        stampCardId = stampId,
        stampCardTitle = stampTitle,
        publishStartDateTime = NautilusZonedDateTime(publishStartDateTime),
        publishEndDateTime = publishEndDateTime.toDateTimeOrNull(),
        prizeExchangeLimitDateTime = prizeExchangeLimitDateTime.toDateTimeOrNull(),
        stampCardText = stampText,
        numberOfStamps = stampNum,
        headerImageUrl = Uri.parse(stampHeaderImagePath),
        headerImageAspectRatio = stampHeaderImageAspectRatio,
        alias = alias,
        hasStampAvailablePeriod = flgStampLimit,
        stampAvailableType = stampLimitType?.let { StampAvailableType.fromTypeValue(it) },
        stampAvailablePeriodType = stampLimitNumType?.let { StampAvailablePeriodType.fromTypeValue(it) },
        stampAvailablePeriod = stampLimitNum,
        showCheckinButton = showCheckinButton,
        stampCardPrizeList = stampPrizeList.orEmpty().map { it.toPrizeInfo() },
        numberOfCurrentStamps = currentStampNum,
        numberOfExpiredStamps = expiredStampNum,
        isRepeat = flagRepeat,
        numberOfRepeat = repeatLimitNum,
        isRepeatLimit = flagRepeatLimit,
        stampCardCompleteImageUrl = stampCompleteImagePath.toUriOrNull(),
        stampCardCompleteImageAspectRatio = stampCompleteImageAspectRatio,
        currentLap = currentLap,
        stampCardImageList = stampImageList.orEmpty().map { it.toStampImage() }
    )

    /**
     * Mirrors toStampCard without the availability-period and repeat fields, and adds check
     * points.
     */
    private fun StampRallyData.toStampRally() = StampRally(
        stampRallyId = stampId,
        stampRallyTitle = stampTitle,
        publishStartDateTime = NautilusZonedDateTime(publishStartDateTime),
        publishEndDateTime = publishEndDateTime.toDateTimeOrNull(),
        prizeExchangeLimitDateTime = prizeExchangeLimitDateTime.toDateTimeOrNull(),
        stampRallyText = stampText,
        numberOfStamps = stampNum,
        headerImageUrl = Uri.parse(stampHeaderImagePath),
        headerImageAspectRatio = stampHeaderImageAspectRatio,
        alias = alias,
        showCheckinButton = showCheckinButton,
        stampRallyPrizeList = stampPrizeList.orEmpty().map { it.toPrizeInfo() },
        numberOfCurrentStamps = currentStampNum,
        numberOfExpiredStamps = expiredStampNum,
        stampCompleteImageUrl = stampCompleteImagePath.toUriOrNull(),
        stampCompleteImageAspectRatio = stampCompleteImageAspectRatio,
        currentLap = currentLap,
        checkPointList = checkPointList.orEmpty().map { point ->
            CheckPoint(
                spotId = point.spotId,
                checkPointName = point.checkPointName,
                latitude = point.latitude,
                longitude = point.longitude,
                checkInResult = point.checkInResult,
                checkPointImageList = point.checkPointImageList.orEmpty().map {
                    // Check point images keep the raw path string rather than a Uri, and their
                    // imageType is non-null, so it is passed straight through.
                    CheckPointImage(it.imagePath, CheckPointImageType.fromTypeValue(it.imageType))
                }
            )
        }
    )
}
