/*
 * Declares the Retrofit endpoints of the push service. Each one is a suspend POST that serializes
 * a request object as the body and decodes its matching response type. Every call sends the same
 * two headers, the app identifier as User-Agent and a secret key, so callers pass both each time.
 * Calls must run inside a coroutine, and a non-2xx status is thrown as an HttpException.
 */
package com.seldedex.ma2.notification.api

import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

/**
 * Internal visibility keeps this interface inside its module.
 */
internal interface PushServiceApi {

        @POST("/api/register_token")
        suspend fun registerToken(
            @Header("User-Agent") appId: String,
            @Header("X-DearOne-Secret") apiKey: String,
            @Body request: RegisterTokenRequest
        ): RegisterTokenResponse

        @POST("/api/register_push_target_key")
        suspend fun registerPushTargetKey(
            @Header("User-Agent") appId: String,
            @Header("X-DearOne-Secret") apiKey: String,
            @Body request: RegisterPushTargetKeyRequest
        ): RegisterPushTargetKeyResponse

        @POST("/api/register_device")
        suspend fun registerDevice(
            @Header("User-Agent") appId: String,
            @Header("X-DearOne-Secret") apiKey: String,
            @Body request: RegisterDeviceRequest
        ): RegisterDeviceResponse

        @POST("/api/get_push_detail")
        suspend fun getPushDetail(
            @Header("User-Agent") appId: String,
            @Header("X-DearOne-Secret") apiKey: String,
            @Body request: PushDetailRequest
        ): PushDetailResponse

        /**
         * Paging and filtering are carried only in the PushHistoryRequest body, and the path stays
         * fixed.
         */
        @POST("/api/get_push_history")
        suspend fun getPushHistory(
            @Header("User-Agent") appId: String,
            @Header("X-DearOne-Secret") apiKey: String,
            @Body request: PushHistoryRequest
        ): PushHistoryResponse

        @POST("/api/delete_history")
        suspend fun deleteHistory(
            @Header("User-Agent") appId: String,
            @Header("X-DearOne-Secret") apiKey: String,
            @Body request: DeleteHistoryRequest
        ): DeleteHistoryResponse

  /**
   * This call takes the same header pair as the others, and only its request and response types
   * differ.
   */
  @POST("/api/open_push_message")
  suspend fun openPushMessage(
    @Header("User-Agent") appId: String,
    @Header("X-DearOne-Secret") apiKey: String,
    @Body request: OpenPushMessageRequest
  ): OpenPushMessageResponse
    }
