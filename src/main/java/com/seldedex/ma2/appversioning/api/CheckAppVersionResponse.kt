package com.seldedex.ma2.appversioning.api

import com.squareup.moshi.Json

/**
 * バージョンチェックレスポンス
 *
 * @property date リクエスト日時(ISO8601準拠日時)
 * @property pId リクエストID
 * @property appVersion アプリバージョン
 * @property flgRecommendUpdate アップデート推奨フラグ
 * @property flgForcedUpdate 強制アップデートフラグ
 * @property newestAppVersion 最新のアプリバージョン
 */
data class CheckAppVersionResponse(
    @Json(name = "date") override val date: String,
    @Json(name = "pid") override val pId: String,
    @Json(name = "app_version") val appVersion: String,
    @Json(name = "flg_recommend_update") val flgRecommendUpdate: Boolean,
    @Json(name = "flg_forced_update") val flgForcedUpdate: Boolean,
    @Json(name = "newest_app_version") val newestAppVersion: String
) : AppSettingApiCommonNormalResponse
