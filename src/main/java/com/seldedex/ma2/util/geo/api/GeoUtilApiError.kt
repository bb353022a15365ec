package com.seldedex.ma2.util.geo.api

import com.seldedex.ma2.core.NautilusErrorCode
import com.seldedex.ma2.core.datetime.NautilusZonedDateTime
import kotlin.ReplaceWith

/**
 * GeoUtil系APIのエラーレスポンスをモデル化したクラス
 *
 * @property date APIが実行された時刻（サーバサイドのタイムスタンプ）
 * @property errorMessage エラーメッセージ
 * @property errorCode エラーコード
 * @property errorCodeString このプロパティは廃止されたため、代わりにerrorCodeを利用してください
 * @property pId サーバサイドでエラーが発生した場合に付与される、リクエストID
 *
 */
data class GeoUtilApiError(val date: NautilusZonedDateTime, val errorMessage: String, val errorCode: NautilusErrorCode, @Deprecated("エラーコードの生文字列ではなく、エラーコードの定数を利用するようにしてください", ReplaceWith("errorCode")) val errorCodeString: String, val pId: String?)
