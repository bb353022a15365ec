/*
 * Enquete answer types, each tied to an integer code, with a lookup from code back to type.
 */
package com.seldedex.ma2.userinfo.entity

enum class NautilusUserEnqueteAnswerType(val typeValue: Int) {
    UNKNOWN(-1),
    SINGLE_SELECTION(1),
    MULTIPLE_SELECTION(2),
    FREE_TEXT(3);

    companion object {

        /**
         * Unmatched codes, such as 7, yield defaultValue, which is UNKNOWN unless the caller
         * passes another.
         */
        fun fromTypeValue(typeValue: Int, defaultValue: NautilusUserEnqueteAnswerType = UNKNOWN) =
            values().firstOrNull { it.typeValue == typeValue } ?: defaultValue
    }
}
