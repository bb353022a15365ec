/*
 * Extension on NautilusNotification that registers deviceId with the backend, using the instance's
 * pId as the send target key. It builds a RegisterPushTargetKeyRequest from app info, account ids,
 * the configured stage and that target, and logs before and after the call. A null deviceId makes
 * requireNotNull throw IllegalArgumentException while the request is built, after the start log,
 * so nothing is sent.
 */
package com.seldedex.ma2.notification

import com.seldedex.ma2.core.RegistrationTarget
import com.seldedex.ma2.notification.api.RegisterPushTargetKeyRequest
import com.seldedex.ma2.tools.logging.Plank

internal suspend fun NautilusNotification.registerDeviceTokenCall(deviceId: String?): Unit {
    Plank.dd("start")

    val pId = this.pId
    val target = RegistrationTarget.PId(pId)

    val response = apiClient.registerPushTargetKey(
        RegisterPushTargetKeyRequest(
            appVersion = nautilusAppInfo.appVersion,
            appLocale = nautilusAppInfo.localeDescription,
            osVersion = nautilusAppInfo.osVersion,
            shopAccountAppId = shopAccountAppId,
            cId = cId,
            pId = pId,
            stage = nautilusConfig.environment.baasStage,
            sendTargetKey = target.key,
            sendTargetKeyType = target.keyType,
            deviceId = requireNotNull(deviceId)
        )
    )

    Plank.dd("succeeded:${response}")
}
