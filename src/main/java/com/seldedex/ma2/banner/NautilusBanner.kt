/*
 * Runs the banner module. It fetches banner lists and the category tree through a BannerApiClient
 * and queues banner display or tap logs for sending. initialize must finish before any fetch or
 * send, because it creates apiClient and records success. Every operation first checks
 * moduleStatus, which also depends on NautilusIdentify and the active config. Logs wait in a
 * shared pending list under logMutex and leave it only after a send succeeds, so failed logs go
 * out with the next store or flush.
 */
package com.seldedex.ma2.banner

import android.content.Context
import com.seldedex.ma2.banner.api.BannerActionLog
import com.seldedex.ma2.banner.api.BannerApiClient
import com.seldedex.ma2.banner.api.BannerListRequest
import com.seldedex.ma2.banner.api.CategoryListRequest
import com.seldedex.ma2.banner.api.SetBannerActionLogRequest
import com.seldedex.ma2.banner.config.NautilusBannerConfig
import com.seldedex.ma2.banner.util.BannerUtil
import com.seldedex.ma2.banner.view.NautilusBannerCarouselView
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
 * バナーモジュール: banner lists, their views, and the display/tap logs.
 */
object NautilusBanner : NautilusModule, NautilusCore by NautilusApp, NautilusIdentifyModule by NautilusIdentify {

    /** Result of sending the stored action logs. */
    fun interface SendBannerLogResponseListener {
        /**
         * This is the only abstract member, so a lambda can serve as the listener; onFailure does
         * nothing unless overridden.
         */
        fun onSuccess()
        fun onFailure(throwable: Throwable) {}
    }

    /**
     * Each read builds a new wrapper, so the settings are looked up again every time.
     */
    val config: NautilusBannerConfig
        get() = NautilusBannerConfig(NautilusConfig)

    /**
     * Only initialize sets this, and reading it earlier throws, which is why each use follows
     * checkModuleState.
     */
    internal lateinit var apiClient: BannerApiClient

    /** Logs not sent yet; they go out with the next send. */
    private val pendingLogs = mutableListOf<BannerActionLog>()
    /**
     * Guards pendingLogs and is held for the whole send request, so two sends never post the same
     * logs.
     */
    private val logMutex = Mutex()

    override val configFileName: String
        get() = "dortalor-banner.json"

    /**
     * Only initialize writes this, and only UNINITIALIZED or SUCCESS; the restricted and
     * unavailable states come from moduleStatus alone.
     */
    private var initStatus = NautilusModuleStatus.UNINITIALIZED
    private val initializeMutex = Mutex()

    /**
     * The checks run in order. An unavailable identify module wins even before initialization,
     * then a missing initialization. For example, an initialized module with identify at SUCCESS
     * but an inactive config gives RESTRICTED.
     */
    override val moduleStatus: NautilusModuleStatus
        get() = when {
            NautilusIdentify.moduleStatus == NautilusModuleStatus.UNAVAILABLE -> NautilusModuleStatus.UNAVAILABLE
            initStatus == NautilusModuleStatus.UNINITIALIZED -> NautilusModuleStatus.UNINITIALIZED
            NautilusIdentify.moduleStatus == NautilusModuleStatus.SUCCESS && NautilusConfig.isActive -> NautilusModuleStatus.SUCCESS
            else -> NautilusModuleStatus.RESTRICTED
        }

    override suspend fun initialize() {
        withContext(Dispatchers.IO) {
            // The mutex makes concurrent initialize calls run one after another, so apiClient is
            // built only while no earlier call has succeeded.
            initializeMutex.withLock {
                if (!NautilusApp.initialized) {
                    initStatus = NautilusModuleStatus.UNINITIALIZED
                    throw IllegalStateException("NautilusBanner:NautilusApp is not initialized in this process.")
                }
                // Registration happens before the early return, so a repeated call after success
                // still calls addModule.
                NautilusApp.addModule(this@NautilusBanner)
                if (initStatus == NautilusModuleStatus.SUCCESS) return@withContext
                NetworkUtil.setLogLevel(nautilusLogLevel)
                apiClient = BannerApiClient(
                    nautilusApiKey, nautilusConfig.environment, nautilusAppInfo,
                    NetworkUtil.okHttpClient(NetworkClientSettings(config.networkTimeoutTime))
                )
                initStatus = NautilusModuleStatus.SUCCESS
            }
        }
    }

    /**
     * UNINITIALIZED gives NautilusUninitializedException; any other status except SUCCESS gives
     * NautilusIllegalStateException.
     */
    private fun checkModuleState() {
        when (moduleStatus) {
            NautilusModuleStatus.UNINITIALIZED -> throw NautilusUninitializedException("NautilusBanner")
            NautilusModuleStatus.SUCCESS -> {}
            else -> throw NautilusIllegalStateException("NautilusBanner")
        }
    }

