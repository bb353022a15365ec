/*
 * Fetches shop lists, shop details and shop search tags for an MAActivity, using one of two
 * backend clients chosen by the ShopInfoFetcher flags. When both flags are set,
 * isAvailableLimitedCoupon takes precedence. Each public method turns its arguments into request
 * parameters and subscribes to the client's response. The result goes to the caller's listener as
 * a list plus a success flag, and shop-list callbacks also carry a request ID. Every fetch clears
 * the one shared CompositeDisposable first, so a new request disposes any subscription still
 * pending and that older listener is never called.
 */
package com.lv.imanara.core.base.logic

import com.lv.imanara.core.base.logic.ShopInfoFetcher.ShopInfoFetchListener
import com.lv.imanara.core.base.logic.ShopInfoFetcher.ShopSearchTagFetchListener
import com.lv.imanara.core.base.util.LogUtil
import com.lv.imanara.core.maapi.MaBaasApi2Client
import com.lv.imanara.core.maapi.MaBaasApi2JsonClient
import com.lv.imanara.core.maapi.MaBaasApi2Util
import com.lv.imanara.core.module.data.LVLocation
import com.lv.imanara.core.module.data.ShopSearchCondition
import io.reactivex.rxjava3.disposables.CompositeDisposable

/**
 * MaApi2の店舗情報取得処理クラス
 *
 * 取得するAPIは現在はhttpクライアントによって条件付けで決定される
 */
internal class ShopInfoFetchClient(private val activity: MAActivity) {
    /**
     * Built only when the limited-coupon flag is on at construction; the API1 methods return
     * without calling the listener when it is null.
     */
    private val client: MaBaasApi2Client? = if (ShopInfoFetcher.isAvailableLimitedCoupon) MaBaasApi2Util.createClient(activity) else null
    /**
     * Built only when the search-tag flag is on at construction; API2 and the tag fetch return
     * silently when it is null.
     */
    private val jsonClient: MaBaasApi2JsonClient? = if (ShopInfoFetcher.isAvailableShopSearchTag) MaBaasApi2Util.createJsonClient(activity) else null
    /**
     * Shared by all fetch methods, so a tag fetch also cancels a pending shop-list fetch, and the
     * reverse.
     */
    private val compositeDisposable = CompositeDisposable()

    /**
     * 位置情報をもとに指定距離内の店舗リストを取得
     *
     * @param location  位置情報（緯度、経度）
     * @param range     距離(m)
     * @param shopSearchCondition 検索条件
     * @param limit     取得上限
     * @param offset    取得開始位置
     * @param benefitId 利用可能クーポン種別選択、特典IDを指定
     * @param benefitType   benefitIdに対するタイプを指定、couponを指定
     * @param brandIdList   ＯＲ検索するブランドIDのリスト
     * @param shopSearchTagIdList   ＯＲ検索する検索タグIDのリスト
     * @param skipCheckFailure APIエラーチェック処理をスキップするかどうか
     * @param listener  取得結果アクセス用リスナー
     */
    fun fetchShopList(
        location: LVLocation?,
        range: Int?,
        shopSearchCondition: ShopSearchCondition? = null,
        limit: Int = 1,
        offset: Int = 0,
        benefitId: String? = null,
        benefitType: String? = null,
        brandIdList: List<String>? = null,
        shopSearchTagIdList: List<String>? = null,
        enableCouponSort: Boolean = true,
        requestId: Long,
        skipCheckFailure: Boolean = false,
        listener: ShopInfoFetchListener?
    ) {
        // If both flags are true, API1 is used, and brandIdList and shopSearchTagIdList are
        // dropped. On the API2 path, benefitId, benefitType and enableCouponSort are ignored. When
        // neither flag is set, only a log line is written and the listener is never called.
        when {
            ShopInfoFetcher.isAvailableLimitedCoupon -> {
                fetchShopListWithUsingAPI1(
                    location,
                    range,
                    shopSearchCondition,
                    limit,
                    offset,
                    benefitId,
                    benefitType,
                    enableCouponSort,
                    requestId,
                    skipCheckFailure,
                    listener
                )
            }
            ShopInfoFetcher.isAvailableShopSearchTag -> {
                fetchShopListWithUsingAPI2(
                    location,
                    range,
                    shopSearchCondition,
                    limit,
                    offset,
                    null,
                    brandIdList,
                    shopSearchTagIdList,
                    requestId,
                    skipCheckFailure,
                    listener
                )
            }
            else -> LogUtil.d(TAG, "Fail api settings.")
        }
    }

