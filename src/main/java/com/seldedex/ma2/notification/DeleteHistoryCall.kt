/*
 * Builds a delete-history request from the app info, account ids and stage held on
 * NautilusNotification, sends it through the shared API client and returns the server's response.
 */
package com.seldedex.ma2.notification

import com.seldedex.ma2.notification.api.DeleteHistoryRequest
import com.seldedex.ma2.notification.api.DeleteHistoryResponse

internal suspend fun deleteHistoryCall(pushIdList: List<Int>): DeleteHistoryResponse {
        val request = DeleteHistoryRequest(
            NautilusNotification.nautilusAppInfo.appVersion,
            appLocale = NautilusNotification.nautilusAppInfo.localeDescription,
            osVersion = NautilusNotification.nautilusAppInfo.osVersion,
            shopAccountAppId = NautilusNotification.shopAccountAppId,
            cId = NautilusNotification.cId,
            pId = NautilusNotification.pId,
            stage = NautilusNotification.nautilusConfig.environment.baasStage,
            pushIdList = pushIdList,
        )
        // Nothing here catches exceptions, so any failure from deleteHistory reaches the caller.
        return NautilusNotification.apiClient.deleteHistory(request)
    }