    /** Banners of a category (the default category when null), by sort number. */
    suspend fun getBannerList(categoryId: Int?): List<Banner> = withContext(Dispatchers.IO) {
        checkModuleState()
        // A null item list yields an empty result. Banners without a sort number go last, and
        // sortedBy is stable, so ties keep the server's order; sort numbers 3, null, 1 come out as
        // 1, 3, null.
        apiClient.getBannerList(
            BannerListRequest(
                appVersion = nautilusAppInfo.appVersion, appLocale = nautilusAppInfo.localeDescription,
                osVersion = nautilusAppInfo.osVersion, shopAccountAppId = shopAccountAppId, cId = cId, pId = pId,
                categoryId = categoryId ?: config.defaultCategoryId
            )
        ).items.orEmpty().sortedBy { it.sortNo ?: Int.MAX_VALUE }.map {
            // An empty end date string counts as no end date and leaves publishEndDatetime null.
            Banner(
                headerTitle = it.headerTitle,
                bannerId = it.bannerId,
                bannerManageTitle = it.bannerManageTitle,
                publishStartDatetime = NautilusZonedDateTime(it.publishStartDatetime),
                publishEndDatetime = it.publishEndDatetime?.takeIf { end -> end.isNotEmpty() }?.let { end -> NautilusZonedDateTime(end) },
                imagePath = it.imagePath,
                categoryId = it.categoryId,
                sortNo = it.sortNo,
                linkType = it.linkType?.let { type -> NautilusBannerLinkType.fromTypeValue(type) },
                webLink = it.webParam?.let { web -> NautilusBannerWebLink.convert(web) },
                appLink = it.appTrans?.let { app -> NautilusBannerAppLink.convert(app) },
                cohort = it.cohort,
                alias = it.alias,
                gaTag = it.gaTag
            )
        }
    }

    /** The banner category tree. */
    suspend fun getBannerCategoryList(): List<BannerCategory> = withContext(Dispatchers.IO) {
        checkModuleState()
        // BannerUtil.appendParentNode fills this list. Categories are sorted by hierarchy first,
        // so lower hierarchy values reach it before higher ones.
        val tree = mutableListOf<BannerCategory>()
        apiClient.getCategoryList(
            CategoryListRequest(
                appVersion = nautilusAppInfo.appVersion, appLocale = nautilusAppInfo.localeDescription,
                osVersion = nautilusAppInfo.osVersion, shopAccountAppId = shopAccountAppId, cId = cId, pId = pId
            )
        ).items.orEmpty().sortedBy { it.hierarchy }.forEach {
            BannerUtil.appendParentNode(BannerCategory(it.hierarchy, it.parentCategoryId, it.categoryId, it.categoryName), tree)
        }
        tree
    }

    /** A carousel of the default category's banners, loading at once. */
    @JvmStatic
    fun getBannerCarouselView(context: Context): NautilusBannerCarouselView =
        NautilusBannerCarouselView(context).also { it.initialize() }

    /** Keeps [log] and sends it with any earlier logs not sent yet. */
    @JvmStatic
    fun storeBannerActionLog(log: BannerLog, listener: SendBannerLogResponseListener) {
        // Each call starts its own coroutine and queues the log under the mutex before sending; a
        // missing datetime string becomes empty.
        CoroutineScope(Dispatchers.IO).launch {
            logMutex.withLock {
                pendingLogs.add(BannerActionLog(log.banner.bannerId, log.type.typeValue, log.datetime.dateTimeString.orEmpty()))
            }
            send(listener)
        }
    }

    /** Sends the logs not sent yet. */
    @JvmStatic
    fun flushBannerActionLog(listener: SendBannerLogResponseListener) {
        // With nothing pending, no request is made and the listener still hears onSuccess.
        CoroutineScope(Dispatchers.IO).launch { send(listener) }
    }

    private suspend fun send(listener: SendBannerLogResponseListener) {
        try {
            logMutex.withLock {
                if (pendingLogs.isNotEmpty()) {
                    // This check runs only when logs are pending. If the module is not ready, it
                    // throws here, the logs stay queued and the listener gets onFailure.
                    checkModuleState()
                    apiClient.setBannerActionLog(
                        SetBannerActionLogRequest(
                            appVersion = nautilusAppInfo.appVersion, appLocale = nautilusAppInfo.localeDescription,
                            osVersion = nautilusAppInfo.osVersion, shopAccountAppId = shopAccountAppId, cId = cId, pId = pId,
                            bannerViewLogList = pendingLogs.toList()
                        )
                    )
                    // The list is cleared only after the request returned without throwing. Other
                    // callers need the mutex to add logs, so none added during the request are
                    // lost.
                    pendingLogs.clear()
                }
            }
            listener.onSuccess()
        } catch (e: Throwable) {
            Plank.de(e)
            listener.onFailure(e)
        }
    }
}

/**
 * Lets the module system create the banner module at normal priority; it returns the
 * NautilusBanner singleton.
 */
class NautilusBannerProvider : NautilusModuleProvider {
    override val initializePriority = NautilusModuleInitializePriority.NORMAL
    override fun provideNautilusModule(): NautilusModule = NautilusBanner
}

/** A banner category and its children. */
data class BannerCategory(
    val hierarchy: Int,
    val parentCategoryId: Int,
    val categoryId: Int,
    val categoryName: String,
    val childCategoryList: MutableList<BannerCategory> = mutableListOf()
)

/** A display or tap of a banner. */
data class BannerLog(
    val banner: Banner,
    val datetime: NautilusZonedDateTime,
    val type: BannerActionType
)

/** Hears how a banner view's loading goes. */
interface NautilusBannerViewEventListener {
    /**
     * The empty defaults let a host override only the events it needs.
     */
    fun onStartBannerLoad() {}
    fun onFinishBannerLoad() {}
    fun onFailure(throwable: Throwable) {}
}

/** What the banner views offer their hosts. */
interface NautilusBannerViewInterface {
    fun setCurrentBannerCategory(category: BannerCategory?)
    fun setBannerEventListener(listener: NautilusBannerViewEventListener?)
    fun setBannerActionListener(listener: NautilusBannerViewActionListener?)
}