    /**
     * 店舗情報のリストを取得します。
     *
     * @param shopIdList    店舗IDのリスト
     * @category API-1,API-2
     */
    fun fetchShopList(
        shopIdList: List<String>,
        listener: ShopInfoFetchListener?
    ) {
        when {
            ShopInfoFetcher.isAvailableLimitedCoupon -> {
                // The API1 path sends the IDs unchanged, and its callbacks always report requestId
                // 0.
                fetchShopDetailWithUsingAPI1(
                    shopIdList,
                    listener
                )
            }
            ShopInfoFetcher.isAvailableShopSearchTag -> {
                // Only the part after the last underscore of each ID is sent, e.g. "x_y_12"
                // becomes "12"; an ID without an underscore is sent whole. An empty shopIdList
                // is answered at once with an empty list.
                fetchShopListWithUsingAPI2(
                    null, // location
                    null, // range
                    null, // shopSearchCondition
                    0, // limit
                    0, // offset
                    shopIdList.map { it.split("_").last() },
                    null, // brandIdList,
                    null, // shopSearchTagIdList,
                    0, // requestId
                    false,
                    listener
                )
            }
            else -> LogUtil.d(TAG, "Fail api settings.")
        }
    }

    /**
     * 位置情報をもとに指定距離内の店舗リストを取得
     *
     * @param location  位置情報（緯度、経度）
     * @param range     距離(m)
     * @param limit     取得上限
     * @param offset    取得開始位置
     * @param benefitId 利用可能クーポン種別選択、特典IDを指定
     * @param benefitType   benefitIdに対するタイプを指定、couponを指定
     * @param skipCheckFailure APIエラーチェック処理をスキップするかどうか
     * @param listener  取得結果アクセス用リスナー
     */
    private fun fetchShopListWithUsingAPI1(
        location: LVLocation?,
        range: Int?,
        shopSearchCondition: ShopSearchCondition?,

        limit: Int,
        offset: Int,
        benefitId: String?,
        benefitType: String?,
        enableCouponSort: Boolean,
        requestId: Long,
        skipCheckFailure: Boolean,
        listener: ShopInfoFetchListener?
    ) {
        // A condition with isCouponOnlySearch true turns sorting off, and false turns it on. When
        // the condition or that flag is null, enableCouponSort decides.
        val isSort = shopSearchCondition?.isCouponOnlySearch?.not() ?: enableCouponSort
        // A business category of "0" means no category filter and is sent as null. This uses a
        // plain let, so a null ID stays null.
        val businessCategoryId = shopSearchCondition?.businessCategoryId.let {
            if (it == "0") null
            else it
        }
        // The clear runs before the client null check, so a pending request is disposed even when
        // no new one can start.
        compositeDisposable.clear()
        val client = this.client ?: return
        // couponSortValue is sent as nDisableCouponSort when isSort is true, and null otherwise.
        client.execShopList(
            aLat = location?.lat,
            aLon = location?.lon,
            nRange = range,
            nShopAccountId = null,
            nPrefId = shopSearchCondition?.prefectureId,
            nBusinessId = businessCategoryId,
            nBrandId = null,
            zhCompanyName = shopSearchCondition?.keyword,
            nOffset = offset,
            nLimit = limit,
            nMunicipalityId = shopSearchCondition?.municipalityId,
            nDisableCouponSort = if (isSort) couponSortValue else null,
            nFindShopAccountId = null,
            nFindShopAccountAppId = null,
            nBenefitId = benefitId,
            nBenefitType = benefitType,
            windowId = activity.windowId,
            userAgent = activity.userAgent
        ).subscribe({ result ->
            LogUtil.d(TAG, "fetch onNext")
            // Success needs a non-null result with stat "ok". Any other stat, a null result, or a
            // stream error reports (null, false, requestId) to the listener.
            result?.also {
                when (it.stat) {
                    "ok" -> {
                        listener?.onFetch(it.shopList, true, requestId)
                    }
                    else -> {
                        // The failure check runs before the listener is told, unless the caller
                        // asked to skip it.
                        if(!skipCheckFailure) client.checkApiFailure(result, activity, null)
                        listener?.onFetch(null, false, requestId)
                    }
                }
            } ?: run {
                if(!skipCheckFailure) client.checkApiFailure(result, activity, null)
                listener?.onFetch(null, false, requestId)
            }
        }, {
            LogUtil.d(TAG, "fetch onError")
            // A stream error has no response body, so the failure check gets a null result.
            if(!skipCheckFailure) client.checkApiFailure(null, activity, null)
            listener?.onFetch(null, false, requestId)
        }).let { compositeDisposable.add(it) }
    }

