/*
 * Request body for obtaining a pId: only the shared client fields are required, and every field
 * after them defaults to null.
 */
package com.seldedex.ma2.identify.api

import com.squareup.moshi.Json

internal data class GetPIdRequest(
    @Json(name = "a_app_version")
    override val appVersion: String,
    @Json(name = "n_device_type")
    override val deviceType: Int = 2,
    @Json(name = "a_app_locale")
    override val appLocale: String,
    @Json(name = "a_os_version")
    override val osVersion: String,
    @Json(name = "n_shop_account_app_id")
    override val shopAccountAppId: Int,
    @Json(name = "a_cid")
    override val cId: String? = null,
    @Json(name = "a_manage_code")
    val manageCode: String? = null,
    @Json(name = "a_ext_id")
    val extId: String? = null,
    @Json(name = "n_ext_id_type")
    val extIdType: Int? = null
) : IdentifyApiCommonRequest{
    /**
     * Because pId is declared in the class body rather than the constructor, the data class leaves
     * it out of equals, hashCode, copy and toString, and its private setter keeps it null unless
     * this class assigns it.
     */
    override var pId: String? = null
        private set
}
