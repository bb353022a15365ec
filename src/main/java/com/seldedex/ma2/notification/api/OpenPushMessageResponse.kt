package com.seldedex.ma2.notification.api

import com.squareup.moshi.Json

/**
 * NNC メッセージオープン設定
 *
 * 主にSDK利用者はnotificationモジュール内で利用するためexposingとしない
 */
internal data class OpenPushMessageResponse(
    @Json(name = "date") override val date: String,

    @Json(name = "device_id") override val deviceId: String? = null,

    @Json(name = "pid") val pId: String?
) : PushServiceApiCommonNormalResponse
