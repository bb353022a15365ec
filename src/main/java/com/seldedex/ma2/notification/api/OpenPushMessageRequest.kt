package com.seldedex.ma2.notification.api

import com.squareup.moshi.Json

/**
 * NNC メッセージオープン設定
 *
 * 主にSDK利用者はnotificationモジュール内で利用するためexposingとしない
 */
internal data class OpenPushMessageRequest(
    @Json(name = "a_app_version") override val appVersion: String,

    @Json(name = "n_device_type") override val deviceType: Int = 2,

    @Json(name = "a_app_locale") override val appLocale: String,

    @Json(name = "a_os_version") override val osVersion: String,

    @Json(name = "n_shop_account_app_id") override val shopAccountAppId: Int,

    @Json(name="a_cid") override val cId: String?,

    @Json(name="a_pid") override val pId: String,

    @Json(name="a_stage") override val stage: String? = null,

    @Json(name="n_api_version") override val apiVersion: Int = 2,

    /**
     * プッシュ通知ID
     */
    @Json(name = "n_push_id") val pushId: Int,

    /**
     * プッシュ通知ID種別
     */
    @Json(name = "n_push_id_type") val pushIdType: Int,

    @Json(name="a_lat") val latitude: String? = null,

    @Json(name="a_lon") val longitude: String? = null,

    /**
     * オープン種別
     */
    @Json(name="n_open_type") val openType: Int,

    @Json(name="a_device_id") val deviceId: String
) : PushServiceApiCommonRequest
