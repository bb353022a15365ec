/*
 * Declares seven suspend POST endpoints for Retrofit to implement; ContentApiClient creates the
 * implementation and supplies the first four arguments of every call. Each method takes, in one
 * fixed order, the stage and version that fill the URL path, the app id sent as the User-Agent
 * header, the API key sent as a secret header, and then a request object that the converter writes
 * as the JSON body. The reply body is decoded into the response type the method names, and a
 * non-2xx status makes the suspend call throw instead of returning.
 */
package com.seldedex.ma2.content.api

import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * Content API of the MA BaaS: POSTs under /api/{stage}/{version}/, as PointApi.
 */
internal interface ContentApi {
    @POST("/api/{stage}/{version}/get_content_category_list")
    suspend fun getCategoryList(
        @Path("stage") stage: String, @Path("version") apiVersion: String,
        @Header("User-Agent") appId: String, @Header("X-DearOne-Secret") apiKey: String,
        @Body request: CategoryListRequest
    ): CategoryListResponse

    @POST("/api/{stage}/{version}/get_common_content_list")
    suspend fun getCommonContentList(
        @Path("stage") stage: String, @Path("version") apiVersion: String,
        @Header("User-Agent") appId: String, @Header("X-DearOne-Secret") apiKey: String,
        @Body request: CommonContentListRequest
    ): CommonContentListResponse

    @POST("/api/{stage}/{version}/get_private_content_list")
    suspend fun getPrivateContentList(
        @Path("stage") stage: String, @Path("version") apiVersion: String,
        @Header("User-Agent") appId: String, @Header("X-DearOne-Secret") apiKey: String,
        @Body request: PrivateContentListRequest
    ): PrivateContentListResponse

    @POST("/api/{stage}/{version}/get_favorite_shop_content_list")
    suspend fun getFavoriteShopContentList(
        @Path("stage") stage: String, @Path("version") apiVersion: String,
        @Header("User-Agent") appId: String, @Header("X-DearOne-Secret") apiKey: String,
        @Body request: FavoriteShopContentListRequest
    ): FavoriteShopContentListResponse

    @POST("/api/{stage}/{version}/get_favorite_content_list")
    suspend fun getFavoriteContentList(
        @Path("stage") stage: String, @Path("version") apiVersion: String,
        @Header("User-Agent") appId: String, @Header("X-DearOne-Secret") apiKey: String,
        @Body request: FavoriteContentListRequest
    ): FavoriteContentListResponse

    @POST("/api/{stage}/{version}/set_favorite_content")
    suspend fun setFavoriteContent(
        @Path("stage") stage: String, @Path("version") apiVersion: String,
        @Header("User-Agent") appId: String, @Header("X-DearOne-Secret") apiKey: String,
        @Body request: SetFavoriteContentRequest
    ): SetFavoriteContentResponse

    @POST("/api/{stage}/{version}/set_content_view_log")
    suspend fun setContentViewLog(
        @Path("stage") stage: String, @Path("version") apiVersion: String,
        @Header("User-Agent") appId: String, @Header("X-DearOne-Secret") apiKey: String,
        @Body request: SetContentViewLogRequest
    ): SetContentViewLogResponse
}
