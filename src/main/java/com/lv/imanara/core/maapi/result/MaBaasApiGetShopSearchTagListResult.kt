/*
 * Response that carries shop search tags. Gson fills each field from its SerializedName key, and
 * the tag list defaults to empty when the class is built directly.
 */
package com.lv.imanara.core.maapi.result

import com.google.gson.annotations.SerializedName
import com.lv.imanara.core.maapi.result.entity.ShopSearchTagAtMA1

class MaBaasApiGetShopSearchTagListResult(
        @SerializedName("stat") override val status: String,
        @SerializedName("date") override val date: String,
        @SerializedName("install_id") override val installId: String? = null,
        @SerializedName("error_code") override val errorCode: String? = null,
        @SerializedName("error_msg") override val errorMsg: String? = null,
        @SerializedName("shop_search_tag") val shopSearchTags: List<ShopSearchTagAtMA1> = emptyList()
) : MaBaasApiBaseResult {
    /**
     * This response has no token field, so the getter always yields null.
     */
    override val tokenResult: String?
        get() = null
}
