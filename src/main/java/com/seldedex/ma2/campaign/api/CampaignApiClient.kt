/*
 * Restates each CampaignApi endpoint as a method that takes only the request object. Stage,
 * version, app id and key are not parameters here. The development environment, key and app info
 * are exposed as properties instead. Any implementation has to provide those per-call values
 * itself.
 */
package com.seldedex.ma2.campaign.api

import com.seldedex.ma2.core.DevelopmentEnvironment
import com.seldedex.ma2.core.NautilusAppInfo

internal interface CampaignApiClient {

    val developmentEnvironment: DevelopmentEnvironment

    val apiKey: String

    val appInfo: NautilusAppInfo

    suspend fun getCampaignCategoryList(request: GetCampaignCategoryListRequest): GetCampaignCategoryListResponse

    suspend fun getCommonCampaignCount(request: GetCommonCampaignCountRequest): GetCommonCampaignCountResponse

    suspend fun getCommonCampaignList(request: GetCommonCampaignListRequest): GetCommonCampaignListResponse

    suspend fun getFavoriteShopCampaignCount(request: GetFavoriteShopCampaignCountRequest): GetFavoriteShopCampaignCountResponse

    suspend fun getFavoriteShopCampaignList(request: GetFavoriteShopCampaignListRequest): GetFavoriteShopCampaignListResponse

    suspend fun getPrivateCampaignCount(request: GetPrivateCampaignCountRequest): GetPrivateCampaignCountResponse

    suspend fun getPrivateCampaignList(request: GetPrivateCampaignListRequest): GetPrivateCampaignListResponse

    suspend fun registerCampaign(request: RegisterCampaignRequest): RegisterCampaignResponse
}
