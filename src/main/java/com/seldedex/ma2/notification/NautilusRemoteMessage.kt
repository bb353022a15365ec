package com.seldedex.ma2.notification

import android.net.Uri

import com.seldedex.ma2.notification.api.BaasRemoteMessage

/**
 * Nautilus側用のRemoteMessage
 *
 * @param pushId プッシュID
 * @param message メッセージ
 * @param sendDate 送信日時
 * @param title プッシュタイトル
 * @param pushType プッシュタイプ
 */
data class NautilusRemoteMessage(
    val pushId: Int, //push_id
    val message: String, //message
    val sendDate: String, //send_date
    val pushIdType: Int, //push_id_type
    val transitionParameter: String?, //trans
    val title: String?,
    val imageUrl: Uri?, //image_url
    val imageAspectRatio: Double?,
    val isExternalMessage: Boolean,
    val pushType: NautilusPushType
) {
    /**
     * Converts the API payload. A non-null image_url goes through Uri.parse, null stays null.
     * Whenever fromTypeValue returns null, pushType falls back to NORMAL, so it is never null
     * here.
     */
    constructor(remoteMessage: BaasRemoteMessage) : this(
        remoteMessage.pushId,
        remoteMessage.message,
        remoteMessage.sendDate,
        remoteMessage.pushIdType,
        remoteMessage.transitionParameter,
        remoteMessage.title,
        remoteMessage.imageUrl?.let { imageUrlString -> Uri.parse(imageUrlString) },
        remoteMessage.imageAspectRatio,
        remoteMessage.isExternalMessage,
        NautilusPushType.fromTypeValue(remoteMessage.pushType) ?: NautilusPushType.NORMAL
    )
}
