/*
 * Describes one prize coupon from a coupon list response as JSON read by Moshi, with each property
 * filled from the key named in its annotation and exposed through the
 * CouponApiCommonCouponNormalResponse interface. Values such as dates are kept as raw strings, not
 * parsed.
 */
package com.seldedex.ma2.coupon.api

import com.squareup.moshi.Json

/**
 * Several property names differ from their JSON keys: coupon_title fills couponImageText,
 * publish_start_datetime and publish_end_datetime fill releaseDatetime and closeDatetime, and
 * flg_favorite fills flagFavorite. Only couponId, couponManageTitle and releaseDatetime are
 * non-nullable; every other property may hold null.
 */
data class PrizeCouponListItem(
    @Json(name = "coupon_id")
    override val couponId: Int,
    @Json(name = "coupon_manage_title")
    override val couponManageTitle: String,
    @Json(name = "coupon_title")
    override val couponImageText: String?,
    @Json(name = "coupon_text")
    override val couponText: String?,
    @Json(name = "notice_text")
    override val noticeText: String?,
    @Json(name = "publish_start_datetime")
    override val releaseDatetime: String,
    @Json(name = "publish_end_datetime")
    override val closeDatetime: String?,
    @Json(name = "use_start_datetime")
    override val useStartDatetime: String?,
    @Json(name = "use_end_datetime")
    override val useEndDatetime: String?,
    @Json(name = "barcode")
    override val barcode: String?,
    @Json(name = "barcode_image_path")
    override val barcodeImagePath: String?,
    @Json(name = "coupon_code")
    override val couponCode: String?,
    @Json(name = "max_sheet")
    override val maxSheet: Int?,
    @Json(name = "use_type")
    override val useType: Int?,
    @Json(name = "use_limit")
    override val useLimit: Int?,
    @Json(name = "category_ids")
    override val categoryIds: List<Int>?,
    @Json(name = "sort_no")
    override val sortNo: Int?,
    @Json(name = "searchword")
    override val searchWord: String?,
    @Json(name = "coupon_image_list")
    override val couponImageList: List<CouponImage>?,
    @Json(name = "use_datetime")
    override val useDatetime: String?,
    @Json(name = "coupon_type")
    override val couponType: Int?,
    @Json(name = "flg_favorite")
    override val flagFavorite: Boolean?,
    @Json(name = "use_count")
    override val useCount: Int?,
    @Json(name = "alias")
    override val alias: String?,
    @Json(name = "exchange_id")
    override val exchangeId: Int?
) : CouponApiCommonCouponNormalResponse
