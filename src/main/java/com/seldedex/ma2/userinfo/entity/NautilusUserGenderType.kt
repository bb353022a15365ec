/*
 * Gender types tied to integer codes; the lookup returns null for a null or unmatched code, such
 * as 0.
 */
package com.seldedex.ma2.userinfo.entity

enum class NautilusUserGenderType(val typeValue: Int) {
    MALE(1),
    FEMALE(2),
    OTHER(3);

    companion object {
        fun fromTypeValue(typeValue: Int?) = values().firstOrNull { typeValue != null && it.typeValue == typeValue }
    }
}
