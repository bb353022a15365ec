package com.seldedex.ma2.shop.api

import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * Each call posts to /api/{stage}/{version}/..., with appId sent as User-Agent and apiKey as
 * X-DearOne-Secret, like the point API. A non-2xx reply throws HttpException.
 */
internal interface ShopApi {

    /** 店舗検索 (条件: 位置・範囲・都道府県・店舗名・タグ・店舗ID). */
    @POST(value = "/api/{stage}/{version}/find_shop")
    suspend fun findShop(
        @Path("stage") stage: String,
        @Path("version") apiVersion: String,
        @Header("User-Agent") appId: String,
        @Header("X-DearOne-Secret") apiKey: String,
        @Body request: FindShopRequest
    ): FindShopResponse

    /** 指定地点から範囲内の店舗一覧. */
    @POST(value = "/api/{stage}/{version}/shop_list")
    suspend fun shopList(
        @Path("stage") stage: String,
        @Path("version") apiVersion: String,
        @Header("User-Agent") appId: String,
        @Header("X-DearOne-Secret") apiKey: String,
        @Body request: ShopListRequest
    ): ShopListResponse

    /** 店舗詳細. */
    @POST(value = "/api/{stage}/{version}/shop_detail")
    suspend fun shopDetail(
        @Path("stage") stage: String,
        @Path("version") apiVersion: String,
        @Header("User-Agent") appId: String,
        @Header("X-DearOne-Secret") apiKey: String,
        @Body request: ShopDetailRequest
    ): ShopDetailResponse

    /** 店舗検索タグ一覧. */
    @POST(value = "/api/{stage}/{version}/get_shop_search_tag_list")
    suspend fun getShopSearchTagList(
        @Path("stage") stage: String,
        @Path("version") apiVersion: String,
        @Header("User-Agent") appId: String,
        @Header("X-DearOne-Secret") apiKey: String,
        @Body request: ShopSearchTagListRequest
    ): ShopSearchTagListResponse

    /** お気に入り店舗一覧. */
    @POST(value = "/api/{stage}/{version}/get_favorite_shop_list")
    suspend fun getFavoriteShopList(
        @Path("stage") stage: String,
        @Path("version") apiVersion: String,
        @Header("User-Agent") appId: String,
        @Header("X-DearOne-Secret") apiKey: String,
        @Body request: FavoriteShopListRequest
    ): ShopListResponse

    /** お気に入り店舗の追加・削除. */
    @POST(value = "/api/{stage}/{version}/set_favorite_shop")
    suspend fun setFavoriteShop(
        @Path("stage") stage: String,
        @Path("version") apiVersion: String,
        @Header("User-Agent") appId: String,
        @Header("X-DearOne-Secret") apiKey: String,
        @Body request: SetFavoriteShopRequest
    ): ShopApiCommonNormalResponse

    /** 旧アプリのお気に入り店舗の移行. */
    @POST(value = "/api/{stage}/{version}/migrate_favorite_shop")
    suspend fun migrateFavoriteShop(
        @Path("stage") stage: String,
        @Path("version") apiVersion: String,
        @Header("User-Agent") appId: String,
        @Header("X-DearOne-Secret") apiKey: String,
        @Body request: MigrateFavoriteShopRequest
    ): ShopApiCommonNormalResponse
}
