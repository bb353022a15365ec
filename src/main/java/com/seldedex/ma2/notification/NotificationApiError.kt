package com.seldedex.ma2.notification

import com.seldedex.ma2.core.NautilusErrorCode
import com.seldedex.ma2.core.datetime.NautilusZonedDateTime

/**
 * プッシュサービスAPIのエラーレスポンス
 *
 * @property date APIが実行された時刻（サーバサイドのタイムスタンプ）
 * @property errorMessage エラーメッセージ
 * @property errorCode エラーコード
 * @property errorCodeString エラーコードの生文字列
 * @property status ステータス
 * @property deviceId 通知デバイスID
 */
data class NotificationApiError(
    val date: NautilusZonedDateTime,
    val errorMessage: String,
    val errorCode: NautilusErrorCode,
    val errorCodeString: String,
    val status: String,
    val deviceId: String?
)
