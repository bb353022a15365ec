/*
 * Runs the lottery module. initialize builds the API client once NautilusApp is up. Each public
 * call then checks the module status, fills a request with app info and member ids taken from the
 * delegated core and identify modules, and maps the response onto Lottery or LotteryDrawResult
 * values. The status combines initStatus with NautilusIdentify's status and
 * NautilusConfig.isActive. A call made before initialize therefore throws
 * NautilusUninitializedException, and one made while identify or config is not ready throws
 * NautilusIllegalStateException. NautilusLotteryProvider hands this object to the module system at
 * NORMAL priority.
 */
package com.seldedex.ma2.lottery

import android.net.Uri
import com.seldedex.ma2.config.NautilusConfig
import com.seldedex.ma2.core.NautilusApp
import com.seldedex.ma2.core.NautilusCore
import com.seldedex.ma2.core.NautilusIllegalStateException
import com.seldedex.ma2.core.NautilusModule
import com.seldedex.ma2.core.NautilusModuleInitializePriority
import com.seldedex.ma2.core.NautilusModuleProvider
import com.seldedex.ma2.core.NautilusModuleStatus
import com.seldedex.ma2.core.NautilusUninitializedException
import com.seldedex.ma2.core.datetime.NautilusZonedDateTime
import com.seldedex.ma2.identify.NautilusIdentify
import com.seldedex.ma2.identify.NautilusIdentifyModule
import com.seldedex.ma2.lottery.api.CheckIntervalRequest
import com.seldedex.ma2.lottery.api.ExecuteLotteryRequest
import com.seldedex.ma2.lottery.api.GetLotteryListRequest
import com.seldedex.ma2.lottery.api.LotteryApiClient
import com.seldedex.ma2.lottery.api.LotteryPrizeItem
import com.seldedex.ma2.util.network.NetworkClientSettings
import com.seldedex.ma2.util.network.NetworkUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * 抽選モジュール: the lottery list, the interval check and the draw.
 */
object NautilusLottery : NautilusModule, NautilusCore by NautilusApp, NautilusIdentifyModule by NautilusIdentify {
    /**
     * Passed to NetworkClientSettings when initialize builds the OkHttp client that every lottery
     * call shares.
     */
    private const val NETWORK_TIMEOUT_TIME = 60

    /**
     * Assigned only inside initialize. Reading it earlier would throw, but checkModuleState
     * rejects every call while initStatus is still UNINITIALIZED, so no public call gets that far.
     */
    internal lateinit var apiClient: LotteryApiClient

    override val configFileName: String
        get() = "dortalor-lottery.json"

    /**
     * Written only while initializeMutex is held, so concurrent initialize calls build the client
     * once.
     */
    private var initStatus = NautilusModuleStatus.UNINITIALIZED
    private val initializeMutex = Mutex()

    override val moduleStatus: NautilusModuleStatus
        get() = when {
            // The checks run top to bottom. An UNAVAILABLE identify module wins even before
            // initialize has run. After initialize, a RESTRICTED identify module, or an inactive
            // config, ends in RESTRICTED.
            NautilusIdentify.moduleStatus == NautilusModuleStatus.UNAVAILABLE -> NautilusModuleStatus.UNAVAILABLE
            initStatus == NautilusModuleStatus.UNINITIALIZED -> NautilusModuleStatus.UNINITIALIZED
            NautilusIdentify.moduleStatus == NautilusModuleStatus.SUCCESS && NautilusConfig.isActive -> NautilusModuleStatus.SUCCESS
            else -> NautilusModuleStatus.RESTRICTED
        }

    /**
     * Runs on the IO dispatcher under the mutex. It fails if NautilusApp itself is not yet
     * initialized, and on a repeated call it only re-registers the module.
     */
    override suspend fun initialize() {
        withContext(Dispatchers.IO) {
            initializeMutex.withLock {
                if (!NautilusApp.initialized) {
                    // A failed attempt leaves the module UNINITIALIZED, so a later call can try
                    // again once NautilusApp is ready.
                    initStatus = NautilusModuleStatus.UNINITIALIZED
                    throw IllegalStateException("NautilusLottery:NautilusApp is not initialized in this process.")
                }
                // Registration happens on every call that passes the check above, before the early
                // return, so an already initialized module is registered again.
                NautilusApp.addModule(this@NautilusLottery)
                // Once SUCCESS is reached, later calls skip rebuilding the client.
                if (initStatus == NautilusModuleStatus.SUCCESS) return@withContext
                NetworkUtil.setLogLevel(nautilusLogLevel)
                apiClient = LotteryApiClient(
                    nautilusApiKey, nautilusConfig.environment, nautilusAppInfo,
                    NetworkUtil.okHttpClient(NetworkClientSettings(NETWORK_TIMEOUT_TIME))
                )
                // The status is set last, so a failure while building the client leaves the module
                // UNINITIALIZED.
                initStatus = NautilusModuleStatus.SUCCESS
            }
        }
    }

