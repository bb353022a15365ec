package com.seldedex.fulton.validation.error

/**
 *  電話番号、郵便番号などの文字種のエラー
 *
 *  @property errorMessage エラー文
 */
class FultonValidationErrorCharType(
    errorMessage: String
) : FultonValidationError(errorMessage)