    /**
     * 位置情報をもとに指定距離内の店舗リストを取得
     *
     * @param location  位置情報（緯度、経度）
     * @param range     距離(m)
     * @param limit     取得上限
     * @param offset    取得開始位置
     * @param skipCheckFailure APIエラーチェック処理をスキップするかどうか
     * @param listener  取得結果アクセス用リスナー
     */
    private fun fetchShopListWithUsingAPI2(
        location: LVLocation?,
        range: Int?,
        shopSearchCondition: ShopSearchCondition?,

        limit: Int,
        offset: Int,
        shopIdList: List<String>?,
        brandIdList: List<String>?,
        shopSearchTagIdList: List<String>?,

        requestId: Long,
        skipCheckFailure: Boolean,
        listener: ShopInfoFetchListener?
    ) {
        // Same rule as API1: category "0" means no filter.
        val businessCategoryId = shopSearchCondition?.businessCategoryId.let {
            if (it == "0") null
            else it
        }

        // reduceRight with "$acc,$s" joins in reverse order: [a, b, c] gives "c,b,a". An empty
        // shop ID list is answered at once with an empty list, as no shop can match.
        if (shopIdList?.isEmpty() == true) {
            listener?.onFetch(emptyList(), true, requestId)
            return
        }
        val shopIdString = shopIdList?.reduceRight { s, acc ->
            "$acc,$s"
        }

        // A null list gives a null parameter, and a one-element list gives just that element.
        // reduceRight throws on an empty list, so only null or non-empty lists are accepted here.
        val brandIdString = brandIdList?.reduceRight { s, acc ->
            "$acc,$s"
        }

        val shopSearchTagIdString = shopSearchTagIdList?.reduceRight { s, acc ->
            "$acc,$s"
        }

        // Unlike API1, this return and the empty-ID return above both come before the clear. A
        // request already pending keeps running in those cases.
        val jsonClient = this.jsonClient ?: return

        compositeDisposable.clear()
        // Shop, brand and tag IDs are sent as the comma-joined strings built above, in reversed
        // order.
        jsonClient.execNewShopList(
            aLat = location?.lat,
            aLon = location?.lon,
            nRange = range,
            nShopAccountId = null,
            nPrefId = shopSearchCondition?.prefectureId,
            aBusinessId = businessCategoryId,
            aBrandId = brandIdString,
            zhCompanyName = shopSearchCondition?.keyword,
            nOffset = offset,
            nLimit = limit,
            aMunicipalityId = shopSearchCondition?.municipalityId,
            aShopSearchTagId = shopSearchTagIdString,
            aShopId = shopIdString,
            aTscCd = null,
            windowId = activity.windowId,
            userAgent = activity.userAgent
        ).subscribe({ result ->
            LogUtil.d(TAG, "fetch onNext")
            result?.also {
                // This response uses status and shops, where API1 uses stat and shopList. The
                // success rule is otherwise the same.
                when (it.status) {
                    "ok" -> {
                        listener?.onFetch(it.shops, true, requestId)
                    }
                    else -> {
                        if(!skipCheckFailure) jsonClient.checkApiFailure(result, activity, null)
                        listener?.onFetch(null, false, requestId)
                    }
                }
            } ?: run {
                if(!skipCheckFailure) jsonClient.checkApiFailure(result, activity, null)
                listener?.onFetch(null, false, requestId)
            }
        }, {
            LogUtil.d(TAG, "fetch onError")
            if(!skipCheckFailure) jsonClient.checkApiFailure(null, activity, null)
            listener?.onFetch(null, false, requestId)
        }).let {
            compositeDisposable.add(it)
        }
    }

