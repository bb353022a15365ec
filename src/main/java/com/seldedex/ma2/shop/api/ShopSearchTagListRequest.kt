/*
 * Moshi request body for the shop search tag list call. It supplies the common fields that
 * ShopApiCommonRequest requires, each written under the snake-case key named by its @Json
 * annotation.
 */
package com.seldedex.ma2.shop.api

import com.squareup.moshi.Json

/**
 * deviceType is sent as 2 unless a caller passes another value, and cId is the only field that may
 * be null.
 */
data class ShopSearchTagListRequest (

    /**
     * アプリのversion
     * ex. 2.0.0
     */
    @Json(name = "a_app_version")
    override val appVersion: String,

    /**
     * 端末種別
     */
    @Json(name = "n_device_type")
    override val deviceType: Int = 2,

    /**
     * 言語
     * ex. ja_JP
     */
    @Json(name = "a_app_locale")
    override val appLocale: String,

    /**
     * OSのversion
     */
    @Json(name = "a_os_version")
    override val osVersion: String,

    /**
     * アカウントのapp id
     */
    @Json(name = "n_shop_account_app_id")
    override val shopAccountAppId: Int,

    /**
     * CID
     */
    @Json(name = "a_cid")
    override val cId: String?,

    /**
     * PID
     */
    @Json(name = "a_pid")
    override val pId: String

) : ShopApiCommonRequest
