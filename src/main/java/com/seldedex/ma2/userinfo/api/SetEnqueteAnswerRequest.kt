/*
 * Request body that submits enquete answers by adding a list, sent under the arzh_enquete_answer
 * key, to the common request fields.
 */
package com.seldedex.ma2.userinfo.api

import com.squareup.moshi.Json

/**
 * The common fields match CommonUserInfoRequest, including the default deviceType of 2;
 * enqueteAnswer is not nullable, so callers must always pass a list.
 */
internal data class SetEnqueteAnswerRequest(
    @Json(name = "a_app_version") override val appVersion: String,
    @Json(name = "n_device_type") override val deviceType: Int = 2,
    @Json(name = "a_app_locale") override val appLocale: String,
    @Json(name = "a_os_version") override val osVersion: String,
    @Json(name = "n_shop_account_app_id") override val shopAccountAppId: Int,
    @Json(name = "a_cid") override val cId: String?,
    @Json(name = "a_pid") override val pId: String,
    @Json(name = "arzh_enquete_answer") val enqueteAnswer: List<EnqueteAnswer>
) : UserInfoApiCommonRequest
