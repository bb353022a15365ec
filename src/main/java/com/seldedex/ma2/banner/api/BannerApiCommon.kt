/*
 * Declares the banner API's JSON shapes and its Retrofit endpoints. The data classes map
 * snake_case JSON fields onto Kotlin properties through Moshi @Json names, and nullable types mark
 * fields the server may leave out. BannerApi lists the three POST endpoints that BannerApiClient
 * calls. Each endpoint takes the stage and version as path segments and the user agent and API key
 * as headers, followed by its request body.
 */
package com.seldedex.ma2.banner.api

import com.seldedex.ma2.util.network.MaBaasApiRequestInterface
import com.squareup.moshi.Json
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path

/** Common fields of every banner API request. */
interface BannerApiCommonRequest : MaBaasApiRequestInterface

/** The banner list request: the category whose banners are wanted. */
interface BannerApiBannerListRequest : BannerApiCommonRequest {
    /**
     * This is non-null, so a caller without a category must pick one before building the request.
     */
    val categoryId: Int
}

/** Common fields of every normal banner API response. */
interface BannerApiCommonNormalResponse {
    val date: String
    val pId: String
}

/** One banner as the list API returns it. */
data class BannerApiCommonBannerNormalResponse(
    @Json(name = "header_title") val headerTitle: String?,
    @Json(name = "banner_id") val bannerId: Int,
    @Json(name = "banner_manage_title") val bannerManageTitle: String,
    @Json(name = "publish_start_datetime") val publishStartDatetime: String,
    @Json(name = "publish_end_datetime") val publishEndDatetime: String?,
    @Json(name = "image_path") val imagePath: String?,
    @Json(name = "category_id") val categoryId: Int?,
    @Json(name = "sort_no") val sortNo: Int?,
    @Json(name = "link_type") val linkType: String?,
    @Json(name = "web_param") val webParam: WebParam?,
    @Json(name = "app_trans") val appTrans: AppTrans?,
    @Json(name = "cohort") val cohort: List<String>?,
    @Json(name = "alias") val alias: String?,
    @Json(name = "ga_tag") val gaTag: String?
)

/**
 * Link settings of a web banner; any of the fields may be absent.
 */
data class WebParam(
    @Json(name = "link_url") val linkUrl: String?,
    @Json(name = "app_browser_title") val appBrowserTitle: String?,
    @Json(name = "flg_use_cid") val flgUseCid: Boolean?
)

/**
 * Parameter that NautilusBanner converts into the banner's app link; it may be absent.
 */
data class AppTrans(
    @Json(name = "trans_param") val transParam: String?
)

/**
 * One row of the flat category list; hierarchy and parent_category_id let the caller arrange rows
 * into a tree.
 */
data class Category(
    @Json(name = "hierarchy") val hierarchy: Int,
    @Json(name = "parent_category_id") val parentCategoryId: Int,
    @Json(name = "category_id") val categoryId: Int,
    @Json(name = "category_name") val categoryName: String
)

/**
 * One queued display or tap record as sent to set_banner_action_log; action_type holds the action
 * type's numeric value.
 */
data class BannerActionLog(
    @Json(name = "banner_id") val bannerId: Int,
    @Json(name = "action_type") val actionType: Int,
    @Json(name = "action_datetime") val actionDatetime: String
)

/**
 * Banner API of the MA BaaS: POSTs under /api/{stage}/{version}/, as PointApi.
 */
internal interface BannerApi {
    // All three endpoints share this signature shape, which lets BannerApiClient.call supply the
    // first four arguments for each.
    @POST("/api/{stage}/{version}/get_banner_list")
    suspend fun getBannerList(
        @Path("stage") stage: String, @Path("version") apiVersion: String,
        @Header("User-Agent") appId: String, @Header("X-DearOne-Secret") apiKey: String,
        @Body request: BannerListRequest
    ): BannerListResponse

    @POST("/api/{stage}/{version}/get_banner_category_list")
    suspend fun getCategoryList(
        @Path("stage") stage: String, @Path("version") apiVersion: String,
        @Header("User-Agent") appId: String, @Header("X-DearOne-Secret") apiKey: String,
        @Body request: CategoryListRequest
    ): CategoryListResponse

    @POST("/api/{stage}/{version}/set_banner_action_log")
    suspend fun setBannerActionLog(
        @Path("stage") stage: String, @Path("version") apiVersion: String,
        @Header("User-Agent") appId: String, @Header("X-DearOne-Secret") apiKey: String,
        @Body request: SetBannerActionLogRequest
    ): SetBannerActionLogResponse
}
