package com.seldedex.ma2.notification_ui.view

import android.net.Uri
import com.seldedex.ma2.core.datetime.NautilusZonedDateTime

/**
 * 通知一覧の1件分の表示用データ
 *
 * @param sendDate 設定の日時書式で整形した送信日時
 */
data class RemoteMessageForView(
    val pushId: Int,
    val message: String,
    val sendDate: NautilusZonedDateTime,
    val pushIdType: Int,
    val transitionParameter: String?,
    val title: String?,
    val imageUrl: Uri?,
    val imageAspectRatio: Double?,
    val isExternalMessage: Boolean
)
