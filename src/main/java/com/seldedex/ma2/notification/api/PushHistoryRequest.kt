/*
 * Holds the body posted for push history: the common request fields the interface requires, plus
 * paging and filter values, each serialized under its @Json key.
 */
package com.seldedex.ma2.notification.api

import com.squareup.moshi.Json

/**
 * Paging defaults to limit 30 and offset 0. deviceType and apiVersion default to 2, and stage and
 * lastCheckDate default to null. flgExternalPushOnly, pushType, cId and the other common fields
 * have no default, so every caller passes them.
 */
data class PushHistoryRequest(
    @Json(name = "a_app_version")
    override val appVersion: String,
    @Json(name = "n_device_type")
    override val deviceType: Int = 2, // 2 指定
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
    @Json(name = "a_stage")
    override val stage: String? = null,
    @Json(name = "n_api_version")
    override val apiVersion: Int = 2,
    @Json(name = "n_limit")
    val limit: Int? = 30, // 初期値30
    @Json(name = "n_offset")
    val offset: Int? = 0, // 初期値0
    @Json(name = "a_last_check_date")
    val lastCheckDate: String? = null,
    @Json(name = "n_flg_external_push_only")
    val flgExternalPushOnly: Int,
    @Json(name = "n_push_type")
    val pushType: Int?, // プッシュタイプ
) : PushServiceApiCommonRequest
