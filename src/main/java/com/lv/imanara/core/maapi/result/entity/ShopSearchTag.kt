/*
 * Describes one shop search tag as Gson reads it from JSON. Every field is a string except the
 * image path, which may be null, and toMap turns the tag back into key/value pairs.
 */
package com.lv.imanara.core.maapi.result.entity

import com.google.gson.annotations.SerializedName

data class ShopSearchTag(
        @SerializedName("shop_search_tag_id")
        val shopSearchTagID: String,
        @SerializedName("tag_name")
        val tagName: String,
        @SerializedName("tag_alias")
        val tagAlias: String,
        @SerializedName("sort_no")
        val sortNumber: String,
        @SerializedName("image_path")
        val imagePath: String? = null,
        @SerializedName("updated")
        val updatedDateString: String
) {
    fun toMap(): Map<String, Any?> {
        return mapOf(
                "shop_search_tag_id" to shopSearchTagID,
                "tag_name" to tagName,
                "tag_alias" to tagAlias,
                "sort_no" to sortNumber,
                "image_path" to imagePath,
                "updated" to updatedDateString
        )
    }
}
