/*
 * Runs the content module: it fetches content lists, categories and favorites from the content API
 * and sends view logs. initialize must run after NautilusApp is initialized; it registers the
 * module and builds apiClient once, guarded by a mutex. Every API call first checks moduleStatus,
 * which also depends on the identify module and on NautilusConfig being active. The public list
 * methods return at once and start a coroutine that calls contents, which builds the request for
 * the chosen type and converts the returned items. The result or error reaches the listener on an
 * IO thread.
 */
package com.seldedex.ma2.content

import com.seldedex.ma2.config.NautilusConfig
import com.seldedex.ma2.content.api.CategoryListRequest
import com.seldedex.ma2.content.api.CommonContentListRequest
import com.seldedex.ma2.content.api.ContentApiClient
import com.seldedex.ma2.content.api.ContentSort
import com.seldedex.ma2.content.api.ContentViewLog
import com.seldedex.ma2.content.api.FavoriteContentListRequest
import com.seldedex.ma2.content.api.FavoriteShopContentListRequest
import com.seldedex.ma2.content.api.PrivateContentListRequest
import com.seldedex.ma2.content.api.SetContentViewLogRequest
import com.seldedex.ma2.content.api.SetFavoriteContentRequest
import com.seldedex.ma2.content.config.NautilusContentConfig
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
 * コンテンツモジュール
 */
object NautilusContent : NautilusModule, NautilusCore by NautilusApp, NautilusIdentifyModule by NautilusIdentify {

    /** Exactly one callback is called per request. */
    interface ContentListResponseListener {
        /**
         * All callbacks run on a background IO thread, not the main thread. An exception thrown
         * from onSuccess is only logged, so it never leads to a failure callback.
         */
        fun onSuccess(result: List<Content>)
        fun onApiProcessFailure(error: ContentApiError)
        fun onFailure(exception: Exception)
    }

    /** Adds an action button to the content detail screen for the content it accepts. */
    interface NautilusContentActionHandler {
        fun canHandleContentAction(content: Content): Boolean
        fun provideActionButtonTitle(content: Content): String
        fun handleContent(content: Content)
    }

    /**
     * A new NautilusContentConfig over NautilusConfig is built on every read.
     */
    val config: NautilusContentConfig
        get() = NautilusContentConfig(NautilusConfig)

    /**
     * Set only by initialize. The API methods call checkModuleState first, which throws while
     * initStatus is still UNINITIALIZED, so they never read this field before it is set.
     */
    internal lateinit var apiClient: ContentApiClient

    @JvmStatic
    var actionHandler: NautilusContentActionHandler? = null

    /**
     * The name of this module's config asset.
     */
    override val configFileName: String
        get() = "dortalor-content.json"

    /**
     * Takes only UNINITIALIZED or SUCCESS in this object and is written only while initializeMutex
     * is held.
     */
    private var initStatus = NautilusModuleStatus.UNINITIALIZED
    private val initializeMutex = Mutex()

    /**
     * The checks run in order: identify being UNAVAILABLE wins even before this module is
     * initialized. SUCCESS needs identify SUCCESS and an active config. Any other case, such as
     * identify SUCCESS while NautilusConfig.activate has not been called, gives RESTRICTED.
     */
    override val moduleStatus: NautilusModuleStatus
        get() = when {
            NautilusIdentify.moduleStatus == NautilusModuleStatus.UNAVAILABLE -> NautilusModuleStatus.UNAVAILABLE
            initStatus == NautilusModuleStatus.UNINITIALIZED -> NautilusModuleStatus.UNINITIALIZED
            NautilusIdentify.moduleStatus == NautilusModuleStatus.SUCCESS && NautilusConfig.isActive -> NautilusModuleStatus.SUCCESS
            else -> NautilusModuleStatus.RESTRICTED
        }

    /**
     * Concurrent calls are serialized by the mutex, and the work runs on the IO dispatcher.
     */
    override suspend fun initialize() {
        withContext(Dispatchers.IO) {
            initializeMutex.withLock {
                // Resets the status before throwing, so the module reports UNINITIALIZED and a
                // later call can retry.
                if (!NautilusApp.initialized) {
                    initStatus = NautilusModuleStatus.UNINITIALIZED
                    throw IllegalStateException("NautilusContent:NautilusApp is not initialized in this process.")
                }
                // Runs on every call, before the early return, so each call registers the module
                // with NautilusApp.
                NautilusApp.addModule(this@NautilusContent)
                // A repeat call stops here, so apiClient is built once and later changes to the
                // timeout or API key are not picked up.
                if (initStatus == NautilusModuleStatus.SUCCESS) return@withContext
                NetworkUtil.setLogLevel(nautilusLogLevel)
                apiClient = ContentApiClient(
                    nautilusApiKey, nautilusConfig.environment, nautilusAppInfo,
                    NetworkUtil.okHttpClient(NetworkClientSettings(config.networkTimeoutTime))
                )
                // Set only after the client is built; if building it throws, the status stays
                // UNINITIALIZED and the next initialize tries again.
                initStatus = NautilusModuleStatus.SUCCESS
            }
        }
    }

