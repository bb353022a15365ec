/*
 * Holds one shop search tag that Gson parses from JSON, and can turn it back into a map keyed by
 * the same JSON names.
 */
package com.lv.imanara.core.maapi.result.entity

import com.google.gson.annotations.SerializedName

data class ShopSearchTagAtMA1(
        @SerializedName("shop_search_tag_id")
        val shopSearchTagID:String,
        @SerializedName("tag_name")
        val tagName:String,
        @SerializedName("tag_alias")
        val tagAlias:String,
        @SerializedName("sort_no")
        val sortNumber:String,
        @SerializedName("image_path")
        val imagePath:String?=null,
        @SerializedName("updated")
        val updatedDateString:String
) {
        fun toMap():Map<String,Any>{
                return mapOf(
                        "shop_search_tag_id" to shopSearchTagID,
                        "tag_name" to tagName,
                        "tag_alias" to tagAlias,
                        "sort_no" to sortNumber,
                        "image_path" to imagePath,
                        "updated" to updatedDateString
                ) as Map<String,Any>
        }
}
