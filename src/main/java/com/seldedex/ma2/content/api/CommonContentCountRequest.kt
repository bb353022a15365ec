package com.seldedex.ma2.content.api

import com.squareup.moshi.Json

/**
 *
 * @param appVersion 当該アプリのバージョン
 * @param deviceType 機種
 * @param appLocale IETF language tag(BCP 47 準拠)(例：「ja-JP」)
 * @param osVersion OSバージョン
 * @param shopAccountAppId アプリ識別ID
 * @param cId Clid
 * @param pId pid
 * @param lastCheckDatetime 最終コンテンツチェック日時
 */
data class CommonContentCountRequest(

    override @Json(name="a_app_version") val appVersion: String,
    override @Json(name="n_device_type") val deviceType: Int = 2,
    override @Json(name="a_app_locale") val appLocale: String,
    override @Json(name="a_os_version") val osVersion: String,
    override @Json(name="n_shop_account_app_id") val shopAccountAppId: Int,
    override @Json(name="a_cid") val cId: String?,
    override @Json(name="a_pid") val pId: String,
    override @Json(name="a_last_check_datetime") val lastCheckDatetime: String? = null
): ContentApiCommonContentRequest
