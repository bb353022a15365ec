/*
 * Fields shared by push service API answers; deviceId may be absent.
 */
package com.seldedex.ma2.notification.api

/**
 * プッシュサービスAPIの共通レスポンス
 */
interface PushServiceApiCommonNormalResponse {
    val date: String
    val deviceId: String?
}
