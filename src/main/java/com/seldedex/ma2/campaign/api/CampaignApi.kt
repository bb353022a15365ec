/*
 * Declares the Retrofit endpoints for campaign categories, counts, lists and registration. Every
 * call is a suspending POST that sends the matching request type as its body and returns the
 * parsed response type. All of them share the same two path segments and the same two headers, so
 * callers must supply the stage, version, app id and key on each call.
 */
package com.seldedex.ma2.campaign.api

import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path

internal interface CampaignApi {

    /**
     * Path values are URL-encoded before they fill the template, so stage "dev" and version "v1"
     * give /api/dev/v1/get_campaign_category_list. Because the path starts with a slash, it
     * resolves against the base URL's host and drops any path the base URL has. The appId value
     * takes the place of the default User-Agent header.
     */
    @POST("/api/{stage}/{version}/get_campaign_category_list")
    suspend fun getCampaignCategoryList(
        @Path("stage") stage: String,
        @Path("version") apiVersion: String,
        @Header("User-Agent") appId: String,
        @Header("X-DearOne-Secret") apiKey: String,
        @Body request: GetCampaignCategoryListRequest
    ): GetCampaignCategoryListResponse

    /**
     * A suspend function that returns the body type throws HttpException on a non-2xx reply rather
     * than returning a value, so the error body can only be reached through that exception.
     */
    @POST("/api/{stage}/{version}/get_common_campaign_count")
    suspend fun getCommonCampaignCount(
        @Path("stage") stage: String,
        @Path("version") apiVersion: String,
        @Header("User-Agent") appId: String,
        @Header("X-DearOne-Secret") apiKey: String,
        @Body request: GetCommonCampaignCountRequest
    ): GetCommonCampaignCountResponse

    @POST("/api/{stage}/{version}/get_common_campaign_list")
    suspend fun getCommonCampaignList(
        @Path("stage") stage: String,
        @Path("version") apiVersion: String,
        @Header("User-Agent") appId: String,
        @Header("X-DearOne-Secret") apiKey: String,
        @Body request: GetCommonCampaignListRequest
    ): GetCommonCampaignListResponse

    @POST("/api/{stage}/{version}/get_favorite_shop_campaign_count")
    suspend fun getFavoriteShopCampaignCount(
        @Path("stage") stage: String,
        @Path("version") apiVersion: String,
        @Header("User-Agent") appId: String,
        @Header("X-DearOne-Secret") apiKey: String,
        @Body request: GetFavoriteShopCampaignCountRequest
    ): GetFavoriteShopCampaignCountResponse

    @POST("/api/{stage}/{version}/get_favorite_shop_campaign_list")
    suspend fun getFavoriteShopCampaignList(
        @Path("stage") stage: String,
        @Path("version") apiVersion: String,
        @Header("User-Agent") appId: String,
        @Header("X-DearOne-Secret") apiKey: String,
        @Body request: GetFavoriteShopCampaignListRequest
    ): GetFavoriteShopCampaignListResponse

    @POST("/api/{stage}/{version}/get_private_campaign_count")
    suspend fun getPrivateCampaignCount(
        @Path("stage") stage: String,
        @Path("version") apiVersion: String,
        @Header("User-Agent") appId: String,
        @Header("X-DearOne-Secret") apiKey: String,
        @Body request: GetPrivateCampaignCountRequest
    ): GetPrivateCampaignCountResponse

    @POST("/api/{stage}/{version}/get_private_campaign_list")
    suspend fun getPrivateCampaignList(
        @Path("stage") stage: String,
        @Path("version") apiVersion: String,
        @Header("User-Agent") appId: String,
        @Header("X-DearOne-Secret") apiKey: String,
        @Body request: GetPrivateCampaignListRequest
    ): GetPrivateCampaignListResponse

    @POST("/api/{stage}/{version}/register_campaign")
    suspend fun registerCampaign(
        @Path("stage") stage: String,
        @Path("version") apiVersion: String,
        @Header("User-Agent") appId: String,
        @Header("X-DearOne-Secret") apiKey: String,
        @Body request: RegisterCampaignRequest
    ): RegisterCampaignResponse
}