    /**
     * UNINITIALIZED throws NautilusUninitializedException, and RESTRICTED or UNAVAILABLE throw
     * NautilusIllegalStateException. Inside launch, these exceptions reach the listener's
     * onFailure.
     */
    private fun checkModuleState() {
        when (moduleStatus) {
            NautilusModuleStatus.UNINITIALIZED -> throw NautilusUninitializedException("NautilusContent")
            NautilusModuleStatus.SUCCESS -> {}
            else -> throw NautilusIllegalStateException("NautilusContent")
        }
    }

    /**
     * Each request gets its own scope that nothing cancels. Anything thrown by block is logged,
     * then sent to onApiProcessFailure when ContentApiError.parse recognizes it, or else to
     * onFailure. A Throwable that is not an Exception is wrapped first.
     */
    private fun launch(listener: ContentListResponseListener, block: suspend () -> List<Content>) {
        CoroutineScope(Dispatchers.IO).launch(CoroutineExceptionHandler { _, e ->
            Plank.de(e)
            ContentApiError.parse(e)?.let { listener.onApiProcessFailure(it) }
                ?: listener.onFailure(e as? Exception ?: Exception("Unexpected!!:$e"))
        }) {
            val result = block()
            // The listener call is wrapped so that its exception does not reach the handler above,
            // which would call a failure callback after onSuccess.
            runCatching { listener.onSuccess(result) }.onFailure { Plank.de(it) }
        }
    }

    /**
     * Null sort keys stay null, and an empty list maps to an empty list.
     */
    private fun convert(sortKeys: List<ContentSortKey>?) = sortKeys?.map { ContentSort(it.keyName.typeValue, it.order.typeValue) }

    /** カテゴリ一覧を取得 */
    internal suspend fun categories(): List<ContentCategory> = withContext(Dispatchers.IO) {
        // A null items list from the API gives an empty result.
        checkModuleState()
        apiClient.getCategoryList(
            CategoryListRequest(
                appVersion = nautilusAppInfo.appVersion, appLocale = nautilusAppInfo.localeDescription,
                osVersion = nautilusAppInfo.osVersion, shopAccountAppId = shopAccountAppId, cId = cId, pId = pId
            )
        ).items.orEmpty().map { ContentCategory(it.hierarchy, it.parentCategoryId, it.categoryId, it.categoryName, it.sortNo, it.alias) }
    }

    /** 全体・個人別・お気に入り店舗のコンテンツ一覧を取得 */
    internal suspend fun contents(
        type: ContentType, checkDateTime: NautilusZonedDateTime?, limit: Int?, useCache: Boolean?, contentIdList: List<Int>?,
        categoryIdList: List<Int>?, keyword: String?, sortKeys: List<ContentSortKey>?, offset: Int?
    ): List<Content> = withContext(Dispatchers.IO) {
        checkModuleState()
        val info = nautilusAppInfo
        // useCache of null or false sends 0, and only true sends 1.
        val cache = if (useCache == true) 1 else 0
        val items = when (type) {
            // The three branches send the same fields and differ only in the endpoint and request
            // class.
            ContentType.COMMON -> apiClient.getCommonContentList(
                CommonContentListRequest(
                    appVersion = info.appVersion, appLocale = info.localeDescription, osVersion = info.osVersion,
                    shopAccountAppId = shopAccountAppId, cId = cId, pId = pId, contentIds = contentIdList,
                    lastCheckDatetime = checkDateTime?.dateTimeString, keyword = keyword, categoryIds = categoryIdList,
                    limit = limit, offset = offset, flagUseCache = cache, contentSortList = convert(sortKeys)
                )
            ).items
            ContentType.PRIVATE -> apiClient.getPrivateContentList(
                PrivateContentListRequest(
                    appVersion = info.appVersion, appLocale = info.localeDescription, osVersion = info.osVersion,
                    shopAccountAppId = shopAccountAppId, cId = cId, pId = pId, contentIds = contentIdList,
                    lastCheckDatetime = checkDateTime?.dateTimeString, keyword = keyword, categoryIds = categoryIdList,
                    limit = limit, offset = offset, flagUseCache = cache, contentSortList = convert(sortKeys)
                )
            ).items
            ContentType.FAVORITE_SHOP -> apiClient.getFavoriteShopContentList(
                FavoriteShopContentListRequest(
                    appVersion = info.appVersion, appLocale = info.localeDescription, osVersion = info.osVersion,
                    shopAccountAppId = shopAccountAppId, cId = cId, pId = pId, contentIds = contentIdList,
                    lastCheckDatetime = checkDateTime?.dateTimeString, keyword = keyword, categoryIds = categoryIdList,
                    limit = limit, offset = offset, flagUseCache = cache, contentSortList = convert(sortKeys)
                )
            ).items
        }
        // The requested type is the fallback for items without a usable content_type. A null items
        // list gives an empty list.
        items.orEmpty().map { Content.convert(it, type) }
    }

