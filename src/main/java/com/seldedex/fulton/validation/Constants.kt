/*
 * Regex pattern strings and the postcode digit count shared by the validator's character-class
 * checks and postcode check.
 */
package com.seldedex.fulton.validation

internal object Constants {
    const val PATTERN_HALF = "^[ -~]+$"
    const val PATTERN_ALPHABET = "^[a-zA-Z]+$"
    const val PATTERN_DIGIT = "^[0-9]+$"
    const val PATTERN_HALF_KANA = "[\\uFF66-\\uFF9F]+"
    const val PATTERN_FULL_KANA = "[\\u30A1-\\u30FC]+"

    //郵便番号入力最大桁数
    const val POSTCODE_LENGTH = 7
}
