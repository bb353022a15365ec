/*
 * Shared request interfaces and JSON value types for the coupon API. The request interfaces stack:
 * every coupon request is a MaBaasApiRequestInterface, coupon requests add a last check time, and
 * list requests add filters and paging on top. The response interfaces list the common envelope
 * fields and the fields of one coupon. The data classes are small nested objects that Moshi maps
 * to snake_case keys through their @Json names.
 */
package com.seldedex.ma2.coupon.api

import com.seldedex.ma2.util.network.MaBaasApiRequestInterface
import com.squareup.moshi.Json

/** Common fields of every coupon API request. */
interface CouponApiCommonRequest : MaBaasApiRequestInterface

/** Coupon requests that carry the last check time. */
interface CouponApiCommonCouponRequest : CouponApiCommonRequest {
    /**
     * Nullable, so an implementing request may leave the last check time unset.
     */
    val lastCheckDatetime: String?
}

/** Coupon list requests: filters and paging. */
interface CouponApiCommonCouponListRequest : CouponApiCommonCouponRequest {
    /**
     * Every filter and paging field is nullable, so a request may set any subset of them.
     * flagUseCache is an Int, not a Boolean.
     */
    val couponIds: List<Int>?
    val keyword: String?
    val categoryIds: List<Int>?
    val limit: Int?
    val offset: Int?
    val flagUseCache: Int?
    val couponSortList: List<CouponSort>?
}

/** Common fields of every normal coupon API response. */
interface CouponApiCommonNormalResponse {
    /**
     * These two fields are non-null, so a response class implementing this must receive both from
     * the JSON or fail to parse.
     */
    val date: String
    val pId: String
}

/** One coupon as the list APIs return it. */
interface CouponApiCommonCouponNormalResponse {
    /**
     * Only couponId, couponManageTitle and releaseDatetime are non-null. Every other coupon field
     * may be absent.
     */
    val couponId: Int
    val couponManageTitle: String
    val couponImageText: String?
    val couponText: String?
    val noticeText: String?
    val releaseDatetime: String
    /**
     * categoryIds further down allows null elements as well as a null list, so code reading it has
     * to handle both.
     */
    val closeDatetime: String?
    val useStartDatetime: String?
    val useEndDatetime: String?
    val barcode: String?
    val barcodeImagePath: String?
    val couponCode: String?
    val maxSheet: Int?
    val useType: Int?
    val useLimit: Int?
    val categoryIds: List<Int?>?
    val sortNo: Int?
    val searchWord: String?
    val couponImageList: List<CouponImage>?
    val useDatetime: String?
    val couponType: Int?
    val flagFavorite: Boolean?
    val useCount: Int?
    val alias: String?
    val exchangeId: Int?
}

/**
 * hierarchy and a nullable parentCategoryId are enough to rebuild a category tree, where a null
 * parent marks a category with no parent.
 */
data class Category(
    @Json(name = "hierarchy") val hierarchy: Int,
    @Json(name = "parent_category_id") val parentCategoryId: Int?,
    @Json(name = "category_id") val categoryId: Int,
    @Json(name = "category_name") val categoryName: String,
    @Json(name = "sort_no") val sortNo: Int?,
    @Json(name = "alias") val alias: String?
)

/**
 * All three fields are nullable, so an image entry may lack its path, ratio or order.
 */
data class CouponImage(
    @Json(name = "image_path") val imagePath: String?,
    @Json(name = "aspect_ratio") val aspectRatio: Double?,
    @Json(name = "sort_no") val sortNo: Int?
)

/**
 * One sort entry for couponSortList, where both the key name and the direction are required
 * strings.
 */
data class CouponSort(
    @Json(name = "key_name") val keyName: String,
    @Json(name = "sort") val sort: String
)

/** A coupon key: a prize coupon needs its exchange id as well. */
data class CouponId(
    @Json(name = "coupon_id") val couponId: Int,
    @Json(name = "exchange_id") val exchangeId: Int? = null
)

/**
 * Same shape and JSON keys as CouponId, kept as its own type, so one cannot be passed where the
 * other is expected.
 */
data class FavoriteCouponId(
    @Json(name = "coupon_id") val couponId: Int,
    @Json(name = "exchange_id") val exchangeId: Int? = null
)

/**
 * viewDatetime and logType are required, while couponType and exchangeId may be null.
 */
data class CouponViewLog(
    @Json(name = "coupon_id") val couponId: Int,
    @Json(name = "coupon_type") val couponType: Int?,
    @Json(name = "exchange_id") val exchangeId: Int?,
    @Json(name = "view_datetime") val viewDatetime: String,
    @Json(name = "log_type") val logType: Int
)

data class UseCouponOption(
    @Json(name = "key") val key: String,
    @Json(name = "value") val value: String
)

/**
 * Unlike CouponId, couponType is required here. exchangeId still defaults to null.
 */
data class UseCouponTargetId(
    @Json(name = "coupon_id") val couponId: Int,
    @Json(name = "coupon_type") val couponType: Int,
    @Json(name = "exchange_id") val exchangeId: Int? = null
)
