/*
 * Extension on NautilusNotification that registers an arbitrary RegistrationTarget's key and key
 * type with the same request shape as registerDeviceTokenCall. It takes the device id from the
 * instance's notificationDeviceId instead of a parameter. If that id is null, requireNotNull
 * throws IllegalArgumentException before any request is made, and the response is discarded.
 */
package com.seldedex.ma2.notification

import com.seldedex.ma2.core.RegistrationTarget
import com.seldedex.ma2.notification.api.RegisterPushTargetKeyRequest

internal suspend fun NautilusNotification.registerPushTargetCall(
    registrationTarget: RegistrationTarget
): Unit {

    apiClient.registerPushTargetKey(
        RegisterPushTargetKeyRequest(
            appVersion = nautilusAppInfo.appVersion,
            appLocale = nautilusAppInfo.localeDescription,
            osVersion = nautilusAppInfo.osVersion,
            shopAccountAppId = shopAccountAppId,
            cId = cId,
            pId = pId,
            stage = nautilusConfig.environment.baasStage,
            sendTargetKey = registrationTarget.key,
            sendTargetKeyType = registrationTarget.keyType,
            deviceId = requireNotNull(notificationDeviceId)
        )
    )
}
