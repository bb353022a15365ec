package com.seldedex.ma2.userinfo.entity

import com.seldedex.ma2.util.geo.NautilusPrefectureCode

/** The member's optional attribute slots. */
enum class NautilusUserOptionalAttributeKey {
    OPTION1
}

/**
 * The member's attributes as the server keeps them (birthday as yyyy/MM/dd). The fields in
 * [updated] are the ones an upload changes.
 */
data class NautilusUserAttribute(
    val birthday: String?,
    val gender: NautilusUserGenderType?,
    val prefecture: NautilusPrefectureCode?,
    val options: Map<NautilusUserOptionalAttributeKey, String>,
    internal val updated: Set<String> = emptySet()
)
