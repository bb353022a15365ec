/*
 * Looks up shop lists and shop search tags for an activity by sending every request through one
 * ShopInfoFetchClient built from that activity. The companion reads the shop search API version
 * from the module settings and derives two flags from it that tell callers whether limited coupons
 * or search tags apply. The fetch overloads only fill in defaults or convert arguments: the
 * Location form turns the setting's default longitude span into a range, the Android Location form
 * reduces the position to an LVLocation, and a single ID is wrapped in a list. Results come back
 * through the two nested listener interfaces, and the lifecycle callbacks only write log lines.
 */
package com.lv.imanara.core.base.logic

import android.location.Location
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.lv.imanara.core.base.manager.ModuleSettingManager
import com.lv.imanara.core.base.util.LogUtil
import com.lv.imanara.core.maapi.result.entity.ShopInfo
import com.lv.imanara.core.maapi.result.entity.ShopSearchTagAtMA1
import com.lv.imanara.core.module.data.LVLocation
import com.lv.imanara.core.module.data.ShopSearchCondition

/**
 * 店舗情報取得クラス
 */
class ShopInfoFetcher(activity: MAActivity) : LifecycleObserver {

    companion object {
        private const val TAG = "ShopInfoFetcher"
        private const val KEY_SHOP_SEARCH_API_VERSION = "shop_search_api_version"

        @JvmStatic
        val apiVersion: Int get() {
            val shopCouponSearchSetting =
                    ModuleSettingManager.getInstance()?.getShopCouponSearchSetting() ?: return 1
            return shopCouponSearchSetting.getInt(KEY_SHOP_SEARCH_API_VERSION)
        }

        /**
         * Limited coupons and search tags exclude each other: version 1 enables only coupons,
         * version 2 only tags, and any other version enables neither.
         */
        @JvmStatic
        val isAvailableLimitedCoupon: Boolean
            get() = apiVersion == 1

        @JvmStatic
        val isAvailableShopSearchTag: Boolean
            get() = apiVersion == 2
    }

    /**
     * Created once per fetcher and shared by every fetch overload, all of which delegate to it.
     */
    private val client = ShopInfoFetchClient(activity)

    /**
     * onPause
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    private fun onPause() {
        // Only logs; neither lifecycle callback touches the client.
        LogUtil.d(TAG, "onPause called")
    }

    /**
     * onDestroy
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun onDestroy() {
        LogUtil.d(TAG, "onDestroy called")
    }

    /**
     * 店舗一覧を取得する
     *
     * @param location Location 位置情報
     * @param listener ShopInfoFetchListener 店舗一覧取得リスナ
     */
    fun fetchShopList(location: Location, requestId: Long, skipCheckFailure: Boolean = false, listener: ShopInfoFetchListener?) {
        // The range is the settings' default longitude span scaled by 1000 and truncated, e.g.
        // 0.0456 gives 45.6 and then 45; the call resolves to the Android Location overload, so
        // limit is 1, offset is 0, coupon sorting is on, and there is no condition, brand or tag
        // filter.
        fetchShopList(location = location,
                range = (ModuleSettingManager.getInstance().shopCouponSearchSetting.getDouble(
                    "shop_search_map_default_span_longtitude"
                ) * 1000).toInt(),
                requestId = requestId,
                skipCheckFailure = skipCheckFailure,
                listener = listener)
    }

    /**
     * 店舗一覧を取得する
     *
     * @param location 位置情報
     * @param range 検索範囲
     * @param limit 取得数
     * @param listener ShopInfoFetchListener 店舗一覧取得リスナ
     */
    fun fetchShopList(location: Location?,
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
                      listener: ShopInfoFetchListener?) {
        // A null location stays null; otherwise only latitude and longitude are copied into the
        // LVLocation, so accuracy, altitude and time are dropped before the request.
        client.fetchShopList(
            location = location?.let {
                LVLocation(it.latitude, it.longitude)
            },
            range = range,
            shopSearchCondition = shopSearchCondition,
            limit = limit,
            offset = offset,
            benefitId = benefitId,
            benefitType = benefitType,
            brandIdList = brandIdList,
            shopSearchTagIdList = shopSearchTagIdList,
            enableCouponSort = enableCouponSort,
            requestId = requestId,
            skipCheckFailure = skipCheckFailure,
            listener = listener)
    }

    /**
     * 店舗一覧を取得する
     *
     * @param location 位置情報
     * @param range 検索範囲
     * @param limit 取得数
     * @param listener ShopInfoFetchListener 店舗一覧取得リスナ
     */
    fun fetchShopList(location: LVLocation?,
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
                      listener: ShopInfoFetchListener?) {
        // This is the same client call as the Android Location form, but the position is already
        // an LVLocation, so no conversion is needed.
        client.fetchShopList(location = location,
                range = range,
                shopSearchCondition = shopSearchCondition,
                limit = limit,
                offset = offset,
                benefitId = benefitId,
                benefitType = benefitType,
                brandIdList = brandIdList,
                shopSearchTagIdList = shopSearchTagIdList,
                enableCouponSort = enableCouponSort,
                requestId = requestId,
                skipCheckFailure = skipCheckFailure,
                listener = listener)
    }

    /**
     * 店舗一覧を取得する
     *
     * @param shopId 店舗ID
     * @param listener ShopInfoFetchListener 店舗一覧取得リスナ
     */
    fun fetchShopList(shopId: String, listener: ShopInfoFetchListener?) {
        // A single ID becomes a one-element list and follows the ID-list path.
        fetchShopList(listOf(shopId), listener)
    }

    /**
     * 店舗一覧を取得する
     *
     * @param shopIdList 店舗IDリスト
     * @param listener ShopInfoFetchListener 店舗一覧取得リスナ
     */
    fun fetchShopList(shopIdList: List<String>, listener: ShopInfoFetchListener?) {
        client.fetchShopList(shopIdList, listener)
    }

    /**
     * 店舗検索タグ一覧を取得する
     *
     * @param listener ShopSearchTagFetchListener
     */
    fun fetchSearchTagList(listener: ShopSearchTagFetchListener?) {
        // Tag results arrive through the separate ShopSearchTagFetchListener, not the shop list
        // listener.
        client.fetchSearchTagList(listener)
    }

    /**
     * 店舗情報取得完了時に呼ばれるリスナ
     */
    interface ShopInfoFetchListener {

        /**
         * 取得完了時に呼ばれる
         *
         * @param shopList 店舗情報一覧
         * @param success 店舗の取得に成功したか
         */
        fun onFetch(shopList: List<@JvmSuppressWildcards ShopInfo>?, success: Boolean, requestId: Long)
    }

    /**
     * 店舗検索タグ情報取得完了時に呼ばれるリスナ
     */
    interface ShopSearchTagFetchListener {

        /**
         * 取得完了時に呼ばれる
         */
        fun onFetch(shopSearchTagList: List<@JvmSuppressWildcards ShopSearchTagAtMA1>?)
    }
}
