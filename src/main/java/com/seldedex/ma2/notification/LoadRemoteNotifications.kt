/*
 * Loads push history and hands it to a listener instead of returning it. After the module state
 * check, the request is sent on Dispatchers.IO and the response is mapped to NautilusRemoteMessage
 * objects. onSuccess then runs back in the caller's context. Exceptions from the check or the
 * request are not caught here, so onSuccess is skipped when one occurs.
 */
package com.seldedex.ma2.notification

import com.seldedex.ma2.core.datetime.NautilusZonedDateTime
import com.seldedex.ma2.notification.api.PushHistoryRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun loadRemoteNotifications(responseListener: NautilusNotification.RemoteMessageListListener, count: Int?, start: Int?, checkDate: NautilusZonedDateTime?, isExternalPushOnly: Boolean?, pushType: NautilusPushType) {
        NautilusNotification.checkModuleState()
        val list = withContext(Dispatchers.IO) {
            NautilusNotification.apiClient.getRemoteNotifications(
                PushHistoryRequest(
                    NautilusNotification.nautilusAppInfo.appVersion,
                    appLocale = NautilusNotification.nautilusAppInfo.localeDescription,
                    osVersion = NautilusNotification.nautilusAppInfo.osVersion,
                    shopAccountAppId = NautilusNotification.shopAccountAppId,
                    cId = NautilusNotification.cId,
                    pId = NautilusNotification.pId,
                    stage = NautilusNotification.nautilusConfig.environment.baasStage,
                    limit = count,
                    offset = start,
                    lastCheckDate = checkDate?.dateTimeString,
                    flgExternalPushOnly = if (isExternalPushOnly == true) 1 else 0,
                    pushType = pushType.typeValue
                )
            ).pushHistoryList
                ?.map { NautilusRemoteMessage(it) } ?: emptyList()
        }
        responseListener.onSuccess(list)
    }