    /**
     * Returns immediately. The list arrives later through listener, as described for
     * ContentListResponseListener.
     */
    @JvmStatic
    fun getCommonContentList(
        checkDateTime: NautilusZonedDateTime?, limit: Int?, useCache: Boolean?, contentIdList: List<Int>?,
        categoryIdList: List<Int>?, keyword: String?, sortKeys: List<ContentSortKey>?, offset: Int?,
        listener: ContentListResponseListener
    ) = launch(listener) { contents(ContentType.COMMON, checkDateTime, limit, useCache, contentIdList, categoryIdList, keyword, sortKeys, offset) }

    @JvmStatic
    fun getPrivateContentList(
        checkDateTime: NautilusZonedDateTime?, limit: Int?, useCache: Boolean?, contentIdList: List<Int>?,
        categoryIdList: List<Int>?, keyword: String?, sortKeys: List<ContentSortKey>?, offset: Int?,
        listener: ContentListResponseListener
    ) = launch(listener) { contents(ContentType.PRIVATE, checkDateTime, limit, useCache, contentIdList, categoryIdList, keyword, sortKeys, offset) }

    @JvmStatic
    fun getFavoriteShopContentList(
        checkDateTime: NautilusZonedDateTime?, limit: Int?, useCache: Boolean?, contentIdList: List<Int>?,
        categoryIdList: List<Int>?, keyword: String?, sortKeys: List<ContentSortKey>?, offset: Int?,
        listener: ContentListResponseListener
    ) = launch(listener) { contents(ContentType.FAVORITE_SHOP, checkDateTime, limit, useCache, contentIdList, categoryIdList, keyword, sortKeys, offset) }

    /** お気に入りコンテンツのID一覧を取得 */
    internal suspend fun favoriteContentIds(): List<Int> = withContext(Dispatchers.IO) {
        // A null id list from the API gives an empty list.
        checkModuleState()
        apiClient.getFavoriteContentList(
            FavoriteContentListRequest(
                appVersion = nautilusAppInfo.appVersion, appLocale = nautilusAppInfo.localeDescription,
                osVersion = nautilusAppInfo.osVersion, shopAccountAppId = shopAccountAppId, cId = cId, pId = pId
            )
        ).contentIdList.orEmpty().map { it.contentId }
    }

    /** お気に入りコンテンツを追加・削除 */
    internal suspend fun setFavorite(addIds: List<Int>?, deleteIds: List<Int>?) = withContext(Dispatchers.IO) {
        checkModuleState()
        // Either list may be null and is passed through unchanged.
        apiClient.setFavoriteContent(
            SetFavoriteContentRequest(
                appVersion = nautilusAppInfo.appVersion, appLocale = nautilusAppInfo.localeDescription,
                osVersion = nautilusAppInfo.osVersion, shopAccountAppId = shopAccountAppId, cId = cId, pId = pId,
                addContentIdList = addIds, deleteContentIdList = deleteIds
            )
        )
        // Makes the function return Unit instead of the API response.
        Unit
    }

    /** コンテンツ閲覧ログを送信 */
    internal suspend fun sendLog(content: Content, logType: ContentLogType, viewDatetime: String) = withContext(Dispatchers.IO) {
        checkModuleState()
        // Sends one log entry for the given content. A content without a type sends a null type
        // code.
        apiClient.setContentViewLog(
            SetContentViewLogRequest(
                appVersion = nautilusAppInfo.appVersion, appLocale = nautilusAppInfo.localeDescription,
                osVersion = nautilusAppInfo.osVersion, shopAccountAppId = shopAccountAppId, cId = cId, pId = pId,
                contentViewLogList = listOf(ContentViewLog(content.contentId, content.contentType?.typeValue, viewDatetime, logType.typeValue))
            )
        )
        Unit
    }
}

/**
 * Provides this module to NautilusApp at NORMAL initialization priority and always returns the
 * NautilusContent singleton.
 */
class NautilusContentProvider : NautilusModuleProvider {
    override val initializePriority = NautilusModuleInitializePriority.NORMAL
    override fun provideNautilusModule(): NautilusModule = NautilusContent
}
