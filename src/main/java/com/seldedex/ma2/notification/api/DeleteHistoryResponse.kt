package com.seldedex.ma2.notification.api

import com.squareup.moshi.Json

/**
 * 履歴削除 レスポンス
 *
 * 主にSDK利用者はnotificationモジュール内で利用するためexposingとしない
 */
internal data class DeleteHistoryResponse(
    @Json(name = "date") override val date: String,

    @Json(name = "device_id") override val deviceId: String? = null,

    @Json(name = "stat") val status: String,

    @Json(name = "pid") val pId: String?
) : PushServiceApiCommonNormalResponse
