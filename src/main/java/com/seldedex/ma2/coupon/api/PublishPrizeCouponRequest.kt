/*
 * Holds the request body for publishing prize coupons, which Moshi serializes under the keys named
 * in each @Json annotation. It fills the fields required by CouponApiCommonRequest and adds a
 * required publish timing type. The publish code, card number, card type and coupon id list are
 * nullable, so callers can leave them null.
 */
package com.seldedex.ma2.coupon.api

import com.squareup.moshi.Json

/**
 * deviceType defaults to 2 unless the caller passes another value; every other field must be
 * supplied.
 */
data class PublishPrizeCouponRequest(@Json(name = "a_app_version") override val appVersion: String,
                                     @Json(name = "n_device_type") override val deviceType: Int = 2,
                                     @Json(name = "a_app_locale") override val appLocale: String,
                                     @Json(name = "a_os_version") override val osVersion: String,
                                     @Json(name = "n_shop_account_app_id") override val shopAccountAppId: Int,
                                     @Json(name = "a_cid") override val cId: String?,
                                     @Json(name = "a_pid") override val pId: String,
                                     // Apiの配信タイミング
                                     @Json(name = "n_publish_timing_type") val publishTimingType: Int,
                                     @Json(name = "a_publish_code") val publishCode: String?,
                                     @Json(name = "a_card_no") val cardNo: String?,
                                     @Json(name = "n_card_type") val cardType: Int?,
                                     @Json(name = "arn_coupon_id_list") val couponIdList: List<Int>?
) : CouponApiCommonRequest
