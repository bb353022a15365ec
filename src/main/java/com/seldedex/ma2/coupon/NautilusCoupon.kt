/*
 * A singleton coupon module that takes the API key, app info, config and location from NautilusApp
 * and the member ids from NautilusIdentify by delegation. Once initialize has built a
 * CouponApiClient, it uses that client for categories, coupon lists, favorites, coupon use, view
 * logs and prize publishing. Each listener method runs its work through launch on a background
 * coroutine; checkModuleState runs first and throws unless the status is SUCCESS, so apiClient is
 * never read before initialize sets it. Errors reach the listener either as a parsed
 * CouponApiError or as a plain exception. Expiry of used coupons is watched by Runnables posted to
 * a main-thread Handler and kept in a map so they can be cancelled.
 */
package com.seldedex.ma2.coupon

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import com.seldedex.ma2.config.NautilusConfig
import com.seldedex.ma2.core.NautilusApp
import com.seldedex.ma2.core.NautilusCore
import com.seldedex.ma2.core.NautilusIllegalStateException
import com.seldedex.ma2.core.NautilusLatestLocationFeeder
import com.seldedex.ma2.core.NautilusModule
import com.seldedex.ma2.core.NautilusModuleInitializePriority
import com.seldedex.ma2.core.NautilusModuleProvider
import com.seldedex.ma2.core.NautilusModuleStatus
import com.seldedex.ma2.core.NautilusUninitializedException
import com.seldedex.ma2.core.datetime.DatetimeUtil
import com.seldedex.ma2.core.datetime.NautilusZonedDateTime
import com.seldedex.ma2.coupon.api.Category
import com.seldedex.ma2.coupon.api.CategoryListRequest
import com.seldedex.ma2.coupon.api.CommonCouponListRequest
import com.seldedex.ma2.coupon.api.CouponApiClient
import com.seldedex.ma2.coupon.api.CouponId
import com.seldedex.ma2.coupon.api.CouponSort
import com.seldedex.ma2.coupon.api.CouponViewLog
import com.seldedex.ma2.coupon.api.FavoriteCouponListRequest
import com.seldedex.ma2.coupon.api.PublishPrizeCouponRequest
import com.seldedex.ma2.coupon.api.SetCouponViewLogRequest
import com.seldedex.ma2.coupon.api.SetFavoriteCouponRequest
import com.seldedex.ma2.coupon.api.UseCouponOption
import com.seldedex.ma2.coupon.api.UseCouponRequest
import com.seldedex.ma2.coupon.config.NautilusCouponConfig
import com.seldedex.ma2.coupon.config.UseLimitType
import com.seldedex.ma2.coupon.view.CommonCouponListActivity
import com.seldedex.ma2.coupon.view.CouponDetailActivity
import com.seldedex.ma2.coupon.view.FavoriteCouponListActivity
import com.seldedex.ma2.identify.NautilusIdentify
import com.seldedex.ma2.identify.NautilusIdentifyModule
import com.seldedex.ma2.tools.logging.Plank
import com.seldedex.ma2.util.network.MaBaasApiInvalidStatusCodeException
import com.seldedex.ma2.util.network.NetworkClientSettings
import com.seldedex.ma2.util.network.NetworkUtil
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import java.util.Locale

/**
 * クーポンモジュール
 */
