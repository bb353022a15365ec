package com.seldedex.ma2.appversioning.api

import com.squareup.moshi.Json

/**
 * バージョンチェックリクエスト(App Info取得)
 *
 * @property appVersion アプリバージョン
 * @property deviceType 端末種別 1:iOS, 2:Android(default 2)
 * @property appLocale アプリ言語(ISO639-1) e.g. "en" / "ja" / "de"
 * @property osVersion OSバージョン
 * @property shopAccountAppId アプリID
 * @property cId 品目ID
 * @property pId リクエストID
 */
data class CheckAppVersionRequest(
    @Json(name = "a_app_version") override val appVersion: String,
    @Json(name = "n_device_type") override val deviceType: Int = 2,
    @Json(name = "a_app_locale") override val appLocale: String,
    @Json(name = "a_os_version") override val osVersion: String,
    @Json(name = "n_shop_account_app_id") override val shopAccountAppId: Int,
    @Json(name = "a_cid") override val cId: String?,
    @Json(name = "a_pid") override val pId: String?
) : AppSettingApiCommonRequest
