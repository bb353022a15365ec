/*
 * Response listing tagged shops with a match count. Fields map from the named JSON keys through
 * Gson, and the shop list defaults to empty.
 */
package com.lv.imanara.core.maapi.result

import com.google.gson.annotations.SerializedName
import com.lv.imanara.core.maapi.result.entity.TaggedShop

class MaBaasApiNewShopListResult(
        @SerializedName("stat") override val status: String,
        @SerializedName("date") override val date: String,
        @SerializedName("install_id") override val installId: String? = null,
        @SerializedName("error_code") override val errorCode: String? = null,
        @SerializedName("error_msg") override val errorMsg: String? = null,
        @SerializedName("match") val match: Int,
        @SerializedName("shop") val shops: List<TaggedShop> = emptyList()
) : MaBaasApiBaseResult {
    /**
     * No token comes back with this response, so this is always null.
     */
    override val tokenResult: String?
        get() = null
}