    /**
     * 店舗IDのリストをもとに店舗詳細を取得
     */
    private fun fetchShopDetailWithUsingAPI1(
        shopIdList: List<String>,
        listener: ShopInfoFetchListener?
    ) {
        // Detail fetches have no skip option, so every failure goes through checkApiFailure.
        // Callbacks always carry requestId 0.
        compositeDisposable.clear()
        val client = this.client ?: return
        client.execShopDetail(
            shopIdList,
            activity.windowId,
            activity.userAgent
        )
            .subscribe({ result ->
                LogUtil.d(TAG, "fetch onNext")
                result?.also {
                    // Any stat other than "ok" counts as failure, and a null result is handled the
                    // same way below.
                    if (it.stat == "ok") {
                        listener?.onFetch(it.shopList, true, 0L)
                    } else {
                        client.checkApiFailure(result, activity, null)
                        listener?.onFetch(null, false, 0L)
                    }
                } ?: run {
                    client.checkApiFailure(result, activity, null)
                    listener?.onFetch(null, false, 0L)
                }
            }, {
                LogUtil.d(TAG, "fetch onError")
                client.checkApiFailure(null, activity, null)
                listener?.onFetch(null, false, 0L)
            }).let { compositeDisposable.add(it) }
    }

    /**
     * Reports null at once when search tags are turned off. That looks the same to the listener as
     * a failed fetch, so null cannot tell the two apart.
     */
    fun fetchSearchTagList(listener: ShopSearchTagFetchListener?) {
        if(ShopInfoFetcher.isAvailableShopSearchTag.not()) {
            listener?.onFetch(null)
            return
        }
        compositeDisposable.clear()
        // Reaching here with a null client returns without calling the listener, after the clear
        // has already disposed any pending fetch.
        val jsonClient = this.jsonClient ?: return
        jsonClient.execGetShopSearchTagList(
            activity.windowId,
            activity.userAgent
        )
            .subscribe({ result ->
                LogUtil.d(TAG, "fetch ShopSearchTag onNext")
                result?.also {
                    // Only status "ok" yields the tag list. Every other outcome runs the failure
                    // check and reports null.
                    if (it.status == "ok") {
                        listener?.onFetch(it.shopSearchTags)
                    } else {
                        jsonClient.checkApiFailure(result, activity, null)
                        listener?.onFetch(null)
                    }
                } ?: run {
                    jsonClient.checkApiFailure(result, activity, null)
                    listener?.onFetch(null)
                }
            }, {
                LogUtil.d(TAG, "fetch ShopSearchTag onError")
                jsonClient.checkApiFailure(null, activity, null)
                listener?.onFetch(null)
            }).let { compositeDisposable.add(it) }
    }

    companion object {
        /**
         * Log tag used by every LogUtil call in this class.
         */
        private val TAG = ShopInfoFetchClient::class.java.simpleName

        //「利用可能クーポンが上になる優先度」
        private const val couponSortValue = "1"
    }
}
