package com.seldedex.ma2.shop.api

import com.seldedex.ma2.core.DevelopmentEnvironment
import com.seldedex.ma2.core.NautilusAppInfo

/**
 * The shop API calls minus the stage, version and header arguments, which the implementation
 * fills in. Failures are thrown, never returned as null.
 */
internal interface ShopApiClient {
    val appInfo: NautilusAppInfo
    val apiKey: String
    val developmentEnvironment: DevelopmentEnvironment

    suspend fun findShop(request: FindShopRequest): FindShopResponse
    suspend fun shopList(request: ShopListRequest): ShopListResponse
    suspend fun shopDetail(request: ShopDetailRequest): ShopDetailResponse
    suspend fun getShopSearchTagList(request: ShopSearchTagListRequest): ShopSearchTagListResponse
    suspend fun getFavoriteShopList(request: FavoriteShopListRequest): ShopListResponse
    suspend fun setFavoriteShop(request: SetFavoriteShopRequest): ShopApiCommonNormalResponse
    suspend fun migrateFavoriteShop(request: MigrateFavoriteShopRequest): ShopApiCommonNormalResponse
}
