package com.seldedex.ma2.util.geo.api

import com.seldedex.ma2.util.network.MaBaasApiRequestInterface
import com.squareup.moshi.Json

/**
 * 市区町村一覧取得APIのリクエストパラメータをモデル化したクラス
 *
 * @property prefId 都道府県ID
 * @property appVersion アプリバージョン
 * @property appLocale アプリロケール。（ISO 639-1 に基づく言語コード アンダーバー ISO 3166-1 alpha-2 に基づく国コード）
 * @property deviceType デバイス種別(デフォルト値は2)
 * @property osVersion OSのバージョン
 * @property shopAccountAppId 店舗アカウントID
 * @property pId リクエストID
 * @property cId クライアントID
 */
data class MunicipalityListRequest(
    @Json(name = "a_app_version")
    override val appVersion: String,
    @Json(name = "n_device_type")
    override val deviceType: Int = 2,
    @Json(name = "a_app_locale")
    override val appLocale: String,
    @Json(name = "a_os_version")
    override val osVersion: String,
    @Json(name = "n_shop_account_app_id")
    override val shopAccountAppId: Int,
    @Json(name = "a_cid")
    override val cId: String?,
    @Json(name = "a_pid")
    override val pId: String,
    @Json(name = "n_pref_id")
    val prefId: Int? = null
) : MaBaasApiRequestInterface