object NautilusCoupon : NautilusModule, NautilusCore by NautilusApp, NautilusIdentifyModule by NautilusIdentify,
    NautilusLatestLocationFeeder by NautilusApp {

    /** Exactly one callback is called per request. */
    interface NautilusCouponResponseListener<T> {
        fun onSuccess(result: T)
        /**
         * Called when the server answered with a coupon API error body, as parsed by
         * CouponApiError.parse.
         */
        fun onApiProcessFailure(error: CouponApiError)
        /**
         * Receives module-state failures, network errors and any error body that is not a coupon
         * error; a Throwable that is not an Exception arrives wrapped in one.
         */
        fun onFailure(exception: Exception)
    }

    /**
     * Typed listeners that fix the result type of each call; the favorite, use and log calls
     * succeed with Unit.
     */
    interface CouponListResponseListener : NautilusCouponResponseListener<List<Coupon>>
    interface UseCouponResponseListener : NautilusCouponResponseListener<Unit>
    interface UpdateFavoriteResponseListener : NautilusCouponResponseListener<Unit>
    interface SendCouponLogResponseListener : NautilusCouponResponseListener<Unit>
    interface PublishCouponResponseListener : NautilusCouponResponseListener<List<PrizeCoupon>>

    /** Told when a used coupon's validity after use runs out. */
    interface NautilusCouponUseValidObserver {
        /**
         * Called on the main thread once the end time is reached; the registration has already
         * been dropped from the map by then.
         */
        fun onCouponInvalid(coupon: Coupon)
    }

    /** Handles the coupon code button of the detail screen. */
    interface NautilusCouponActionHandler {
        fun handleCouponCode(activity: Activity, couponCode: String)
    }

    /**
     * Picks the activity of each coupon screen; the app may replace one with [register].
     */
    class NautilusCouponRouter internal constructor() {
        /**
         * Holds at most one class per screen type; a later register call for the same type
         * replaces the earlier class.
         */
        private val activities = mutableMapOf<NautilusCouponScreenType, Class<out Activity>>()

        fun register(screenType: NautilusCouponScreenType, activityClass: Class<out Activity>) {
            activities[screenType] = activityClass
        }

        /**
         * Falls back to CouponDetailActivity when nothing is registered for COUPON_DETAIL; every
         * entry of params is copied into the intent's extras.
         */
        fun routeCouponDetail(context: Context, params: Bundle): Intent =
            Intent(context, activities[NautilusCouponScreenType.COUPON_DETAIL] ?: CouponDetailActivity::class.java)
                .putExtras(params)

        fun routeCouponListPager(context: Context): Intent = CommonCouponListActivity.createIntent(context, null)

        fun routeFavoriteCouponList(context: Context): Intent = FavoriteCouponListActivity.createIntent(context)
    }

    /** Error code the server gives for a list that needs a logged-in member. */
    private const val ERROR_CODE_REQUIRES_LOGIN = 401

    /**
     * Built anew from NautilusConfig on every read, so it follows the current config; read it once
     * into a local when several fields must come from one instance.
     */
    val config: NautilusCouponConfig
        get() = NautilusCouponConfig(NautilusConfig)

    /**
     * Set only by initialize; reading it earlier throws UninitializedPropertyAccessException,
     * which the checkModuleState call at the start of each request method prevents.
     */
    internal lateinit var apiClient: CouponApiClient

    val router = NautilusCouponRouter()

    @JvmStatic
    var actionHandler: NautilusCouponActionHandler? = null

    /**
     * One pending expiry task per coupon; keys compare by data-class equality, so two equal Coupon
     * values share one slot.
     */
    private val useValidObservers = mutableMapOf<Coupon, Runnable>()
    /**
     * Lazy, so the Handler is made on first use; it always posts to the main looper, whatever
     * thread registers.
     */
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    override val configFileName: String
        get() = "dortalor-coupon.json"

    /**
     * Tracks only this module's own initialization; the status callers see also depends on
     * NautilusIdentify and NautilusConfig.
     */
    private var initStatus = NautilusModuleStatus.UNINITIALIZED
    /**
     * Serializes concurrent initialize calls so apiClient is built once and initStatus is not
     * raced.
     */
    private val initializeMutex = Mutex()

    override val moduleStatus: NautilusModuleStatus
        get() = when {
            NautilusIdentify.moduleStatus == NautilusModuleStatus.UNAVAILABLE -> NautilusModuleStatus.UNAVAILABLE
            initStatus == NautilusModuleStatus.UNINITIALIZED -> NautilusModuleStatus.UNINITIALIZED
            NautilusIdentify.moduleStatus == NautilusModuleStatus.SUCCESS && NautilusConfig.isActive -> NautilusModuleStatus.SUCCESS
            else -> NautilusModuleStatus.RESTRICTED
        }

    override suspend fun initialize() {
        // Runs on IO, so the calling coroutine suspends while the HTTP client is built.
        withContext(Dispatchers.IO) {
            initializeMutex.withLock {
                // Without an initialized core the call fails, and the status is set back to
                // UNINITIALIZED even if an earlier call had succeeded.
                if (!NautilusApp.initialized) {
                    initStatus = NautilusModuleStatus.UNINITIALIZED
                    throw IllegalStateException("NautilusCoupon:NautilusApp is not initialized in this process.")
                }
                // Registered with the app on every call that passes the core check, including
                // repeated calls.
                NautilusApp.addModule(this@NautilusCoupon)
                // A repeat call after success only logs and returns, keeping the existing
                // apiClient.
                if (initStatus == NautilusModuleStatus.SUCCESS) {
                    Plank.w("initialize abort:already initialized")
                    return@withContext
                }
                // Sets the network log level before the client below is built.
                NetworkUtil.setLogLevel(nautilusLogLevel)
                apiClient = CouponApiClient(
                    nautilusApiKey, nautilusConfig.environment, nautilusAppInfo,
                    NetworkUtil.okHttpClient(NetworkClientSettings(config.networkTimeoutTime))
                )
                // Set last, so a failure while building the client leaves the status short of
                // SUCCESS.
                initStatus = NautilusModuleStatus.SUCCESS
            }
        }
    }

    /** Throws the exception the screens show for an unusable module. */
    private fun checkModuleState() {
        // UNINITIALIZED throws NautilusUninitializedException, while RESTRICTED and UNAVAILABLE
        // both throw NautilusIllegalStateException.
        when (moduleStatus) {
            NautilusModuleStatus.UNINITIALIZED -> throw NautilusUninitializedException("NautilusCoupon")
            NautilusModuleStatus.SUCCESS -> {}
            else -> throw NautilusIllegalStateException("NautilusCoupon")
        }
    }

    private fun <T> launch(listener: NautilusCouponResponseListener<T>, block: suspend () -> T) {
        // Each call gets its own IO scope, so requests are independent of one another; the handler
        // receives whatever block throws.
        CoroutineScope(Dispatchers.IO).launch(CoroutineExceptionHandler { _, e ->
            Plank.de(e)
            // A coupon error body goes to onApiProcessFailure; anything else, module-state
            // exceptions included, goes to onFailure, and a non-Exception Throwable is wrapped
            // with its text.
            CouponApiError.parse(e)?.let { listener.onApiProcessFailure(it) }
                ?: listener.onFailure(e as? Exception ?: Exception("Unexpected!!:$e"))
        }) {
            val result = block()
            // onSuccess runs on an IO thread; an exception it throws is only logged, so it never
            // reaches the handler and the listener is not also sent onFailure.
            runCatching { listener.onSuccess(result) }.onFailure { Plank.de(it) }
        }
    }

    /**
     * Runs [block]; an error saying that the list needs a logged-in member gives null instead.
     */
    internal suspend fun <T> getCouponIgnoreRequiresLoginError(block: suspend () -> T): T? = try {
        block()
    } catch (e: MaBaasApiInvalidStatusCodeException) {
        // Only error code 401 in the body becomes null; a missing body or any other code is
        // rethrown unchanged.
        if (e.errorResponse?.errorCode == ERROR_CODE_REQUIRES_LOGIN) null else throw e
    }

    /**
     * Keeps the list order and sends each typeValue; for example, SORT_NUMBER with DESCENDING
     * becomes CouponSort("sort_no", "descending").
     */
    internal fun convert(sortKeys: List<CouponSortKey>): List<CouponSort> =
        sortKeys.map { CouponSort(it.keyName.typeValue, it.order.typeValue) }

    /**
     * exchangeId is carried over as is, so it stays null for ids built without one.
     */
    internal fun convertPrizeCouponId(idList: List<NautilusCouponIdInfo>): List<CouponId> =
        idList.map { CouponId(it.couponId, it.exchangeId) }

    /** クーポンカテゴリ一覧を取得 */
    suspend fun getCategoryList(): List<Category> = withContext(Dispatchers.IO) {
        // Unlike the listener methods, this one throws its errors, module-state ones included,
        // straight to the caller.
        checkModuleState()
        // Like every request here, it sends localeDescription as appLocale; a null items list
        // gives an empty list.
        apiClient.getCategoryList(
            CategoryListRequest(
                appVersion = nautilusAppInfo.appVersion,
                appLocale = nautilusAppInfo.localeDescription,
                osVersion = nautilusAppInfo.osVersion,
                shopAccountAppId = shopAccountAppId,
                cId = cId,
                pId = pId
            )
        ).items ?: emptyList()
    }

    /** 全体クーポン一覧を取得 */
    @JvmStatic
    fun getCommonCouponList(
        checkDateTime: NautilusZonedDateTime?, limit: Int?, useCache: Boolean?, couponIdList: List<Int>?,
        categoryIdList: List<Int>?, searchWord: String?, sortKeys: List<CouponSortKey>?, offset: Int?,
        listener: CouponListResponseListener
    ) = launch(listener) {
        commonCoupons(checkDateTime, limit, useCache, couponIdList, categoryIdList, searchWord, sortKeys, offset)
    }

    internal suspend fun commonCoupons(
        checkDateTime: NautilusZonedDateTime?, limit: Int?, useCache: Boolean?, couponIdList: List<Int>?,
        categoryIdList: List<Int>?, searchWord: String?, sortKeys: List<CouponSortKey>?, offset: Int?
    ): List<Coupon> {
        checkModuleState()
        // flagUseCache is 1 only when useCache is true, so null counts as false; items without
        // their own coupon_type become COMMON.
        return apiClient.getCommonCouponList(
            CommonCouponListRequest(
                appVersion = nautilusAppInfo.appVersion,
                appLocale = nautilusAppInfo.localeDescription,
                osVersion = nautilusAppInfo.osVersion,
                shopAccountAppId = shopAccountAppId,
                cId = cId,
                pId = pId,
                couponIds = couponIdList,
                lastCheckDatetime = checkDateTime?.dateTimeString,
                keyword = searchWord,
                categoryIds = categoryIdList,
                limit = limit,
                offset = offset,
                flagUseCache = if (useCache == true) 1 else 0,
                couponSortList = sortKeys?.let { convert(it) }
            )
        ).items.orEmpty().map { Coupon.convert(it, CouponType.COMMON) }
    }

    /** 個人別クーポン一覧を取得 */
    @JvmStatic
    fun getPrivateCouponList(
        checkDateTime: NautilusZonedDateTime?, limit: Int?, useCache: Boolean?, couponIdList: List<Int>?,
        categoryIdList: List<Int>?, searchWord: String?, sortKeys: List<CouponSortKey>?, offset: Int?,
        listener: CouponListResponseListener
    ) = launch(listener) {
        privateCoupons(checkDateTime, limit, useCache, couponIdList, categoryIdList, searchWord, sortKeys, offset)
    }

    internal suspend fun privateCoupons(
        checkDateTime: NautilusZonedDateTime?, limit: Int?, useCache: Boolean?, couponIdList: List<Int>?,
        categoryIdList: List<Int>?, searchWord: String?, sortKeys: List<CouponSortKey>?, offset: Int?
    ): List<Coupon> {
        checkModuleState()
        // Hands a fresh IO scope to NautilusCouponPrivateCouponList and invokes it; its arguments
        // follow its own order, with couponIdList first, not this method's order. Items default to
        // PRIVATE.
        return CoroutineScope(Dispatchers.IO).let { scope ->
            NautilusCouponPrivateCouponList(couponIdList, checkDateTime, searchWord, categoryIdList, limit, offset, useCache, sortKeys)(scope)
        }.map { Coupon.convert(it, CouponType.PRIVATE) }
    }

    /** お気に入り店舗のクーポン一覧を取得 */
    @JvmStatic
    fun getFavoriteShopCouponList(
        checkDateTime: NautilusZonedDateTime?, limit: Int?, useCache: Boolean?, couponIdList: List<Int>?,
        categoryIdList: List<Int>?, searchWord: String?, sortKeys: List<CouponSortKey>?, offset: Int?,
        listener: CouponListResponseListener
    ) = launch(listener) {
        favoriteShopCoupons(checkDateTime, limit, useCache, couponIdList, categoryIdList, searchWord, sortKeys, offset)
    }

    internal suspend fun favoriteShopCoupons(
        checkDateTime: NautilusZonedDateTime?, limit: Int?, useCache: Boolean?, couponIdList: List<Int>?,
        categoryIdList: List<Int>?, searchWord: String?, sortKeys: List<CouponSortKey>?, offset: Int?
    ): List<Coupon> {
        checkModuleState()
        // Same shape as privateCoupons, with items defaulting to FAVORITE_SHOP.
        return CoroutineScope(Dispatchers.IO).let { scope ->
            NautilusCouponFavoriteShopCouponList(couponIdList, checkDateTime, searchWord, categoryIdList, limit, offset, useCache, sortKeys)(scope)
        }.map { Coupon.convert(it, CouponType.FAVORITE_SHOP) }
    }

    /** 景品クーポン一覧を取得 */
    @JvmStatic
    fun getPrizeCouponList(
        checkDateTime: NautilusZonedDateTime?, limit: Int?, useCache: Boolean?, categoryIdList: List<Int>?,
        searchWord: String?, sortKeys: List<CouponSortKey>?, offset: Int?, prizeCouponIdList: List<NautilusCouponIdInfo>?,
        listener: CouponListResponseListener
    ) = launch(listener) {
        prizeCoupons(checkDateTime, limit, useCache, categoryIdList, searchWord, sortKeys, offset, prizeCouponIdList)
    }

    internal suspend fun prizeCoupons(
        checkDateTime: NautilusZonedDateTime?, limit: Int?, useCache: Boolean?, categoryIdList: List<Int>?,
        searchWord: String?, sortKeys: List<CouponSortKey>?, offset: Int?, prizeCouponIdList: List<NautilusCouponIdInfo>?
    ): List<Coupon> {
        checkModuleState()
        // Unlike the private and favorite-shop lists, this fetch takes no scope and its response
        // items are read here; items default to PRIZE.
        return NautilusCouponPrizeCouponListFetch(checkDateTime, searchWord, categoryIdList, limit, offset, useCache, sortKeys, prizeCouponIdList)()
            .items.orEmpty().map { Coupon.convert(it, CouponType.PRIZE) }
    }

    /** お気に入りクーポンのID一覧を取得 */
    internal suspend fun getFavoriteCouponIdList(): List<NautilusCouponIdInfo> = withContext(Dispatchers.IO) {
        checkModuleState()
        // A null id list in the response gives an empty list, and exchangeId is carried through.
        apiClient.getFavoriteCouponList(
            FavoriteCouponListRequest(
                appVersion = nautilusAppInfo.appVersion,
                appLocale = nautilusAppInfo.localeDescription,
                osVersion = nautilusAppInfo.osVersion,
                shopAccountAppId = shopAccountAppId,
                cId = cId,
                pId = pId
            )
        ).couponIdList.orEmpty().map { NautilusCouponIdInfo(it.couponId, it.exchangeId) }
    }

    /** お気に入りクーポンを追加・削除 */
    @JvmStatic
    fun updateFavorite(
        addKeys: List<NautilusCouponIdInfo>?,
        deleteKeys: List<NautilusCouponIdInfo>?,
        listener: UpdateFavoriteResponseListener
    ) = launch(listener) { setFavorite(addKeys, deleteKeys) }


    internal suspend fun setFavorite(addKeys: List<NautilusCouponIdInfo>?, deleteKeys: List<NautilusCouponIdInfo>?) {
        checkModuleState()
        // A null add or delete list is sent as null instead of empty; both lists can go in one
        // request.
        apiClient.setFavoriteCoupon(
            SetFavoriteCouponRequest(
                appVersion = nautilusAppInfo.appVersion,
                appLocale = nautilusAppInfo.localeDescription,
                osVersion = nautilusAppInfo.osVersion,
                shopAccountAppId = shopAccountAppId,
                cId = cId,
                pId = pId,
                addCouponIdList = addKeys?.let { convertPrizeCouponId(it) },
                deleteCouponIdList = deleteKeys?.let { convertPrizeCouponId(it) }
            )
        )
    }

    /**
     * クーポンを使用
     * @param lblValue sent as the "lbl" option when given
     * @param params further options sent with the use
     */
    @JvmStatic
    fun useCoupon(
        couponUseInfo: CouponUseInfo,
        lblValue: String?,
        params: Map<String, String>?,
        listener: UseCouponResponseListener
    ) = launch(listener) { use(couponUseInfo, lblValue, params) }

    internal suspend fun use(couponUseInfo: CouponUseInfo, lblValue: String?, params: Map<String, String>?) {
        checkModuleState()
        // lbl comes first, then params in map order. For example, lblValue A with params {k=v}
        // gives [lbl=A, k=v]; with neither, the field is sent as null through ifEmpty.
        val options = (lblValue?.let { listOf(UseCouponOption("lbl", it)) } ?: emptyList()) +
                params.orEmpty().map { UseCouponOption(it.key, it.value) }
        val coupon = couponUseInfo.coupon
        // Read once so latitude and longitude come from the same location; without a known
        // location both are sent as null.
        val location = latestLocation
        // A coupon with no couponType is sent as COMMON.
        apiClient.useCoupon(
            UseCouponRequest(
                appVersion = nautilusAppInfo.appVersion,
                appLocale = nautilusAppInfo.localeDescription,
                osVersion = nautilusAppInfo.osVersion,
                shopAccountAppId = shopAccountAppId,
                cId = cId,
                pId = pId,
                couponId = coupon.couponId,
                latitude = location?.latitude?.toString(),
                longitude = location?.longitude?.toString(),
                optionParams = options.ifEmpty { null },
                exchangeId = couponUseInfo.exchangeId,
                couponType = (coupon.couponType ?: CouponType.COMMON).typeValue
            )
        )
    }

    /** クーポン閲覧ログを送信 */
    @JvmStatic
    fun sendCouponLog(couponLogList: List<CouponLog>, listener: SendCouponLogResponseListener) =
        launch(listener) { sendLogs(couponLogList) }

    internal suspend fun sendLogs(couponLogList: List<CouponLog>) {
        checkModuleState()
        apiClient.setCouponViewLog(
            SetCouponViewLogRequest(
                appVersion = nautilusAppInfo.appVersion,
                appLocale = nautilusAppInfo.localeDescription,
                osVersion = nautilusAppInfo.osVersion,
                shopAccountAppId = shopAccountAppId,
                cId = cId,
                pId = pId,
                couponViewLogList = couponLogList.map {
                    // couponType stays null when the coupon has none, unlike use, which falls back
                    // to COMMON.
                    CouponViewLog(
                        couponId = it.coupon.couponId,
                        couponType = it.coupon.couponType?.typeValue,
                        exchangeId = it.coupon.exchangeId,
                        viewDatetime = it.viewDatetime.dateTimeString ?: DatetimeUtil.now(),
                        logType = it.logType.typeValue
                    )
                }
            )
        )
    }

    /** 契機に応じた景品クーポンを発行 */
    @JvmStatic
    fun publishPrizeCoupon(trigger: CouponPublishTrigger, listener: PublishCouponResponseListener) = launch(listener) {
        // The result is built from the response items with PRIZE as the default type; a null items
        // list gives an empty result.
        checkModuleState()
        apiClient.publishPrizeCoupon(
            PublishPrizeCouponRequest(
                appVersion = nautilusAppInfo.appVersion,
                appLocale = nautilusAppInfo.localeDescription,
                osVersion = nautilusAppInfo.osVersion,
                shopAccountAppId = shopAccountAppId,
                cId = cId,
                pId = pId,
                publishTimingType = trigger.publishTriggerType.typeValue,
                publishCode = trigger.codeText,
                cardNo = trigger.cardNumber,
                cardType = trigger.cardType,
                couponIdList = trigger.couponIdList
            )
        ).items.orEmpty().map { Coupon.convert(it, CouponType.PRIZE) }
    }

    /**
     * End of a used coupon's validity: the use time plus the configured hours (FIXED_HOUR) or
     * seconds (FIXED_PERIOD). Null without a use time.
     */
    @JvmStatic
    fun calculateUsedCouponValidEndDate(useDatetime: String?): NautilusZonedDateTime? {
        // A coupon that was never used has no starting point, so it has no end.
        useDatetime ?: return null
        // Reads the config getter once, so the limit type and its amount come from one instance.
        val config = config
        // modifyDatetime returns null for a string it cannot parse, so that case also ends in
        // null. For example, a use at 10:00:00+09:00 under FIXED_HOUR with defaultUseLimit 3 ends
        // at 13:00:00+09:00.
        val end = when (config.defaultUseLimitType) {
            UseLimitType.FIXED_HOUR -> DatetimeUtil.modifyDatetime(useDatetime, null, hour = config.defaultUseLimit)
            UseLimitType.FIXED_PERIOD -> DatetimeUtil.modifyDatetime(useDatetime, null, second = config.defaultFixedPeriodUseLimit)
        }
        return end?.let { NautilusZonedDateTime(it) }
    }

    /**
     * Calls [observer] on the main thread when [coupon]'s validity after use ends. A coupon not
     * used yet, or already past its end, is not watched.
     */
    @JvmStatic
    fun registerCouponUseValidObserver(coupon: Coupon, observer: NautilusCouponUseValidObserver) {
        // Dropped first, so an earlier observer for an equal coupon is cancelled even when this
        // coupon ends up not being watched.
        unregisterCouponUseValidObserver(coupon)
        val end = calculateUsedCouponValidEndDate(coupon.couponUseDateTime?.dateTimeString)?.dateTimeString ?: return
        // Milliseconds until the end by the device clock; for example, an end 90 seconds ahead
        // gives 90000.
        val delay = DatetimeUtil.getEpochMilli(end, DatetimeUtil.ISO_FORMAT, Locale.US) - System.currentTimeMillis()
        // Already expired: no task is posted and no callback is made.
        if (delay <= 0) return
        val task = Runnable {
            // Removes itself before the callback, so the map holds only pending tasks.
            useValidObservers.remove(coupon)
            observer.onCouponInvalid(coupon)
        }
        useValidObservers[coupon] = task
        mainHandler.postDelayed(task, delay)
    }

    @JvmStatic
    fun unregisterCouponUseValidObserver(coupon: Coupon) {
        // Does nothing when no task is registered; otherwise cancels the posted Runnable so it
        // never fires.
        useValidObservers.remove(coupon)?.let { mainHandler.removeCallbacks(it) }
    }
}

/**
 * Named in the manifest meta-data; NORMAL priority puts it after HIGH providers, and it returns
 * the same singleton on every call.
 */
class NautilusCouponProvider : NautilusModuleProvider {
    override val initializePriority = NautilusModuleInitializePriority.NORMAL
    override fun provideNautilusModule(): NautilusModule = NautilusCoupon
}
