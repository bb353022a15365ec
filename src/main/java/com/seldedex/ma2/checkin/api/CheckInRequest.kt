package com.seldedex.ma2.checkin.api

import com.squareup.moshi.Json

/**
 * リクエストデータ.
 *
 * @param checkInKey チェックイン キー.
 * @param appVersion アプリバージョン.
 * @param cId         MA CID
 * @param pId         MA PID
 * @param appLocale アプリロケール（`ex:"ja_JP"`）.
 * @param osVersion   OSバージョン.
 * @param shopAccountAppId        アプリID.
 * @param checkInDeviceType       端末識別種別.
 * @param latitude 取得した緯度（nullable）.
 * @param longitude 取得した経度（nullable）.
 */
internal data class CheckInRequest(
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
    @Json(name = "a_checkin_key")
    val checkInKey: String,

    @Json(name = "n_checkin_device_type")
    val checkInDeviceType: Int,
    @Json(name = "a_lat")
    val latitude: String? = null,
    @Json(name = "a_lon")
    val longitude: String? = null
) : CheckInApiCommonRequest