    /**
     * Both UNAVAILABLE and RESTRICTED lead to NautilusIllegalStateException. Only SUCCESS lets a
     * call go on.
     */
    private fun checkModuleState() {
        when (moduleStatus) {
            NautilusModuleStatus.UNINITIALIZED -> throw NautilusUninitializedException("NautilusLottery")
            NautilusModuleStatus.SUCCESS -> {}
            else -> throw NautilusIllegalStateException("NautilusLottery")
        }
    }

    /**
     * An unknown prize_type gives null. So does a coupon without exchange_id or a point prize
     * without add_point. Such a prize then reads as a miss in LotteryDrawResult.
     */
    private fun LotteryPrizeItem.toPrize(): LotteryPrize? = when (prizeType) {
        LotteryPrize.PRIZE_TYPE_COUPON -> exchangeId?.let { LotteryPrize.LotteryPrizeCoupon(prizeId, it) }
        LotteryPrize.PRIZE_TYPE_POINT -> addPoint?.let { LotteryPrize.LotteryPrizePoint(prizeId, it) }
        else -> null
    }

    /** 抽選一覧 (one lottery when [lotteryId] is given); missed lotteries are left out when asked. */
    suspend fun getLotteryList(lotteryId: Int?, ignoreMissed: Boolean): List<Lottery> = withContext(Dispatchers.IO) {
        checkModuleState()
        // ignoreMissed goes out as 1 or 0. A null items list gives an empty result, and any item
        // whose lottery_type LotteryType does not recognise is dropped rather than failing the
        // whole list.
        apiClient.getLotteryList(
            GetLotteryListRequest(
                appVersion = nautilusAppInfo.appVersion, appLocale = nautilusAppInfo.localeDescription,
                osVersion = nautilusAppInfo.osVersion, shopAccountAppId = shopAccountAppId, cId = cId, pId = pId,
                lotteryId = lotteryId, ignoreMissed = if (ignoreMissed) 1 else 0
            )
        ).items.orEmpty().mapNotNull { item ->
            val type = LotteryType.fromTypeValue(item.lotteryType) ?: return@mapNotNull null
            // An empty end datetime string is treated like a missing one and becomes null. A null
            // flg_repeat or flg_completed becomes false.
            Lottery(
                lotteryId = item.lotteryId,
                lotteryTitle = item.lotteryTitle,
                alias = item.alias,
                imagePath = item.imagePath?.let { Uri.parse(it) },
                imageAspectRatio = item.imageAspectRatio,
                publishStartDateTime = NautilusZonedDateTime(item.publishStartDatetime),
                publishEndDateTime = item.publishEndDatetime?.takeIf { it.isNotEmpty() }?.let { NautilusZonedDateTime(it) },
                lotteryType = type,
                repeat = item.repeat == true,
                completed = item.completed == true
            )
        }
    }

    /**
     * Whether the member may draw now; when not, the draw made within the interval comes with it.
     */
    suspend fun checkInterval(lotteryId: Int): Pair<Boolean, LotteryDrawResult> = withContext(Dispatchers.IO) {
        checkModuleState()
        // Only flg_check_result 1 gives true. Any other value gives false, paired with the rank
        // and prize of the earlier draw, which may both be null.
        val response = apiClient.checkInterval(
            CheckIntervalRequest(
                appVersion = nautilusAppInfo.appVersion, appLocale = nautilusAppInfo.localeDescription,
                osVersion = nautilusAppInfo.osVersion, shopAccountAppId = shopAccountAppId, cId = cId, pId = pId,
                lotteryId = lotteryId
            )
        )
        (response.checkResult == 1) to LotteryDrawResult(response.rank, response.prize?.toPrize())
    }

    /** 抽選を実行 */
    suspend fun executeLottery(lotteryId: Int): LotteryDrawResult = withContext(Dispatchers.IO) {
        checkModuleState()
        // Each call asks the server to draw again, so calling this twice draws twice. The prize
        // goes through the same mapping as in checkInterval.
        val response = apiClient.executeLottery(
            ExecuteLotteryRequest(
                appVersion = nautilusAppInfo.appVersion, appLocale = nautilusAppInfo.localeDescription,
                osVersion = nautilusAppInfo.osVersion, shopAccountAppId = shopAccountAppId, cId = cId, pId = pId,
                lotteryId = lotteryId
            )
        )
        LotteryDrawResult(response.rank, response.prize?.toPrize())
    }
}

/**
 * Returns the single NautilusLottery object on every call rather than creating a module.
 */
class NautilusLotteryProvider : NautilusModuleProvider {
    override val initializePriority = NautilusModuleInitializePriority.NORMAL
    override fun provideNautilusModule(): NautilusModule = NautilusLottery
}
