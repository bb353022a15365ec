/*
 * Retrofit description of the single version check call: a POST whose stage and API version fill
 * the path, with the user agent and API key sent as headers.
 */
package com.seldedex.ma2.appversioning.api

import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path

internal interface AppSettingApi {
    @POST("/api/{stage}/{version}/check_app_version")
    suspend fun checkAppVersion(
        @Path("stage") stage: String,
        @Path("version") apiVersion: String,
        @Header("User-Agent") agent: String,
        @Header("X-DearOne-Secret") apiKey: String,
        @Body request: CheckAppVersionRequest
    ): CheckAppVersionResponse
}
