/*
 * Retrofit declarations of the two member-attribute endpoints. Both are POST requests with stage
 * and API version in the path, the user agent and API key as headers, and the request object as
 * JSON body; NautilusUserInfo.call supplies the first four in this order.
 */
package com.seldedex.ma2.userinfo.api

import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path

internal interface UserInfoApi {
    @POST("/api/{stage}/{version}/get_member_attribute")
    suspend fun getMemberAttribute(
        @Path("stage") stage: String,
        @Path("version") apiVersion: String,
        @Header("User-Agent") agent: String,
        @Header("X-DearOne-Secret") apiKey: String,
        @Body request: CommonUserInfoRequest
    ): GetMemberAttributeResponse

    @POST("/api/{stage}/{version}/set_member_attribute")
    suspend fun setMemberAttribute(
        @Path("stage") stage: String,
        @Path("version") apiVersion: String,
        @Header("User-Agent") agent: String,
        @Header("X-DearOne-Secret") apiKey: String,
        @Body request: SetMemberAttributeRequest
    ): CommonUserInfoResponse
}
