/*
 * Fetches one page of push history and returns it to the caller as NautilusRemoteMessage objects.
 * The request carries app, account and stage values from NautilusNotification, plus the paging and
 * filter arguments.
 */
package com.seldedex.ma2.notification

import com.seldedex.ma2.notification.api.PushHistoryRequest

internal suspend fun fetchRemoteNotifications(
    limit: Int,
    offset: Int,
    isExternalPushOnly: Boolean,
    pushType: NautilusPushType
): List<NautilusRemoteMessage> {
    // This check runs before the request is built.
    NautilusNotification.checkModuleState()
    // flgExternalPushOnly is 1 only when isExternalPushOnly is true, otherwise 0.
    val request = PushHistoryRequest(
        NautilusNotification.nautilusAppInfo.appVersion,
        appLocale = NautilusNotification.nautilusAppInfo.localeDescription,
        osVersion = NautilusNotification.nautilusAppInfo.osVersion,
        shopAccountAppId = NautilusNotification.shopAccountAppId,
        cId = NautilusNotification.cId,
        pId = NautilusNotification.pId,
        stage = NautilusNotification.nautilusConfig.environment.baasStage,
        limit = limit,
        offset = offset,
        flgExternalPushOnly = if (isExternalPushOnly) 1 else 0,
        pushType = pushType.typeValue
    )
    // If pushHistoryList is missing, the result is an empty list rather than null.
    return NautilusNotification.apiClient.getRemoteNotifications(request).pushHistoryList
        ?.map { NautilusRemoteMessage(it) } ?: emptyList()
}
