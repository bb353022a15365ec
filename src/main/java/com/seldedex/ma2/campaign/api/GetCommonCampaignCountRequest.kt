package com.seldedex.ma2.campaign.api

import com.seldedex.ma2.util.network.MaBaasApiRequestInterface
import com.squareup.moshi.Json

/**
 * リクエストパラメータ
 *
 * @param cId クライアントID
 * @param pId プロセスID
 * @param appVersion アプリのバージョン
 * @param appLocale アプリの言語設定
 * @param lastCheckDatetime （空文字)初回呼び出し時 or （'yyyy-MM-dd.hms'形式)最終チェック日時 ※任意
 * @param shopAccountAppId shopアカウントApp ID
 * @param deviceType デバイス種別（ 0:PC 1:TABLET 2:SP (default 2)
 */
data class GetCommonCampaignCountRequest(
    @Json(name = "a_app_version") override val appVersion: String,
    @Json(name = "a_app_locale") override val appLocale: String,
    @Json(name = "a_os_version") override val osVersion: String,
    @Json(name = "n_shop_account_app_id") override val shopAccountAppId: Int,
    @Json(name = "a_cid") override val cId: String?,
    @Json(name = "a_pid") override val pId: String?,
    @Json(name = "a_last_check_datetime") val lastCheckDatetime: String?,
    @Json(name = "n_device_type") override val deviceType: Int = 2
):MaBaasApiRequestInterface
