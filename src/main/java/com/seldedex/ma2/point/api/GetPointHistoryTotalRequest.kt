package com.seldedex.ma2.point.api

import com.seldedex.ma2.util.network.MaBaasApiRequestInterface
import com.squareup.moshi.Json

/**
 * 累計ポイント取得処理 API のリクエスト
 *
 */
data class GetPointHistoryTotalRequest(
    /** アプリのバージョン */
    @Json(name = "a_app_version")
    override val appVersion: String,
    /** 端末区分 */
    @Json(name = "n_device_type")
    override val deviceType: Int = 2,
    /** アプリの言語 */
    @Json(name = "a_app_locale")
    override val appLocale: String,
    /** 端末OS */
    @Json(name = "a_os_version")
    override val osVersion: String,
    /** ショップアプリID */
    @Json(name = "n_shop_account_app_id")
    override val shopAccountAppId: Int,
    /** 会員固有のID(端末ID) */
    @Json(name = "a_cid")
    override val cId: String?,
    /** 会員固有のID(商品・サービス) */
    @Json(name = "a_pid")
    override val pId: String
) : MaBaasApiRequestInterface
