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
 * @param keyword 検索キーワード
 * @param shopAccountAppId shopアカウントApp ID
 * @param categoryIds カテゴリID 任意
 * @param campaignIds キャンペーンID 任意
 * @param limit 取得件数 ※1回最大100件
 * @param offset 取得開始位置（0始まり）
 * @param flagUseCache キャッシュ使用フラグ（推奨：1）0：しない、1：する
 * @param sortList ソート条件 array形式（最大6個）
 * @param deviceType デバイス種別（ 0:PC 1:TABLET 2:SP (default 2)
 */
data class GetCommonCampaignListRequest(
    @Json(name = "a_app_version") override val appVersion: String,
    @Json(name = "a_app_locale") override val appLocale: String,
    @Json(name = "a_os_version") override val osVersion: String,
    @Json(name = "n_shop_account_app_id") override val shopAccountAppId: Int,
    @Json(name = "a_cid") override val cId: String?,
    @Json(name = "a_pid") override val pId: String?,
    @Json(name = "arn_campaign_id") val campaignIds: List<Int>?,
    @Json(name = "a_last_check_datetime") val lastCheckDatetime: String?,
    @Json(name = "zh_keyword") val keyword: String?,
    @Json(name = "arn_category_id") val categoryIds: List<Int>?,
    @Json(name = "n_limit") val limit: Int?,
    @Json(name = "n_offset") val offset: Int?,
    @Json(name = "n_flg_use_cache") val flagUseCache: Int?,
    @Json(name = "ara_sort") val sortList: List<CampaignSort>?,
    @Json(name = "n_device_type") override val deviceType: Int = 2
):MaBaasApiRequestInterface
