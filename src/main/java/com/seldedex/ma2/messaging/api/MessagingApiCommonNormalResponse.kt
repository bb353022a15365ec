/*
 * Fields shared by in-app message API answers: date and pId.
 */
package com.seldedex.ma2.messaging.api

/**
 * アプリ内メッセージAPIの共通レスポンス
 */
internal interface MessagingApiCommonNormalResponse {
    val date: String
    val pId: String
}
