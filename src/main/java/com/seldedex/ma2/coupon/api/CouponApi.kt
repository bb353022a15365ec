/*
 * Declares the coupon endpoints as Retrofit suspend methods, and CouponApiClient builds the
 * implementation with a Moshi converter. The client supplies the four leading arguments (stage,
 * version, app id, key), so its callers pass only the request object. Every method takes the same
 * five parameters in the same order, with the request body last. That shared shape lets the client
 * wrap each one with the same kind of lambda. Because each method suspends and returns the
 * response type directly, a non-2xx status comes out as a thrown retrofit2.HttpException rather
 * than a Response value, and the client converts that exception.
 */
package com.seldedex.ma2.coupon.api

import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * Coupon API of the MA BaaS. Every endpoint is a POST under /api/{stage}/{version}/, with the app
 * id as User-Agent and the API key in X-DearOne-Secret, as in PointApi and CampaignApi.
 */
internal interface CouponApi {
    /**
     * The path starts with a slash, so Retrofit resolves it against the host of the base URL and
     * drops any path segment the base URL might carry. The base URLs in CouponApiClient end at the
     * host, so nothing is lost today, but a base URL with a path prefix would need these slashes
     * removed.
     */
    @POST("/api/{stage}/{version}/get_coupon_category_list")
    suspend fun getCategoryList(
        @Path("stage") stage: String, @Path("version") apiVersion: String,
        @Header("User-Agent") appId: String, @Header("X-DearOne-Secret") apiKey: String,
        @Body request: CategoryListRequest
    ): CategoryListResponse

    /**
     * Count and list endpoints come in pairs for the common, private, favorite shop and prize
     * groups. Each side of a pair has its own request and response types, so editing one never
     * changes the body of its partner.
     */
    @POST("/api/{stage}/{version}/get_common_coupon_count")
    suspend fun getCommonCouponCount(
        @Path("stage") stage: String, @Path("version") apiVersion: String,
        @Header("User-Agent") appId: String, @Header("X-DearOne-Secret") apiKey: String,
        @Body request: CommonCouponCountRequest
    ): CommonCouponCountResponse

    /**
     * The request object is written to JSON by the Moshi converter configured in CouponApiClient.
     * The response is read back the same way, and a body that does not match
     * CommonCouponListResponse fails inside the call.
     */
    @POST("/api/{stage}/{version}/get_common_coupon_list")
    suspend fun getCommonCouponList(
        @Path("stage") stage: String, @Path("version") apiVersion: String,
        @Header("User-Agent") appId: String, @Header("X-DearOne-Secret") apiKey: String,
        @Body request: CommonCouponListRequest
    ): CommonCouponListResponse

    @POST("/api/{stage}/{version}/get_private_coupon_count")
    suspend fun getPrivateCouponCount(
        @Path("stage") stage: String, @Path("version") apiVersion: String,
        @Header("User-Agent") appId: String, @Header("X-DearOne-Secret") apiKey: String,
        @Body request: PrivateCouponCountRequest
    ): PrivateCouponCountResponse

    @POST("/api/{stage}/{version}/get_private_coupon_list")
    suspend fun getPrivateCouponList(
        @Path("stage") stage: String, @Path("version") apiVersion: String,
        @Header("User-Agent") appId: String, @Header("X-DearOne-Secret") apiKey: String,
        @Body request: PrivateCouponListRequest
    ): PrivateCouponListResponse

    @POST("/api/{stage}/{version}/get_favorite_shop_coupon_count")
    suspend fun getFavoriteShopCouponCount(
        @Path("stage") stage: String, @Path("version") apiVersion: String,
        @Header("User-Agent") appId: String, @Header("X-DearOne-Secret") apiKey: String,
        @Body request: FavoriteShopCouponCountRequest
    ): FavoriteShopCouponCountResponse

    @POST("/api/{stage}/{version}/get_favorite_shop_coupon_list")
    suspend fun getFavoriteShopCouponList(
        @Path("stage") stage: String, @Path("version") apiVersion: String,
        @Header("User-Agent") appId: String, @Header("X-DearOne-Secret") apiKey: String,
        @Body request: FavoriteShopCouponListRequest
    ): FavoriteShopCouponListResponse

    @POST("/api/{stage}/{version}/get_prize_coupon_count")
    suspend fun getPrizeCouponCount(
        @Path("stage") stage: String, @Path("version") apiVersion: String,
        @Header("User-Agent") appId: String, @Header("X-DearOne-Secret") apiKey: String,
        @Body request: PrizeCouponCountRequest
    ): PrizeCouponCountResponse

    @POST("/api/{stage}/{version}/get_prize_coupon_list")
    suspend fun getPrizeCouponList(
        @Path("stage") stage: String, @Path("version") apiVersion: String,
        @Header("User-Agent") appId: String, @Header("X-DearOne-Secret") apiKey: String,
        @Body request: PrizeCouponListRequest
    ): PrizeCouponListResponse

    /**
     * Favorite coupons have a list endpoint here but, unlike the four groups above, no count
     * endpoint.
     */
    @POST("/api/{stage}/{version}/get_favorite_coupon_list")
    suspend fun getFavoriteCouponList(
        @Path("stage") stage: String, @Path("version") apiVersion: String,
        @Header("User-Agent") appId: String, @Header("X-DearOne-Secret") apiKey: String,
        @Body request: FavoriteCouponListRequest
    ): FavoriteCouponListResponse

    /**
     * From here on the endpoints send changes rather than reads, but they go through the same
     * client wrapper and error mapping as the reads.
     */
    @POST("/api/{stage}/{version}/set_favorite_coupon")
    suspend fun setFavoriteCoupon(
        @Path("stage") stage: String, @Path("version") apiVersion: String,
        @Header("User-Agent") appId: String, @Header("X-DearOne-Secret") apiKey: String,
        @Body request: SetFavoriteCouponRequest
    ): SetFavoriteCouponResponse

    @POST("/api/{stage}/{version}/use_coupon")
    suspend fun useCoupon(
        @Path("stage") stage: String, @Path("version") apiVersion: String,
        @Header("User-Agent") appId: String, @Header("X-DearOne-Secret") apiKey: String,
        @Body request: UseCouponRequest
    ): UseCouponResponse

    @POST("/api/{stage}/{version}/set_coupon_view_log")
    suspend fun setCouponViewLog(
        @Path("stage") stage: String, @Path("version") apiVersion: String,
        @Header("User-Agent") appId: String, @Header("X-DearOne-Secret") apiKey: String,
        @Body request: SetCouponViewLogRequest
    ): SetCouponViewLogResponse

    /**
     * Last endpoint of the interface, and the only one for prize coupons that is not a count or
     * list call.
     */
    @POST("/api/{stage}/{version}/publish_prize_coupon")
    suspend fun publishPrizeCoupon(
        @Path("stage") stage: String, @Path("version") apiVersion: String,
        @Header("User-Agent") appId: String, @Header("X-DearOne-Secret") apiKey: String,
        @Body request: PublishPrizeCouponRequest
    ): PublishPrizeCouponResponse
}
