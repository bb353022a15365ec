/*
 * Registers the device's push send key with the server. Once the call returns, it records on
 * NautilusNotification that the token was sent.
 */
package com.seldedex.ma2.notification

import com.seldedex.ma2.notification.api.RegisterTokenRequest
import com.seldedex.ma2.tools.logging.Plank

internal suspend fun sendRegisterDeviceToken(notification: NautilusNotification, pushSendKey: String, deviceId: String?) {
    Plank.dd("start")
    val request = RegisterTokenRequest(
        notification.nautilusAppInfo.appVersion,
        appLocale = notification.nautilusAppInfo.localeDescription,
        osVersion = notification.nautilusAppInfo.osVersion,
        shopAccountAppId = notification.shopAccountAppId,
        cId = NautilusNotification.cId,
        pId = NautilusNotification.pId,
        stage = notification.nautilusConfig.environment.baasStage,
        pushSendKey = pushSendKey,
        deviceId = requireNotNull(deviceId)
    )
    val response = NautilusNotification.apiClient.registerToken(request)
    Plank.dd("succeeded:$response")
    // This flag is set only if registerToken returns without throwing.
    NautilusNotification.deviceTokenSendSucceeded = true
}
