package com.seldedex.ma2.util.geo.api

import com.seldedex.ma2.util.network.MaBaasApiErrorResponse
import com.squareup.moshi.Json

/**
 * GeoUtilApiのサーバーサイドエラーレスポンスをモデル化したクラス
 *
 * @property date APIが実行された時刻（サーバサイドのタイムスタンプ）
 * @property errorMessage エラーメッセージ
 * @property errorCode エラーコード
 * @property pId サーバサイドでエラーが発生した場合に付与される、リクエストID
 *
 */
data class GeoUtilApiCommonErrorResponse(
    @Json(name = "date")
    override val date: String,
    @Json(name = "error_msg")
    override val errorMessage: String,
    @Json(name = "error_code")
    override val errorCode: Int,
    @Json(name = "pid")
    val pId: String?
) : MaBaasApiErrorResponse
