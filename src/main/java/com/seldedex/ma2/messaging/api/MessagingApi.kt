/*
 * Retrofit declarations for the two in-app message calls. Each is a suspending POST with stage and
 * version in the path, user agent and API key in headers, and a JSON body.
 */
package com.seldedex.ma2.messaging.api

import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path

/** The in-app message endpoints: POST /api/{stage}/{version}/<name>. */
internal interface MessagingApi {
    @POST("/api/{stage}/{version}/get_in_app_message")
    suspend fun getInAppMessage(
        @Path("stage") stage: String,
        @Path("version") apiVersion: String,
        @Header("User-Agent") agent: String,
        @Header("X-DearOne-Secret") apiKey: String,
        @Body request: GetInAppMessageRequest
    ): GetInAppMessageResponse

    /**
     * Its response is returned, but registerLog never reads it.
     */
    @POST("/api/{stage}/{version}/register_in_app_message_log")
    suspend fun registerInAppMessageLog(
        @Path("stage") stage: String,
        @Path("version") apiVersion: String,
        @Header("User-Agent") agent: String,
        @Header("X-DearOne-Secret") apiKey: String,
        @Body request: RegisterInAppMessageLogRequest
    ): RegisterInAppMessageLogResponse
}
