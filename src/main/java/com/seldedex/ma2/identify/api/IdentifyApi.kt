/*
 * Retrofit interface for the identify calls. Each is a suspending POST: stage and version fill the
 * path, the user agent and API key go in headers, and the request object is the JSON body.
 * IdentifyApiClient supplies the four shared arguments.
 */
package com.seldedex.ma2.identify.api

import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path

/** The identify endpoints: POST /api/{stage}/{version}/<name>. */
internal interface IdentifyApi {
    /**
     * Its answer gives the device's pId and may carry a cId.
     */
    @POST("/api/{stage}/{version}/get_pid")
    suspend fun getPId(
        @Path("stage") stage: String,
        @Path("version") apiVersion: String,
        @Header("User-Agent") agent: String,
        @Header("X-DearOne-Secret") apiKey: String,
        @Body request: GetPIdRequest
    ): GetPIdResponse

    /**
     * Its answer's pId is stored for the user who is now known.
     */
    @POST("/api/{stage}/{version}/send_manage_code")
    suspend fun sendManageCode(
        @Path("stage") stage: String,
        @Path("version") apiVersion: String,
        @Header("User-Agent") agent: String,
        @Header("X-DearOne-Secret") apiKey: String,
        @Body request: SendManageCodeRequest
    ): SendManageCodeResponse

    @POST("/api/{stage}/{version}/register_login")
    suspend fun registerLogin(
        @Path("stage") stage: String,
        @Path("version") apiVersion: String,
        @Header("User-Agent") agent: String,
        @Header("X-DearOne-Secret") apiKey: String,
        @Body request: RegisterLoginRequest
    ): RegisterLoginResponse

    @POST("/api/{stage}/{version}/register_logout")
    suspend fun registerLogout(
        @Path("stage") stage: String,
        @Path("version") apiVersion: String,
        @Header("User-Agent") agent: String,
        @Header("X-DearOne-Secret") apiKey: String,
        @Body request: RegisterLogoutRequest
    ): RegisterLogoutResponse
}
