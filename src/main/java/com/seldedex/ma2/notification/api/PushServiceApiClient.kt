/*
 * Declares the push service's suspending calls, one per operation. Each call takes its own request
 * type and returns the matching response type. Implementations also expose the development
 * environment, the app info and the API key, which callers can read next to the calls.
 */
package com.seldedex.ma2.notification.api

import com.seldedex.ma2.core.DevelopmentEnvironment
import com.seldedex.ma2.core.NautilusAppInfo

internal interface PushServiceApiClient {
    val developmentEnvironment: DevelopmentEnvironment
    val appInfo: NautilusAppInfo
    val apiKey: String

    suspend fun registerDevice(request: RegisterDeviceRequest): RegisterDeviceResponse
    suspend fun registerToken(request: RegisterTokenRequest): RegisterTokenResponse
    suspend fun registerPushTargetKey(request: RegisterPushTargetKeyRequest): RegisterPushTargetKeyResponse
    suspend fun getRemoteNotifications(request: PushHistoryRequest): PushHistoryResponse
    suspend fun getPushDetail(request: PushDetailRequest): PushDetailResponse
    suspend fun registerOpenPushMessage(request: OpenPushMessageRequest): OpenPushMessageResponse
    suspend fun deleteHistory(request: DeleteHistoryRequest): DeleteHistoryResponse
}
