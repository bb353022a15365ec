/*
 * Holds a gold flag and two strings parsed from JSON by a Moshi-generated adapter, keyed by
 * snake_case names.
 */
package custom.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MemberCardColorInfo(
    @Json(name = "gold_flag") val goldFlag: Boolean,
    @Json(name = "gold_from") val goldFrom: String,
    @Json(name = "gold_to") val goldTo: String
)
